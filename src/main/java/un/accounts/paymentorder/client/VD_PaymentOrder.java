/*
 * A visual document shell titled with the translation of "Other Costs", whose single form is
 * VF_PaymentOrder; lng resolves text under un.asyacc.
 */
package un.accounts.paymentorder.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;

/**
 * <p>
 * Title: VD_PaymentOrder
 * </p>
 * 
 */
public class VD_PaymentOrder extends KVisualDocument implements Zoomable {
	private static final long serialVersionUID = 1L;

	public VD_PaymentOrder() {
		setTitle(lng("Other Costs"));
	}

	public void initializeForms() {
		addForm(new VF_PaymentOrder());
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
