/*
 * Monthly Report document: the report option (RPT: type of operation, means of payment or budget
 * account), the customs office (CUO code and name), the year YEA and the month MTH.
 */
package un.accounts.printouts.MonthlyReport;

import un.kernel.core.KDocument;

public class D_MonthlyReport extends KDocument implements C_MonthlyReport
{
	public D_MonthlyReport()
	{
		seg("RPT").add("TYP");
		ds("RPT").add("MEA");
		ds("RPT").add("BUD");
		seg("CUO").add("COD");
		ds("CUO").add("NAM");
		add("YEA");
		add("MTH");
	}
}
