/*
 * Credit statement: the declarations charged to a credit account (CRE) in an office (IDE/COD) up
 * to an end date (SEA/DAT), with their amount by tax (TAX); generated, it has a reference (YEA,
 * REF), issue and payment due dates (ISS, PAY) and the status STA ("Generated", "Paid",
 * "Cancelled"). Paying it takes three other duties (OTH) and five means of payment (MOP), gives a
 * receipt (IDE year, serial, number, DAT) and may show the foreign currency equivalent (FCY).
 * Totals: AMT/SAD and IDE/TOT/SAD (amount and number of the declarations), AMT/OTH, the amount to
 * pay AMT/TOT (declarations and other duties) and the amount collected AMT/MOP.
 */
package un.accounts.creditStatement;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashOthIn.D_cashOthIn;
import un.kernel.core.KDocument;

public class D_creditStatement extends KDocument implements C_creditStatement
{
	public D_creditStatement()
	{
		D_cashDeclIn.addFields(this, "INSTANCE_ID", "WDE", "LNG", "LCT", "DAT", "YEA", "REF", "ISS", "PAY", "STA", "LBL.NB1",
				"CRE.COD", "CRE.HOL", "CRE.NAM", "CRE.ADD", "IDE.COD", "IDE.NAM", "IDE.YEA", "IDE.SER", "IDE.NBR", "IDE.TOT.SAD",
				"SEA.DAT.BEG", "SEA.DAT.END", "AMT.TOT", "AMT.SAD", "AMT.OTH", "AMT.MOP",
				"FCY.CUR.COD", "FCY.CUR.NAM", "FCY.CUR.RAT", "FCY.CUR.AMT");
		KNumberedSubDataSet sad = addNumbered("SAD", DS_creditDecl::new), oth = addNumbered("OTH", DS_creditOth::new),
				mop = addNumbered("MOP", DS_creditMop::new);
		addNumbered("TAX", () -> D_cashDeclIn.addFields(new KNumberedSubDocument(), "COD", "NAM", "AMT"));
		oth.at(3);
		mop.at(5);
		Rule total = new Rule() {
			protected void apply(KernelEvent e)
			{
				ds("IDE").ds("TOT").de("SAD").tryToSetContent(sad.countDocuments());
				ds("AMT").de("SAD").tryToSetContent(D_cashOthIn.sum(sad, "AMT"));
				ds("AMT").de("OTH").tryToSetContent(D_cashOthIn.sum(oth, "AMT"));
				ds("AMT").de("TOT").tryToSetContent(D_cashOthIn.sum(sad, "AMT").add(D_cashOthIn.sum(oth, "AMT")));
				ds("AMT").de("MOP").tryToSetContent(D_cashOthIn.sum(mop, "AMT"));
			}
		};
		for (KNumberedSubDataSet rows : new KNumberedSubDataSet[] { sad, oth, mop })
			rows.addRule(total, KernelEventConstants.DATA_CHANGED);
	}

	/** The statement's status as the server keeps it ("Generated", ...). */
	public String getDocumentStatus()
	{
		return de("STA").getString("");
	}
}
