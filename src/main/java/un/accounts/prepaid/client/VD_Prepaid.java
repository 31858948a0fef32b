/*
 * Visual document of the prepaid declaration receipt, titled "Prepaid Declaration Receipt";
 * its single form is VF_Prepaid.
 */
package un.accounts.prepaid.client;

import so.i18n.IntlObj;

import un.accounts.prepaid.C_Prepaid;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_Prepaid extends KVisualDocument implements C_Prepaid {
	private static final long serialVersionUID = 1L;

	public VD_Prepaid() {
		setTitle(lng("Prepaid Declaration Receipt"));
	}

	public void initializeForms() {
		addForm(new VF_Prepaid());
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
