/*
 * Stand-in for the absent server: the answers of the monthly report (un.accounts.printouts.
 * MonthlyReport.D_MonthlyReport): the offices (3055) and the report of the daybook summary
 * (H_CashDayBook) over the month MTH of the year YEA.
 */
package stub.server;

import java.util.Calendar;

import so.kernel.core.DataSet;

import stub.server.Store.Rec;

public class H_MonthlyReport extends H_CashDayBook
{
	@Override
	protected String period(DataSet doc)
	{
		int m = Store.num(Store.get(doc, "MTH")).intValue();
		if (m < 1 || m > 12 || Store.get(doc, "YEA") == null)
			throw new IllegalArgumentException("The year or the month is missing or wrong");
		return "Month " + m + " of " + Store.str(doc, "YEA");
	}

	@Override
	protected boolean within(DataSet doc, Rec r)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(r.dat);
		return c.get(Calendar.YEAR) == Store.num(Store.get(doc, "YEA")).intValue()
				&& c.get(Calendar.MONTH) + 1 == Store.num(Store.get(doc, "MTH")).intValue();
	}
}
