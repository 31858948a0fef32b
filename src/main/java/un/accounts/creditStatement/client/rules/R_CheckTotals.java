/*
 * Validates the statement's amount block before the event goes on. SAD, TOT and MOP are read from
 * the AMT data set as BigDecimal, and a missing value counts as zero. A zero SAD total is reported
 * first. Only when SAD is non-zero and the status is "Generated" must TOT equal MOP. Each failure
 * shows an error and consumes the event.
 */
package un.accounts.creditStatement.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;
import un.globalConfig.util.GlobalConfigUtilities;

public class R_CheckTotals extends Rule implements C_creditStatement
{
	private D_creditStatement doc;

	public R_CheckTotals(D_creditStatement doc)
	{
		this.doc = doc;	
	}

	public void apply(KernelEvent e)
	{
		String status=doc.getDocumentStatus();
		BigDecimal sad = GlobalConfigUtilities.getBigDecimal( doc.ds("AMT").de("SAD"), "NMU" , BigDecimal.ZERO);
		BigDecimal tot = GlobalConfigUtilities.getBigDecimal( doc.ds("AMT").de("TOT"), "NMU" , BigDecimal.ZERO);
		BigDecimal mop = GlobalConfigUtilities.getBigDecimal( doc.ds("AMT").de("MOP"), "NMU" , BigDecimal.ZERO);
		// compareTo ignores scale, so 0.00 is also treated as zero, which equals() would not do.
		if (sad.compareTo(BigDecimal.ZERO)==0)
		
		{
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Total amount for declarations cannot be equal to zero"));
			e.consume();
		}
		else 
		if ((tot.compareTo(mop)!=0)&&("Generated".equals(status)))
		{
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Amount to be paid is not equal to amount collected"));
			e.consume();
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
