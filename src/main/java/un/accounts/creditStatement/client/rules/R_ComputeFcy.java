/*
 * Converts the statement total into the chosen foreign currency. If FCY.CUR.COD is set, the
 * reference factor CUR_REF and the exchange rate RAT_EXC for that currency are read from
 * UN_RAT_TAB at the server date. The result is TOT divided by the rate, rounded to 4 decimals
 * half-up, then multiplied by the factor. The result and the rate are written back to FCY.CUR.
 * With no currency code, both fields are cleared.
 */
package un.accounts.creditStatement.client.rules;

import java.math.BigDecimal;
import java.util.Iterator;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_ComputeFcy extends Rule implements C_creditStatement {
	private D_creditStatement doc;

	public R_ComputeFcy(D_creditStatement doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
 
		BigDecimal rate = new BigDecimal("0.0");
    	BigDecimal ref  = new BigDecimal("0.0"); 
    	BigDecimal fcy  = new BigDecimal("0.0");
		// The total passes through a double and a string, so an empty TOT becomes 0.0.
		BigDecimal amt = new BigDecimal(""+doc.ds("AMT").de("TOT").getDouble(0.0)) ;  

		String curCode = doc.ds("FCY").ds("CUR").de("COD").getString("");
		if (!curCode.equals("")) {
			ArefHTCompatible  verifier =  VerifierDelegator.getVerifier(doc);
			ServerDate wde = new ServerDate();

			// The server date must be set up from the document and event before the two table
			// lookups use it.
			wde.initServerDate(doc, e);
			Iterator it = verifier.find("UN_RAT_TAB", wde, "CUR_REF", "CUR_COD", curCode) ;

			if (it.hasNext()) {
				Object refValue = it.next();
				if (refValue != null) {
					ref = new BigDecimal(""+((Number)refValue).doubleValue());
				}
			}
			verifier.closeIterator(it);
			it = verifier.find("UN_RAT_TAB", wde, "RAT_EXC", "CUR_COD", curCode);
			if (it.hasNext()){
				Object rateValue = it.next();
				if (rateValue != null) {
					// The reference value is accepted as any Number, but the rate value is cast to
					// Double.
					rate = new BigDecimal(""+((Double)rateValue).doubleValue());
				}
			}
			if(it != null){
				verifier.closeIterator(it);
			}            
			if (rate.doubleValue() != 0){
				// Example: TOT 1000, rate 3.6725 and reference 1 give 272.2941. A zero rate skips
				// the division, so the amount stored is 0 and the rate stored is 0.
				fcy = amt.divide(rate, 4, BigDecimal.ROUND_HALF_UP);			   	  
			}		  
			fcy = fcy.multiply(ref); 
			doc.ds("FCY").ds("CUR").de("AMT").tryToSetContent(fcy.doubleValue());
			doc.ds("FCY").ds("CUR").de("RAT").tryToSetContent(rate.doubleValue());
		} else {
			doc.ds("FCY").ds("CUR").de("RAT").tryToSetContent(null);
			doc.ds("FCY").ds("CUR").de("AMT").tryToSetContent(null);

		}
	}

}
