/*
 * Converts the local-currency total AMT.TOT into the currency chosen in FCY.CUR.COD, using CUR_REF
 * and RAT_EXC from UN_RAT_TAB at the server edition date. It stores the amount and rate in
 * FCY.CUR. With no currency chosen, both fields are set to null.
 */
package un.accounts.cashDeclIn.client.rules;

import java.math.BigDecimal;
import java.util.Iterator;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_ComputeFcy extends Rule implements C_cashDeclIn {

	private final D_cashDeclIn doc;

	public R_ComputeFcy(D_cashDeclIn doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		// Zero defaults stand in when the table has no row, so the stored amount then becomes 0.
		BigDecimal rate = new BigDecimal("0.0");
		BigDecimal ref = new BigDecimal("0.0");
		BigDecimal fcy = new BigDecimal("0.0");
		//in lcy
		BigDecimal amt = new BigDecimal("" + doc.ds("AMT").de("TOT").getDouble(0.0));
		String curCode = doc.ds("FCY").ds("CUR").de("COD").getString("");
		//if a currency is chosen
		if (!curCode.equals("")) {
			Iterator it;
			ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
			//define edition date
			ServerDate wde = new ServerDate();
			wde.initServerDate(doc, e);

			//get the ref value (amt for ref = 1 FCY)
			it = verifier.find("UN_RAT_TAB", wde, "CUR_REF", "CUR_COD", curCode);
			// Only the first row returned by each lookup is used.
			if (it.hasNext()) {
				Object ref_ = it.next();
				if (ref_ != null) {
					ref = new BigDecimal("" + ((Number) ref_).doubleValue());
				}
				if (it != null) {
					verifier.closeIterator(it);
				}
			}

			//get the exchange rate
			it = verifier.find("UN_RAT_TAB", wde, "RAT_EXC", "CUR_COD", curCode);
			if (it.hasNext()) {
				Object rate_ = it.next();
				if (rate_ != null) {
					rate = new BigDecimal("" + ((Double) rate_).doubleValue());
				}
				if (it != null) {
					verifier.closeIterator(it);
				}
			}
			if (it != null) {
				verifier.closeIterator(it);
			}

			// Example: TOT 1000 and rate 3 give 333.3333; with CUR_REF 100 the stored amount is
			// 33333.33. A zero rate skips the division and leaves 0.
			if (rate.doubleValue() != 0.) {
				// The quotient keeps 4 decimals, rounded half up.
				fcy = amt.divide(rate, 4, BigDecimal.ROUND_HALF_UP);
			}

			fcy = fcy.multiply(ref);

			//Compute the amount in FCY
			doc.ds("FCY").ds("CUR").de("AMT").tryToSetContent(fcy.doubleValue());
			doc.ds("FCY").ds("CUR").de("RAT").tryToSetContent(rate.doubleValue());
		} else {
			doc.ds("FCY").ds("CUR").de("RAT").tryToSetContent(null);
			doc.ds("FCY").ds("CUR").de("AMT").tryToSetContent(null);
		}
	}
}
