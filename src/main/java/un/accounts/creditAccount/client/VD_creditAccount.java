/*
 * Visual document of the crediting of a credit account, titled "Crediting Pre-payment Account";
 * its single form is VF_creditAccount.
 */
package un.accounts.creditAccount.client;

import so.i18n.IntlObj;

import un.accounts.creditAccount.C_creditAccount;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_creditAccount extends KVisualDocument implements C_creditAccount {
	private static final long serialVersionUID = 1L;

	public VD_creditAccount() {
		setTitle(lng("Crediting Pre-payment Account"));
	}

	public void initializeForms() {
		addForm(new VF_creditAccount());
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
