/*
 * Stand-in for the absent server: the answers of the shift summary (un.accounts.printouts.
 * ShiftSummary.D_ShiftSummary): the offices (3054) and the report of the daybook summary
 * (H_CashDayBook), narrowed to the operations saved on the date DAT during shift SFT. A day has
 * three shifts of eight hours: 1 from 00:00, 2 from 08:00, 3 from 16:00.
 */
package stub.server;

import java.util.Calendar;

import so.kernel.core.DataSet;

import stub.server.Store.Rec;

public class H_ShiftSummary extends H_CashDayBook
{
	@Override
	protected String period(DataSet doc)
	{
		return super.period(doc) + ", shift " + Store.str(doc, "SFT");
	}

	@Override
	protected boolean within(DataSet doc, Rec r)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(r.dat);
		return super.within(doc, r) && c.get(Calendar.HOUR_OF_DAY) / 8 + 1 == Store.num(Store.get(doc, "SFT")).intValue();
	}
}
