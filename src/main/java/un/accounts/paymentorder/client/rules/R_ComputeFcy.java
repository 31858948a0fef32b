/*
 * Fills FCY CUR AMT and RAT from the currency code in FCY CUR COD. With a code, it reads that
 * currency's reference value and exchange rate from UN_RAT_TAB at the current server time and
 * converts the AMT TOT total. With an empty code, it clears both fields.
 */
package un.accounts.paymentorder.client.rules;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.paymentorder.D_PaymentOrder;
import un.asyref.sharedUtils.AWTimeUtil;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_ComputeFcy extends Rule {

  private final D_PaymentOrder doc;

  public R_ComputeFcy(D_PaymentOrder doc) {
    this.doc = doc;
  }

  protected void apply(KernelEvent e) {
    String curCode = doc.ds("FCY").ds("CUR").de("COD").getString("");
    if (!curCode.equals("")) {
      BigDecimal rate = BigDecimal.ZERO;
      BigDecimal ref = BigDecimal.ZERO;
      BigDecimal fcy = BigDecimal.ZERO;
      BigDecimal amt = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("TOT"), "NMU", BigDecimal.ZERO);
      Date wde = AWTimeUtil.getServerTime();

      ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);

      // Only the first row of each lookup is used; if none is found, that value stays zero.
      Iterator<?> it = verifier.find("UN_RAT_TAB", wde, "CUR_REF", "CUR_COD", curCode);
      if (it.hasNext()) {
        Object ref_ = it.next();
        if (ref_ != null) {
          ref = new BigDecimal(((Number) ref_).doubleValue());
        }
        verifier.closeIterator(it);
      }
      it = verifier.find("UN_RAT_TAB", wde, "RAT_EXC", "CUR_COD", curCode);
      if (it.hasNext()) {
        Object rate_ = it.next();
        if (rate_ != null) {
          rate = GlobalConfigUtilities.getBigDecimal("" + ((Double) rate_).doubleValue(), "RAT");
        }
        verifier.closeIterator(it);
      }
      // A zero rate leaves fcy at zero instead of dividing. Example: total 1000, rate 500 and
      // reference 100 give 1000 / 500 = 2, then 2 * 100 = 200.
      if (rate.doubleValue() != 0) {
        fcy = amt.divide(rate, GlobalConfigUtilities.getMathContext("FMU"));
      }
      fcy = fcy.multiply(ref);
      fcy = GlobalConfigUtilities.getBigDecimal(fcy, "FMU");
      doc.ds("FCY").ds("CUR").de("AMT").tryToSetContent(fcy.doubleValue());
      doc.ds("FCY").ds("CUR").de("RAT").tryToSetContent(rate.doubleValue());

    } else {
      doc.ds("FCY").ds("CUR").de("RAT").tryToSetContent(null);
      doc.ds("FCY").ds("CUR").de("AMT").tryToSetContent(null);
    }

  }
}
