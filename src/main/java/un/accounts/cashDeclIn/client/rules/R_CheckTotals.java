/*
 * Checks the AMT totals, showing an error dialog and consuming the event when SAD is zero or when
 * TOT differs from MOP. Each value is read with "NMU" and a zero default, so an empty field counts
 * as zero.
 */
package un.accounts.cashDeclIn.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.globalConfig.util.GlobalConfigUtilities;

public class R_CheckTotals extends Rule implements C_cashDeclIn {

	private D_cashDeclIn doc;

	public R_CheckTotals(D_cashDeclIn doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		BigDecimal sad = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("SAD"), "NMU", BigDecimal.ZERO);
		BigDecimal tot = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("TOT"), "NMU", BigDecimal.ZERO);
		BigDecimal mop = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("MOP"), "NMU", BigDecimal.ZERO);

		// compareTo ignores scale, so 100.00 and 100 count as equal; SAD is checked first, so at
		// most one message appears.
		if (sad.compareTo(BigDecimal.ZERO) == 0) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Total amount for declarations cannot be equal to zero"));
			e.consume();
		} else if (tot.compareTo(mop) != 0) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Amount to be paid is not equal to amount collected"));
			e.consume();
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
