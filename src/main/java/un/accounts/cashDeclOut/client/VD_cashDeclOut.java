/*
 * Visual document of the cash declaration refund, titled "Cash Declaration Refund Form"; its
 * single form is VF_cashDeclOut.
 */
package un.accounts.cashDeclOut.client;

import so.i18n.IntlObj;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_cashDeclOut extends KVisualDocument implements C_cashDeclOut {
	private static final long serialVersionUID = 1L;

	public VD_cashDeclOut() {
		setTitle(lng("Cash Declaration Refund Form"));
	}

	public void initializeForms() {
		addForm(new VF_cashDeclOut());
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
