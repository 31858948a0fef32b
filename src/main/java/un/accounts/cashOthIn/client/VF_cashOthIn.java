/*
 * The form of the other payment, named "General", holding the one page VP_cashOthIn; its tab strip
 * is hidden.
 */
package un.accounts.cashOthIn.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.accounts.cashOthIn.C_cashOthIn;

public class VF_cashOthIn extends VisualForm implements C_cashOthIn {
	private static final long serialVersionUID = 1L;

	public VF_cashOthIn() {
		setName(lng("General"));
	}

	public void initializePages() {
		addPage(new VP_cashOthIn());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
