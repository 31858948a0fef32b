/*
 * The form of the paying out of a credit account, named "General", holding the one page
 * VP_refundAccount; its tab strip is hidden.
 */
package un.accounts.refundAccount.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.accounts.refundAccount.C_refundAccount;

public class VF_refundAccount extends VisualForm implements C_refundAccount {
	private static final long serialVersionUID = 1L;

	public VF_refundAccount() {
		setName(lng("General"));
	}

	public void initializePages() {
		addPage(new VP_refundAccount());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
