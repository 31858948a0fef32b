/*
 * Cash declaration payment document: the receipt (office, year, serial, number, date), the payer
 * (declarant or company code, name and address), the entry lines (TMP) of a declaration, an other
 * duty and a means of payment, the paid declarations (SAD), other duties (OTH), means of payment
 * (MOP), the amount by tax (TAX), the totals (AMT), the foreign currency equivalent (FCY) and the
 * scanned barcode (BAR).
 */
package un.accounts.cashDeclIn;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.KDocument;

public class D_cashDeclIn extends KDocument implements C_cashDeclIn
{
	static final String[] SAD_FIELDS = { "DEC.YEA", "DEC.REF", "DEC.COD", "ASS.YEA", "ASS.SER", "ASS.NBR", "MOD", "AMT", "CUO.COD" };

	public D_cashDeclIn()
	{
		addFields(this, "INSTANCE_ID", "WDE", "LNG", "LCT", "HWF", "BAR", "DAT", "LBL.NB1",
				"IDE.COD", "IDE.NAM", "IDE.YEA", "IDE.SER", "IDE.NBR", "IDE.TOT.SAD",
				"TRA.DEC.COD", "TRA.CMP.COD", "TRA.NAM", "TRA.ADD",
				"AMT.TOT", "AMT.SAD", "AMT.OTH", "AMT.MOP", "AMT.TEN", "AMT.CHG",
				"FCY.CUR.COD", "FCY.CUR.NAM", "FCY.CUR.RAT", "FCY.CUR.AMT",
				"TMP.OTH.COD", "TMP.OTH.NAM", "TMP.OTH.REF", "TMP.OTH.AMT",
				"TMP.MOP.COD", "TMP.MOP.NAM", "TMP.MOP.REF", "TMP.MOP.BNK", "TMP.MOP.AMT");
		addFields(seg("TMP").seg("SAD"), SAD_FIELDS);
		addNumbered("SAD", () -> addFields(new KNumberedSubDocument(), SAD_FIELDS));
		addNumbered("OTH", () -> addFields(new KNumberedSubDocument(), "COD", "NAM", "REF", "AMT"));
		addNumbered("MOP", DS_cashMop::new);
		addNumbered("TAX", () -> addFields(new KNumberedSubDocument(), "COD", "NAM", "AMT"));
		// Unless payments in any office are allowed, a declaration is paid in the receipt's office.
		if (!"Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty("Client.asyacc.paymentInAnyCUO")))
			ds("IDE").de("COD").addRule(new Rule() {
				protected void apply(KernelEvent e)
				{
					ds("TMP").ds("SAD").ds("CUO").de("COD").tryToSetContent(ds("IDE").de("COD").getContent());
				}
			}, KernelEventConstants.DATA_CHANGED);
	}

	/** Adds the fields at the dotted paths below a data set and answers the set. */
	public static <T extends DataSet> T addFields(T set, String... paths)
	{
		for (String path : paths) {
			DataSet s = set;
			String[] parts = path.split("\\.");
			for (int i = 0; i < parts.length - 1; i++)
				s = s.seg(parts[i]);
			s.add(parts[parts.length - 1]);
		}
		return set;
	}
}
