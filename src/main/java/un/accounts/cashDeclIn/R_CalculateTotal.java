/*
 * Totals of a cash declaration payment or a payment order after rows of one table are added or
 * removed: the table's total (1 declarations AMT/SAD, 2 means of payment AMT/MOP, 3 other duties
 * AMT/OTH) is the sum of its rows' amounts, and the amount to pay AMT/TOT is the declarations plus
 * the other duties.
 */
package un.accounts.cashDeclIn;

import java.math.BigDecimal;

import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;

public class R_CalculateTotal extends Rule implements C_cashDeclIn
{
	private static final String[] TABLES = { null, "SAD", "MOP", "OTH" };

	private int table;
	private Document doc;

	public R_CalculateTotal(int table, Document doc)
	{
		this.table = table;
		this.doc = doc;
	}

	protected void apply(KernelEvent e)
	{
		KNumberedSubDataSet rows = (KNumberedSubDataSet) doc.ds(TABLES[table]);
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 1; i <= rows.countDocuments(); i++)
			total = total.add(amount(rows.at(i).de("AMT")));
		doc.ds("AMT").de(TABLES[table]).tryToSetContent(total);
		if (table != 2)
			doc.ds("AMT").de("TOT").tryToSetContent(amount(doc.ds("AMT").de("SAD")).add(amount(doc.ds("AMT").de("OTH"))));
	}

	private static BigDecimal amount(DataField f)
	{
		return GlobalConfigUtilities.getBigDecimal(f, "NMU", BigDecimal.ZERO);
	}
}
