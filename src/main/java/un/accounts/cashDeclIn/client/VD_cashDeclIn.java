/*
 * Visual document of the cash declaration payment, titled "Cash Declaration Payment Form"; its
 * single form is VF_cashDeclIn.
 */
package un.accounts.cashDeclIn.client;

import so.i18n.IntlObj;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_cashDeclIn extends KVisualDocument implements C_cashDeclIn {
	private static final long serialVersionUID = 1L;

	public VD_cashDeclIn() {
		setTitle(lng("Cash Declaration Payment Form"));
	}

	public void initializeForms() {
		addForm(new VF_cashDeclIn());
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
