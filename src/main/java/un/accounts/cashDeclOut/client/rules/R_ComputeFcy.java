/*
 * Derives the foreign-currency amount and rate for the FCY/CUR segment from the TOT amount and the
 * verifier's UN_RAT_TAB entries for the chosen currency at the server date; without a currency
 * code both fields are set to null.
 */
package un.accounts.cashDeclOut.client.rules;

import java.math.BigDecimal;
import java.util.Iterator;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.D_cashDeclOut;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_ComputeFcy extends Rule implements C_cashDeclOut{
	private final D_cashDeclOut doc;
	
	public R_ComputeFcy(D_cashDeclOut doc){
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {
		BigDecimal rate = new BigDecimal("0.0");
		BigDecimal ref = new BigDecimal("0.0");
		BigDecimal fcy = new BigDecimal("0.0");
		// A missing total reads as 0 and passes through its decimal string into BigDecimal.
		BigDecimal amt = new BigDecimal(""+doc.ds(SEG_AMT).de(DAT_TOT).getDouble(0));
		
		String curCode = doc.ds(SEG_FCY).ds(SEG_CUR).de(DAT_COD).getString("");
		if(!curCode.equals("")){
			ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
			ServerDate serverDate = new ServerDate();
			serverDate.initServerDate(doc, e);
			
			Iterator it;
			Object ref_;
			ref_ = null;
			// If no CUR_REF row or a null value comes back, ref stays 0, which makes the final
			// amount 0.
			it = verifier.find("UN_RAT_TAB", serverDate, "CUR_REF", "CUR_COD", curCode);
			if (it.hasNext()){
				ref_ = it.next();
				if (ref_ != null){
					ref = new BigDecimal(""+((Number) ref_).doubleValue());
				}
			}
			if(it!=null) verifier.closeIterator(it);
			
			Object rate_;
			rate_ = null;
			it = verifier.find("UN_RAT_TAB", serverDate, "RAT_EXC", "CUR_COD", curCode);
			if (it.hasNext()){
				rate_ = it.next();
				if (rate_ != null){
					rate = new BigDecimal(""+((Double) rate_).doubleValue());
				}
			}
			if(it!=null) verifier.closeIterator(it);
			
			// A zero rate skips the division and leaves fcy at 0. Example: TOT 1000, RAT_EXC 2.5
			// and CUR_REF 1 give 1000/2.5 = 400.0000 (scale 4, half up), then times 1 = 400.
			if(rate.doubleValue()!=0){
				fcy = amt.divide(rate, 4, BigDecimal.ROUND_HALF_UP);
			}
			fcy = fcy.multiply(ref);
			
			doc.ds(SEG_FCY).ds(SEG_CUR).de(DAT_AMT).tryToSetContent(fcy.doubleValue());
			doc.ds(SEG_FCY).ds(SEG_CUR).de(DAT_RAT).tryToSetContent(rate.doubleValue());
		}
		else{
			doc.ds(SEG_FCY).ds(SEG_CUR).de(DAT_RAT).tryToSetContent(null);
			doc.ds(SEG_FCY).ds(SEG_CUR).de(DAT_AMT).tryToSetContent(null);
		}
	}
}
