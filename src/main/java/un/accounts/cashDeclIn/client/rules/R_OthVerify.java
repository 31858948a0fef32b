/*
 * Checks the other-payment entry in TMP/OTH. Event 19 clears the verify messages on its reference
 * and amount. Event 1528 requires a non-empty reference and an amount above zero, then opens the
 * error window if the document has errors.
 */
package un.accounts.cashDeclIn.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;

import un.accounts.cashDeclIn.D_cashDeclIn;

public class R_OthVerify extends Rule {

	public void apply (KernelEvent e) {
		D_cashDeclIn doc = null;
		switch (e.getID()) {
		case 19:
			doc = (D_cashDeclIn)e.getDataField().getDocument();
			doc.ds("TMP").ds("OTH").de("REF").clearMessages(KernelEventConstants.DATA_VERIFY);
			doc.ds("TMP").ds("OTH").de("AMT").clearMessages(KernelEventConstants.DATA_VERIFY);
			return;
		case 1528:
			doc = (D_cashDeclIn)e.getSource();
			break;
		}
		DataSet oth = doc.ds("TMP").ds("OTH");
		if ("".equals(oth.de("REF").getString("")))
			setError(oth.de("REF"),
					KR_DataMandatory.lng("Transaction Reference"),
					KernelEventConstants.DATA_VERIFY);
		// A missing amount reads as 0 and fails this check, as does any negative amount.
		if (oth.de("AMT").getDouble(0) <= 0)
			setError(oth.de("AMT"),
					KR_DataMandatory.lng("Transaction Amount"),
					KernelEventConstants.DATA_VERIFY);
		if (doc.hasErrors() && !doc.isErrorWindowVisible())
			doc.setErrorWindowVisible(true);
	}
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
