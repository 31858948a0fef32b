/*
 * On document verify, this rule reads the OTH, TOT and MOP amounts from AMT as BigDecimal values,
 * with zero when a value is missing. It rejects a zero OTH total and, when OTH is non-zero, a TOT
 * that differs from MOP. Each failure shows a dialog and consumes the event.
 */
package un.accounts.cashOthOut.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.D_cashOthOut;
import un.globalConfig.util.GlobalConfigUtilities;

public class R_CheckTotals extends Rule implements C_cashOthOut {

	public R_CheckTotals(D_cashOthOut doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {

		// Empty amounts default to zero, so a document with no OTH amount fails the first test.
		BigDecimal oth = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("OTH"), "NMU", BigDecimal.ZERO);
		BigDecimal tot = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("TOT"), "NMU", BigDecimal.ZERO);
		BigDecimal mop = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("MOP"), "NMU", BigDecimal.ZERO);

		if (oth.compareTo(BigDecimal.ZERO) == 0) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Total amount for transactions cannot be equal to zero"));
			// Consuming the event is the rule's only failure signal besides the dialog.
			e.consume();
		} else {
			// compareTo ignores scale, so 10.0 and 10.00 count as equal while equals() would not.
			if (tot.compareTo(mop) != 0) {
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
											  lng("ERROR: Amount to be paid is not equal to amount collected"));
				e.consume();
			}
		}
	}

	private D_cashOthOut doc;
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
