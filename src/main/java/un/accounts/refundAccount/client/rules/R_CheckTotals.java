/*
 * Rule that checks a refund account's totals. It reads AMT.MOP and BAL.CUR as decimals, using zero
 * when no value is found. It shows an error and consumes the event when the collected total is
 * zero or the balance is below zero.
 */
package un.accounts.refundAccount.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.refundAccount.C_refundAccount;
import un.accounts.refundAccount.D_refundAccount;
import un.globalConfig.util.GlobalConfigUtilities;

public class R_CheckTotals extends Rule implements C_refundAccount{
	private D_refundAccount doc;
	public R_CheckTotals(D_refundAccount doc) {
		this.doc = doc;

	}
	
	public void apply(KernelEvent e) {
		BigDecimal mop = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("MOP"), "NMU", BigDecimal.ZERO);
		BigDecimal bal = GlobalConfigUtilities.getBigDecimal(doc.ds("BAL").de("CUR"), "NMU", BigDecimal.ZERO);
		// compareTo ignores scale, so 0.00 also counts as zero. Both checks always run, so a zero
		// total with a negative balance shows two dialogs and consumes the event twice.
		if (mop.compareTo(BigDecimal.ZERO) == 0){
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Total amount collected cannot be equal to zero") );
			e.consume();
		}
		if (bal.compareTo(BigDecimal.ZERO) < 0){
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Account balance cannot be negative") );
			e.consume();
		}
	}

	public static String lng(String property){
		return IntlObj.createMessage("un.asyacc",property);
	}

}
