/*
 * The form of the closing balance, named "General", holding the one page VP_ClosingBalance; its
 * tab strip is hidden.
 */
package un.accounts.closingBalance.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.accounts.closingBalance.C_ClosingBalance;

public class VF_ClosingBalance extends VisualForm implements C_ClosingBalance {
	private static final long serialVersionUID = 1L;

	public VF_ClosingBalance() {
		setName(lng("General"));
	}

	public void initializePages() {
		addPage(new VP_ClosingBalance());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
