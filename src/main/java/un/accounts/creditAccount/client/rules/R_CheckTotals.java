/*
 * Blocks an operation when the credit account's collected total is zero: it reads AMT.MOP as a
 * BigDecimal, shows an error dialog and consumes the event.
 */
package un.accounts.creditAccount.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.creditAccount.C_creditAccount;
import un.accounts.creditAccount.D_creditAccount;
import un.globalConfig.util.GlobalConfigUtilities;

public class R_CheckTotals extends Rule implements C_creditAccount {

	/* Private fields */
	private D_creditAccount doc;

	/* Constructor */
	public R_CheckTotals(D_creditAccount doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {

		BigDecimal mop = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("MOP"), "NMU", BigDecimal.ZERO);
		// compareTo ignores scale, so 0.00 is rejected as well as 0, which equals would miss.
		if (mop.compareTo(BigDecimal.ZERO) == 0) {
			KOptionPane.showMessageDialog(
					DesktopMain.sharedInstance(), lng("ERROR: Total amount collected cannot be equal to zero"));
			e.consume(); 
		}

	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
