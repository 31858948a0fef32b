/*
 * Blocks document verification unless the amounts in AMT are consistent. The declaration total
 * must be non-zero, and the total to pay must equal the amount collected through the means of
 * payment.
 */
package un.accounts.creditDeclIn.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.creditDeclIn.C_creditDeclIn;
import un.accounts.creditDeclIn.D_creditDeclIn;
import un.globalConfig.util.GlobalConfigUtilities;

public class R_CheckTotals extends Rule implements C_creditDeclIn {

	private D_creditDeclIn doc = null;

	public R_CheckTotals(D_creditDeclIn doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {

		// A missing amount is read as zero, so an empty SAD total is rejected like a zero one.
		BigDecimal sad = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("SAD"), "NMU", BigDecimal.ZERO);
		BigDecimal tot = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("TOT"), "NMU", BigDecimal.ZERO);
		BigDecimal mop = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("MOP"), "NMU", BigDecimal.ZERO);

		// compareTo ignores scale, so 0.00 counts as zero, and 100.00 matches 100 at the second
		// check.
		if (sad.compareTo(BigDecimal.ZERO) == 0) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Total amount for declarations cannot be equal to zero"));
			// Consuming the event stops the verification. Only one message shows, because the
			// totals are compared only when SAD is non-zero.
			e.consume();
		} else {
			if (tot.compareTo(mop) != 0) {

				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Amount to be paid is not equal to amount collected"));
				e.consume();
			}
		}
	}

	/**
	 * <code>lng</code> is the ASYAPP internationalisation method prefix<br>
	 * for the <code>IntlObj.createMessage("un.asyacc", property)</code> call
	 * 
	 * @param property is the property called from the bundle
	 * @return the localised string
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
