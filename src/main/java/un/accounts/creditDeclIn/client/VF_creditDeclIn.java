/*
 * The form of the payment of declarations from a credit account, named "General", holding
 * the one page VP_creditDeclIn; its tab strip is hidden.
 */
package un.accounts.creditDeclIn.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.accounts.creditDeclIn.C_creditDeclIn;

public class VF_creditDeclIn extends VisualForm implements C_creditDeclIn {
	private static final long serialVersionUID = 1L;

	public VF_creditDeclIn() {
		setName(lng("General"));
	}

	public void initializePages() {
		addPage(new VP_creditDeclIn());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
