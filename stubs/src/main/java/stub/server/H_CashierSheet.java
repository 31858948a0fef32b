/*
 * Stand-in for the absent server: the answers of the cashier sheet (un.accounts.cashiersheet.
 * D_CashierSheet). The sheet itself as a zipped PDF (1226) is the shared receipt. A commit keeps
 * one record per customs office and day: it replaces the record of that office and day, and a
 * sheet (opening or closing notes and means of payment) the commit leaves empty keeps the rows
 * stored before.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;

import stub.server.Store.Rec;

public class H_CashierSheet extends Handler
{
	private static final String[] SHEETS = { "OPN.NTE", "OPN.MOP", "CLO.NTE", "CLO.MOP" };

	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		Object dat = Store.get(data, "DAT");
		for (Rec old : new ArrayList<>(st.recs(cls)))
			if (old != r && dat instanceof Date && Store.get(old.data, "DAT") instanceof Date
					&& Store.same(Store.get(old.data, "CUO.COD"), Store.get(data, "CUO.COD"))
					&& Store.day((Date) Store.get(old.data, "DAT")) == Store.day((Date) dat)) {
				for (String s : SHEETS)
					if (((SubDataSet) data.resolve(s)).getRowCount() == 0)
						((SubDataSet) data.resolve(s)).copyContentFrom((DataSet) old.data.resolve(s));
				st.remove(old);
			}
	}
}
