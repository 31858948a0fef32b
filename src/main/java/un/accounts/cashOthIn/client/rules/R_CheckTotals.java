/*
 * Blocks document verification with a message when the transactions total OTH is zero, or when the
 * amount to pay TOT differs from the collected MOP total. Missing amounts read as zero.
 */
package un.accounts.cashOthIn.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.D_cashOthIn;
import un.globalConfig.util.GlobalConfigUtilities;

public class R_CheckTotals extends Rule implements C_cashOthIn {
	private D_cashOthIn doc;
	
	public R_CheckTotals(D_cashOthIn doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		// All three values are read with the "NMU" setting and default to zero when absent.
		BigDecimal oth = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("OTH"), "NMU", BigDecimal.ZERO);
		BigDecimal tot = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("TOT"), "NMU", BigDecimal.ZERO);
		BigDecimal mop = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("MOP"), "NMU", BigDecimal.ZERO);
		
		// The zero check comes first, so only one message is shown per verification.
		if (oth.compareTo(BigDecimal.ZERO) == 0) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Total amount for transactions cannot be equal to zero"));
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
