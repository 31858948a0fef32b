/*
 * Recomputes the foreign-currency amount and rate in FCY.CUR. It looks up CUR_REF and RAT_EXC for
 * the selected currency in UN_RAT_TAB at the server date and stores amount / rate × ref. With no
 * currency selected, both fields are cleared.
 */
package un.accounts.cashOthIn.client.rules;

import java.math.BigDecimal;
import java.util.Iterator;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.D_cashOthIn;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_ComputeFcy extends Rule implements C_cashOthIn {
	private final D_cashOthIn doc;
	
	public R_ComputeFcy(D_cashOthIn doc) {
		this.doc = doc;
	}
	
	protected void apply(KernelEvent e) {
		BigDecimal rate = new BigDecimal("0.0");
		BigDecimal ref = new BigDecimal("0.0");
		BigDecimal fcy = new BigDecimal("0.0");
		// Goes through a double-to-string conversion; a missing total becomes 0.0.
		BigDecimal amt = new BigDecimal("" + doc.ds("AMT").de("TOT").getDouble(0.0));
		String curCode = doc.ds("FCY").ds("CUR").de("COD").getString("");
		
		if (!curCode.equals("")) {
			ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
			ServerDate wde = new ServerDate();
			// The lookups use a server-side date derived from the document and event rather than
			// the client clock.
			wde.initServerDate(doc, e);				
			Object ref_ = null;
			Double rate_ = null;
			Iterator it = null;									
			
			// Only the first matching row is used; with no row, ref stays 0.0.
			it = verifier.find("UN_RAT_TAB", wde, "CUR_REF", "CUR_COD", curCode);
			
			if (it.hasNext()) {
				ref_ = it.next();
				
				if (ref_ != null) {
					ref = new BigDecimal("" + ((Number)ref_).doubleValue());
				}
			}			
			
			verifier.closeIterator(it);
			
			// Conversion rate
			
			it = verifier.find("UN_RAT_TAB", wde, "RAT_EXC", "CUR_COD", curCode);
			
			if (it.hasNext()) {
				// The cast assumes RAT_EXC comes back as a Double.
				rate_ = ((Double)it.next());
				
				if (rate_ !=  null) {
					rate = new BigDecimal("" + rate_.doubleValue());
				}
			}
			
			// Closes the second iterator; the first is closed before it is replaced.
			if (it != null) {
				verifier.closeIterator(it);
			}
			
			// A rate of zero, including when none was found, skips the division and so avoids
			// ArithmeticException; fcy then stays 0. Example: amount 100, rate 3 gives 33.3333 (4
			// places, half-up).
			if (rate.doubleValue() != 0.0) {
				fcy = amt.divide(rate, 4, BigDecimal.ROUND_HALF_UP);
			}
			
			// Rounding happens before this multiply. With ref 100 the example above becomes
			// 3333.3300.
			fcy = fcy.multiply(ref);
			doc.ds("FCY").ds("CUR").de("AMT").tryToSetContent(fcy.doubleValue());
			doc.ds("FCY").ds("CUR").de("RAT").tryToSetContent(rate.doubleValue());
		} else {
			// Without a currency, both derived fields are emptied instead of left stale.
			doc.ds("FCY").ds("CUR").de("RAT").tryToSetContent(null);
			doc.ds("FCY").ds("CUR").de("AMT").tryToSetContent(null);
		}
	}
}
