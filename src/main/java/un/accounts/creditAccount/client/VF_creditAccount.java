/*
 * The form of the crediting of a credit account, named "General", holding the one page
 * VP_creditAccount; its tab strip is hidden.
 */
package un.accounts.creditAccount.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.accounts.creditAccount.C_creditAccount;

public class VF_creditAccount extends VisualForm implements C_creditAccount {
	private static final long serialVersionUID = 1L;

	public VF_creditAccount() {
		setName(lng("General"));
	}

	public void initializePages() {
		addPage(new VP_creditAccount());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
