/*
 * Closing balance of a credit account: the account (CRE: code, holder, the holder's name and
 * address), the receipt (office, year, serial, number, date) and the account's unpaid declarations
 * (SAD) that it settles, with their number IDE/TOT/SAD and amount AMT/SAD.
 */
package un.accounts.closingBalance;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashOthIn.D_cashOthIn;
import un.kernel.core.KDocument;

public class D_ClosingBalance extends KDocument implements C_ClosingBalance
{
	public D_ClosingBalance()
	{
		D_cashDeclIn.addFields(this, "INSTANCE_ID", "WDE", "LNG", "LCT", "DAT", "LBL.NB1", "CRE.COD", "CRE.HOL", "CRE.NAM",
				"CRE.ADD", "IDE.COD", "IDE.NAM", "IDE.YEA", "IDE.SER", "IDE.NBR", "IDE.TOT.SAD", "AMT.SAD");
		KNumberedSubDataSet sad = addNumbered("SAD", DS_creditDecl::new);
		sad.addRule(new Rule() {
			protected void apply(KernelEvent e)
			{
				ds("IDE").ds("TOT").de("SAD").tryToSetContent(sad.countDocuments());
				ds("AMT").de("SAD").tryToSetContent(D_cashOthIn.sum(sad, "AMT"));
			}
		}, KernelEventConstants.DATA_CHANGED);
	}
}
