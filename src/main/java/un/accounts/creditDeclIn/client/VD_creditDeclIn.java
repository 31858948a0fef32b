/*
 * Visual document of the payment of declarations from a credit account, titled "Credit
 * Declaration Payment Form"; its single form is VF_creditDeclIn.
 */
package un.accounts.creditDeclIn.client;

import so.i18n.IntlObj;

import un.accounts.creditDeclIn.C_creditDeclIn;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_creditDeclIn extends KVisualDocument implements C_creditDeclIn {
	private static final long serialVersionUID = 1L;

	public VD_creditDeclIn() {
		setTitle(lng("Credit Declaration Payment Form"));
	}

	public void initializeForms() {
		addForm(new VF_creditDeclIn());
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
