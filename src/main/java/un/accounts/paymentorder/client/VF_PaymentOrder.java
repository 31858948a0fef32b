/*
 * A form named with the translated "General" that holds one VP_PaymentOrder page;
 * isTabbedPaneAlwaysVisible returns false, so the tab pane is not forced visible.
 */
package un.accounts.paymentorder.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * <p>
 * Title: PaymentOrder Form
 * <p>
 * 
 */
public class VF_PaymentOrder extends VisualForm {
	private static final long serialVersionUID = 1L;

	public VF_PaymentOrder() {
		setName(lng("General"));
	}

	public void initializePages() {
		addPage(new VP_PaymentOrder());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}

}
