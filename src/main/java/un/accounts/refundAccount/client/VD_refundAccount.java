/*
 * Visual document of the paying out of a credit account, titled "Debiting Pre-payment Account";
 * its single form is VF_refundAccount.
 */
package un.accounts.refundAccount.client;

import so.i18n.IntlObj;

import un.accounts.refundAccount.C_refundAccount;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_refundAccount extends KVisualDocument implements C_refundAccount {
	private static final long serialVersionUID = 1L;

	public VD_refundAccount() {
		setTitle(lng("Debiting Pre-payment Account"));
	}

	public void initializeForms() {
		addForm(new VF_refundAccount());
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
