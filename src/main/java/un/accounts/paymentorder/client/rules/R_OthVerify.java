/*
 * Checks the other-transaction fields under TMP/OTH of a payment order. The reference must be
 * non-empty and the amount above zero. Otherwise each failing field gets a mandatory-data error
 * and the document's error window is opened.
 */
package un.accounts.paymentorder.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;

import un.accounts.paymentorder.D_PaymentOrder;

public class R_OthVerify extends Rule {

	@Override
	public void apply(KernelEvent e) {
		D_PaymentOrder doc = null;

		switch (e.getID()) {
		// Event 19 only clears earlier verification messages on both fields and skips the checks.
		case 19:
			doc = (D_PaymentOrder)e.getDataField().getDocument();
			doc.ds("TMP").ds("OTH").de("REF").clearMessages(KernelEventConstants.DATA_VERIFY);
			doc.ds("TMP").ds("OTH").de("AMT").clearMessages(KernelEventConstants.DATA_VERIFY);
			return;
		case 1030:
			doc = (D_PaymentOrder)e.getSource();
			break;
		}

		DataSet oth = doc.ds("TMP").ds("OTH");
		if ("".equals(oth.de("REF").getString(""))) {
			this.setError(oth.de("REF"), KR_DataMandatory.lng("Transaction Reference"), KernelEventConstants.DATA_VERIFY);
		}
		// Zero and negative amounts both fail, e.g. 0 or -5.
		if (oth.de("AMT").getDouble(0) <= 0) {
			this.setError(oth.de("AMT"), KR_DataMandatory.lng("Transaction Amount"), KernelEventConstants.DATA_VERIFY);
		}
		if (doc.hasErrors() && !doc.isErrorWindowVisible()) {
			doc.setErrorWindowVisible(true);
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
