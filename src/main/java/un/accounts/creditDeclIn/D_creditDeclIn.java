/*
 * Payment of declarations from a credit account: the receipt (office, year, serial, number, date),
 * the account (CRE: code, holder, the holder's name and address), ten declarations (SAD), five
 * other duties (OTH), five means of payment (MOP), the amount by tax (TAX) and the totals (AMT):
 * the declarations and other duties totals make the amount to pay AMT/TOT, and the amounts
 * tendered give the change and the amount collected (R_CheckChange).
 */
package un.accounts.creditDeclIn;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.accounts.cashOthIn.D_cashOthIn;
import un.accounts.sharedUtils.R_CheckChange;
import un.kernel.core.KDocument;

public class D_creditDeclIn extends KDocument implements C_creditDeclIn
{
	public D_creditDeclIn()
	{
		D_cashOthIn.addFields(this, "INSTANCE_ID", "WDE", "LNG", "LCT", "HWF", "DAT", "LBL.NB1", "CRE.COD", "CRE.HOL",
				"CRE.NAM", "CRE.ADD", "IDE.COD", "IDE.NAM", "IDE.YEA", "IDE.SER", "IDE.NBR", "AMT.TOT", "AMT.SAD", "AMT.OTH",
				"AMT.TEN", "AMT.CHG", "AMT.MOP");
		KNumberedSubDataSet sad = addNumbered("SAD", DS_creditDecl::new), oth = addNumbered("OTH", DS_creditOth::new),
				mop = addNumbered("MOP", DS_creditMop::new);
		addNumbered("TAX", () -> {
			KNumberedSubDocument row = new KNumberedSubDocument();
			D_cashOthIn.addFields(row, "COD", "NAM", "AMT");
			return row;
		});
		sad.at(10);
		oth.at(5);
		mop.at(5);
		Rule total = new Rule() {
			protected void apply(KernelEvent e)
			{
				ds("AMT").de("SAD").tryToSetContent(D_cashOthIn.sum(sad, "AMT"));
				ds("AMT").de("OTH").tryToSetContent(D_cashOthIn.sum(oth, "AMT"));
				ds("AMT").de("TOT").tryToSetContent(D_cashOthIn.sum(sad, "AMT").add(D_cashOthIn.sum(oth, "AMT")));
			}
		};
		sad.addRule(total, KernelEventConstants.DATA_CHANGED);
		oth.addRule(total, KernelEventConstants.DATA_CHANGED);
		Rule change = new R_CheckChange(this);
		mop.addRule(change, KernelEventConstants.DATA_CHANGED);
		ds("AMT").de("TOT").addRule(change, KernelEventConstants.DATA_CHANGED);
	}
}
