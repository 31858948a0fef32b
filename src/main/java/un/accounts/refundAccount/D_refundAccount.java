/*
 * Paying money out of a credit (pre-payment) account: the receipt (office, year, serial, number,
 * date), the account (CRE: code, holder, the holder's name and address), three means of payment
 * (MOP), the amount debited (AMT/MOP and AMT/TOT, the sum of the means of payment) and the previous
 * and current balances (BAL/CUR is the previous balance less the amount debited).
 */
package un.accounts.refundAccount;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.accounts.cashOthIn.D_cashOthIn;
import un.accounts.sharedUtils.R_ComputeCurBal;
import un.kernel.core.KDocument;

public class D_refundAccount extends KDocument implements C_refundAccount
{
	public D_refundAccount()
	{
		D_cashOthIn.addFields(this, "INSTANCE_ID", "WDE", "LNG", "LCT", "DAT", "CRE.COD", "CRE.HOL", "CRE.NAM", "CRE.ADD",
				"IDE.COD", "IDE.NAM", "IDE.YEA", "IDE.SER", "IDE.NBR", "AMT.TOT", "AMT.MOP", "BAL.PRE", "BAL.CUR");
		KNumberedSubDataSet mop = addNumbered("MOP", DS_creditMop::new);
		mop.at(3);
		mop.addRule(new Rule() {
			protected void apply(KernelEvent e)
			{
				ds("AMT").de("MOP").tryToSetContent(D_cashOthIn.sum(mop, "AMT"));
				ds("AMT").de("TOT").tryToSetContent(ds("AMT").de("MOP").getContent());
			}
		}, KernelEventConstants.DATA_CHANGED);
		new R_ComputeCurBal(this, "MOP", true);
	}
}
