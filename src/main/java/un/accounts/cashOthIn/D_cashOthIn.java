/*
 * Other payment document: the receipt (office, year, serial, number, date), the payer (declarant or
 * company code, name and address), ten transaction lines (OTH), ten means of payment (MOP), the
 * totals (AMT) and the foreign currency equivalent (FCY). The transactions total is the amount to
 * pay; the amounts tendered give the change and the amount collected (R_CheckChange).
 */
package un.accounts.cashOthIn;

import java.math.BigDecimal;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.accounts.sharedUtils.R_CheckChange;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.KDocument;

public class D_cashOthIn extends KDocument implements C_cashOthIn
{
	public D_cashOthIn()
	{
		addFields(this, "INSTANCE_ID", "WDE", "LNG", "LCT", "HWF", "DAT", "IDE.COD", "IDE.NAM", "IDE.YEA", "IDE.SER",
				"IDE.NBR", "TRA.DEC.COD", "TRA.CMP.COD", "TRA.NAM", "TRA.ADD", "AMT.TOT", "AMT.OTH", "AMT.TEN", "AMT.CHG",
				"AMT.MOP", "FCY.CUR.COD", "FCY.CUR.NAM", "FCY.CUR.RAT", "FCY.CUR.AMT");
		KNumberedSubDataSet oth = addNumbered("OTH", DS_cashOth::new), mop = addNumbered("MOP", DS_cashMop::new);
		oth.at(10);
		mop.at(10);
		oth.addRule(new Rule() {
			protected void apply(KernelEvent e)
			{
				ds("AMT").de("OTH").tryToSetContent(sum(oth, "AMT"));
				ds("AMT").de("TOT").tryToSetContent(ds("AMT").de("OTH").getContent());
			}
		}, KernelEventConstants.DATA_CHANGED);
		Rule change = new R_CheckChange(this);
		mop.addRule(change, KernelEventConstants.DATA_CHANGED);
		ds("AMT").de("TOT").addRule(change, KernelEventConstants.DATA_CHANGED);
	}

	/** Adds the fields at the dotted paths below a data set. */
	public static void addFields(DataSet set, String... paths)
	{
		for (String path : paths) {
			DataSet s = set;
			String[] parts = path.split("\\.");
			for (int i = 0; i < parts.length - 1; i++)
				s = s.seg(parts[i]);
			s.add(parts[parts.length - 1]);
		}
	}

	/** The sum of a field over the rows (an empty amount counts as zero). */
	public static BigDecimal sum(KNumberedSubDataSet rows, String field)
	{
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 1; i <= rows.countDocuments(); i++)
			total = total.add(GlobalConfigUtilities.getBigDecimal(rows.at(i).de(field), "NMU", BigDecimal.ZERO));
		return total;
	}
}
