/*
 * Visual document of the other payment, titled "Other Payment Form"; its single form is
 * VF_cashOthIn.
 */
package un.accounts.cashOthIn.client;

import so.i18n.IntlObj;

import un.accounts.cashOthIn.C_cashOthIn;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_cashOthIn extends KVisualDocument implements C_cashOthIn {
	private static final long serialVersionUID = 1L;

	public VD_cashOthIn() {
		setTitle(lng("Other Payment Form"));
	}

	public void initializeForms() {
		addForm(new VF_cashOthIn());
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
