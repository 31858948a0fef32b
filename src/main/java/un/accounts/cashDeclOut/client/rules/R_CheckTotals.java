/*
 * Checks the amounts segment: a zero SAD total is rejected, and otherwise TOT must equal MOP; each
 * failure shows a dialog and consumes the triggering event.
 */
package un.accounts.cashDeclOut.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.D_cashDeclOut;
import un.globalConfig.util.GlobalConfigUtilities;

public class R_CheckTotals extends Rule implements C_cashDeclOut{
	private D_cashDeclOut doc;
	public R_CheckTotals(D_cashDeclOut doc){
		this.doc = doc;
	}
	
	public void apply(KernelEvent e){
		// Missing values fall back to zero, so an empty SAD field fails the first test.
		BigDecimal sad = GlobalConfigUtilities.getBigDecimal(doc.ds(SEG_AMT).de("SAD"), "NMU", BigDecimal.ZERO);
		BigDecimal tot = GlobalConfigUtilities.getBigDecimal(doc.ds(SEG_AMT).de("TOT"), "NMU", BigDecimal.ZERO);
		BigDecimal mop = GlobalConfigUtilities.getBigDecimal(doc.ds(SEG_AMT).de("MOP"), "NMU", BigDecimal.ZERO);
		if(sad.compareTo(BigDecimal.ZERO)==0){
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Total amount for declarations cannot be equal to zero"));
			e.consume();
		}
		else{
			// compareTo ignores scale, so 150.0 and 150.00 count as equal; this test runs only for
			// a nonzero SAD, so at most one dialog appears.
			if(tot.compareTo(mop)!=0){
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Amount to be paid is not equal to amount collected"));
				e.consume();
			}
		}		
	}
	
	public static String lng(String property){
		return IntlObj.createMessage("un.asyacc", property);
	}
}
