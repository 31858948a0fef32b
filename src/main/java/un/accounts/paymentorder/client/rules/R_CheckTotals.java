/*
 * Stops an action when the amount to pay in AMT TOT differs from the amount collected in AMT MOP.
 * In that case it shows a localized error dialog on the desktop and consumes the triggering event.
 */
package un.accounts.paymentorder.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.paymentorder.D_PaymentOrder;
import un.globalConfig.util.GlobalConfigUtilities;

public class R_CheckTotals extends Rule {

  private D_PaymentOrder doc;

  /** Creates a new instance of R_CheckTotals */
  public R_CheckTotals(D_PaymentOrder doc) {
    this.doc = doc;
  }

  public void apply(KernelEvent e) {
    BigDecimal tot = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("TOT"), "NMU", BigDecimal.ZERO);
    BigDecimal mop = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("MOP"), "NMU", BigDecimal.ZERO);
    // compareTo ignores scale, so 10.0 and 10.00 pass as equal.
    if (tot.compareTo(mop) != 0) {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Amount to be paid is not equal to amount collected"));
      e.consume();
      return;
    }
  }

  public static String lng(String property) {
    return so.i18n.IntlObj.createMessage("un.asyacc", property);
  }
}
