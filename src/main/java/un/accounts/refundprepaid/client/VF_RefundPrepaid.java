/*
 * The form of the refund of a prepaid declaration receipt, named "General", holding the one page
 * VP_RefundPrepaid; its tab strip is hidden.
 */
package un.accounts.refundprepaid.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.accounts.refundprepaid.C_RefundPrepaid;

public class VF_RefundPrepaid extends VisualForm implements C_RefundPrepaid {
	private static final long serialVersionUID = 1L;

	public VF_RefundPrepaid() {
		setName(lng("General"));
	}

	public void initializePages() {
		addPage(new VP_RefundPrepaid());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
