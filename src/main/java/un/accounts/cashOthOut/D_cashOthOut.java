/*
 * Other refund document: the receipt (office, year, serial, number, date), the payee (declarant or
 * company code, name and address), ten transaction lines (OTH), ten means of refund (MOP, three
 * shown), the totals (AMT: the transactions total is the amount refunded, MOP the means' total) and
 * the signature block (SIG: payee, office, amount, place and date of the receipt).
 */
package un.accounts.cashOthOut;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.accounts.cashDeclOut.D_cashDeclOut;
import un.accounts.cashOthIn.D_cashOthIn;
import un.kernel.core.KDocument;

public class D_cashOthOut extends KDocument implements C_cashOthOut
{
	public D_cashOthOut()
	{
		D_cashOthIn.addFields(this, "INSTANCE_ID", "WDE", "LNG", "LCT", "DAT", "IDE.COD", "IDE.NAM", "IDE.YEA", "IDE.SER",
				"IDE.NBR", "TRA.DEC.COD", "TRA.CMP.COD", "TRA.NAM", "TRA.ADD", "AMT.TOT", "AMT.OTH", "AMT.MOP", "SIG.NAM",
				"SIG.OFF", "SIG.AMT", "SIG.CUR", "SIG.PLC", "SIG.DAT");
		KNumberedSubDataSet oth = addNumbered("OTH", DS_cashOth::new), mop = addNumbered("MOP", DS_cashMop::new);
		oth.at(10);
		mop.at(10);
		oth.addRule(new Rule() {
			protected void apply(KernelEvent e)
			{
				ds("AMT").de("OTH").tryToSetContent(D_cashOthIn.sum(oth, "AMT"));
				ds("AMT").de("TOT").tryToSetContent(ds("AMT").de("OTH").getContent());
			}
		}, KernelEventConstants.DATA_CHANGED);
		mop.addRule(new Rule() {
			protected void apply(KernelEvent e)
			{
				ds("AMT").de("MOP").tryToSetContent(D_cashOthIn.sum(mop, "AMT"));
			}
		}, KernelEventConstants.DATA_CHANGED);
		D_cashDeclOut.addSignature(this);
	}
}
