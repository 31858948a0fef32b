/*
 * The form of the cash declaration refund, named "General", holding the one page VP_cashDeclOut;
 * its tab strip is hidden.
 */
package un.accounts.cashDeclOut.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.accounts.cashDeclOut.C_cashDeclOut;

public class VF_cashDeclOut extends VisualForm implements C_cashDeclOut {
	private static final long serialVersionUID = 1L;

	public VF_cashDeclOut() {
		setName(lng("General"));
	}

	public void initializePages() {
		addPage(new VP_cashDeclOut());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
