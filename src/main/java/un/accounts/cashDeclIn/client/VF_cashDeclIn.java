/*
 * The form of the cash declaration payment, named "General", holding the one page VP_cashDeclIn;
 * its tab strip is hidden.
 */
package un.accounts.cashDeclIn.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.accounts.cashDeclIn.C_cashDeclIn;

public class VF_cashDeclIn extends VisualForm implements C_cashDeclIn {
	private static final long serialVersionUID = 1L;

	public VF_cashDeclIn() {
		setName(lng("General"));
	}

	public void initializePages() {
		addPage(new VP_cashDeclIn());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
