/*
 * The form of the other refund, named "General", holding the one page VP_cashOthOut; its tab strip
 * is hidden.
 */
package un.accounts.cashOthOut.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.accounts.cashOthOut.C_cashOthOut;

public class VF_cashOthOut extends VisualForm implements C_cashOthOut {
	private static final long serialVersionUID = 1L;

	public VF_cashOthOut() {
		setName(lng("General"));
	}

	public void initializePages() {
		addPage(new VP_cashOthOut());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
