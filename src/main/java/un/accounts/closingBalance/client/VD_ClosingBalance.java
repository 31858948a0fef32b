/*
 * Visual document of the closing balance of a credit account, titled "Closing Balance"; its
 * single form is VF_ClosingBalance.
 */
package un.accounts.closingBalance.client;

import so.i18n.IntlObj;

import un.accounts.closingBalance.C_ClosingBalance;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_ClosingBalance extends KVisualDocument implements C_ClosingBalance {
	private static final long serialVersionUID = 1L;

	public VD_ClosingBalance() {
		setTitle(lng("Closing Balance"));
	}

	public void initializeForms() {
		addForm(new VF_ClosingBalance());
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
