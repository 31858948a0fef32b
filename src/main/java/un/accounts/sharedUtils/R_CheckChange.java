/*
 * Works out the cash change from the means-of-payment rows: AMT/TEN is the total tendered (the
 * rows' TEN), AMT/CHG the change given back when more was tendered than AMT/TOT, and AMT/MOP the
 * amount collected (tendered less change), which the totals check compares with AMT/TOT.
 */
package un.accounts.sharedUtils;

import java.math.BigDecimal;

import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import un.globalConfig.util.GlobalConfigUtilities;

public class R_CheckChange extends Rule
{
	private Document doc;

	public R_CheckChange(Document doc)
	{
		this.doc = doc;
	}

	protected void apply(KernelEvent e)
	{
		KNumberedSubDataSet mop = (KNumberedSubDataSet) doc.ds("MOP");
		BigDecimal tendered = BigDecimal.ZERO;
		for (int i = 1; i <= mop.countDocuments(); i++)
			tendered = tendered.add(GlobalConfigUtilities.getBigDecimal(mop.at(i).de("TEN"), "NMU", BigDecimal.ZERO));
		BigDecimal total = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("TOT"), "NMU", BigDecimal.ZERO);
		BigDecimal change = tendered.compareTo(total) > 0 ? tendered.subtract(total) : BigDecimal.ZERO;
		doc.ds("AMT").de("TEN").tryToSetContent(tendered);
		doc.ds("AMT").de("CHG").tryToSetContent(change);
		doc.ds("AMT").de("MOP").tryToSetContent(tendered.subtract(change));
	}
}
