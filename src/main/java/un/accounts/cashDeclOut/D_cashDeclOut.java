/*
 * Cash declaration refund document: the receipt (office, year, serial, number, date), the payee
 * (declarant or company code, name and address), five declarations refunded (SAD), five other
 * duties (OTH), ten means of refund (MOP), the totals (AMT: the amount refunded is the
 * declarations plus the other duties), the signature block (SIG: payee, office, amount, place and
 * date of the receipt) and the foreign currency equivalent (FCY).
 */
package un.accounts.cashDeclOut;

import java.math.BigDecimal;

import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.accounts.cashOthIn.D_cashOthIn;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.KDocument;

public class D_cashDeclOut extends KDocument implements C_cashDeclOut
{
	public D_cashDeclOut()
	{
		D_cashOthIn.addFields(this, "INSTANCE_ID", "WDE", "LNG", "LCT", "DAT", "LBL.NB1", "IDE.COD", "IDE.NAM", "IDE.YEA",
				"IDE.SER", "IDE.NBR", "IDE.TOT.SAD", "TRA.DEC.COD", "TRA.CMP.COD", "TRA.NAM", "TRA.ADD", "AMT.TOT", "AMT.SAD",
				"AMT.OTH", "AMT.MOP", "SIG.NAM", "SIG.OFF", "SIG.AMT", "SIG.CUR", "SIG.PLC", "SIG.DAT", "FCY.CUR.COD",
				"FCY.CUR.NAM", "FCY.CUR.RAT", "FCY.CUR.AMT");
		KNumberedSubDataSet sad = addNumbered("SAD", DS_cashDecl::new), oth = addNumbered("OTH", DS_cashOth::new),
				mop = addNumbered("MOP", DS_cashMop::new);
		sad.at(5);
		oth.at(5);
		mop.at(10);
		Rule totals = new Rule() {
			protected void apply(KernelEvent e)
			{
				BigDecimal decl = D_cashOthIn.sum(sad, "AMT"), other = D_cashOthIn.sum(oth, "AMT");
				ds("AMT").de("SAD").tryToSetContent(decl);
				ds("AMT").de("OTH").tryToSetContent(other);
				ds("AMT").de("MOP").tryToSetContent(D_cashOthIn.sum(mop, "AMT"));
				ds("AMT").de("TOT").tryToSetContent(decl.add(other));
			}
		};
		for (KNumberedSubDataSet rows : new KNumberedSubDataSet[] { sad, oth, mop })
			rows.addRule(totals, KernelEventConstants.DATA_CHANGED);
		addSignature(this);
		// Unless refunds in any office are allowed, a declaration is refunded in the receipt's office.
		if (!"Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty("Client.asyacc.paymentInAnyCUO")))
			ds("IDE").de("COD").addRule(new Rule() {
				protected void apply(KernelEvent e)
				{
					for (int i = 1; i <= sad.countDocuments(); i++)
						sad.at(i).ds("CUO").de("COD").copyFrom(ds("IDE").de("COD"));
				}
			}, KernelEventConstants.DATA_CHANGED);
	}

	/** The signature block (SIG) of a refund follows the payee, the office, the total and the date. */
	public static void addSignature(KDocument doc)
	{
		Rule signature = new Rule() {
			protected void apply(KernelEvent e)
			{
				doc.ds("SIG").de("NAM").copyFrom(doc.ds("TRA").de("NAM"));
				doc.ds("SIG").de("OFF").copyFrom(doc.ds("IDE").de("NAM"));
				doc.ds("SIG").de("PLC").copyFrom(doc.ds("IDE").de("NAM"));
				doc.ds("SIG").de("AMT").copyFrom(doc.ds("AMT").de("TOT"));
				doc.ds("SIG").de("DAT").copyFrom(doc.de("DAT"));
			}
		};
		for (String path : new String[] { "TRA.NAM", "IDE.NAM", "AMT.TOT", "DAT" })
			doc.resolve(path).addRule(signature, KernelEventConstants.DATA_CHANGED);
	}
}
