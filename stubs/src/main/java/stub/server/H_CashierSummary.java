/*
 * Stand-in for the absent server: the answers of the cashier summary (un.accounts.printouts.
 * CashierSummary.D_CashierSummary): the offices (3055) and the report of the daybook summary
 * (H_CashDayBook), narrowed to the operations the cashier CSH saved on the date DAT.
 */
package stub.server;

import so.kernel.core.DataSet;

import stub.server.Store.Rec;

public class H_CashierSummary extends H_CashDayBook
{
	@Override
	protected String period(DataSet doc)
	{
		return super.period(doc) + ", cashier " + Store.str(doc, "CSH");
	}

	@Override
	protected boolean within(DataSet doc, Rec r)
	{
		return super.within(doc, r) && Store.same(r.usr, Store.str(doc, "CSH"));
	}
}
