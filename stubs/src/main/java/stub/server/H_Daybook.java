/*
 * Stand-in for the absent server: the answers for the daybook (un.accounts.daybook.D_Daybook).
 * 2047: the user's offices (shared); final actions: Open Daybook stores the daybook of one of the
 * user's offices, open from its opening date (today when none is given), refused while another is
 * open there; Close Daybook closes it on its closing date (today when none is given).
 */
package stub.server;

import java.util.Date;

import so.kernel.core.DataSet;

import stub.server.Store.Rec;

public class H_Daybook extends Handler
{
	@Override
	protected String statusPath()
	{
		return "CDB.STA";
	}

	@Override
	protected String status(String operation)
	{
		return operation.equals("Open Daybook") ? "Open" : operation.equals("Close Daybook") ? "Closed" : null;
	}

	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		if (r == null) {
			String cuo = Store.str(data, "CUO.COD");
			Store.put(data, "CUO.NAM", office(cuo).get("CUO_NAM"));
			for (Rec d : st.recs(cls))
				if (Store.same(Store.str(d.data, "CUO.COD"), cuo) && "Open".equals(Store.str(d.data, "CDB.STA")))
					throw new IllegalStateException("A daybook is already open for the office " + cuo);
		}
		String date = r == null ? "CDB.DOO" : "CDB.DOC";
		if (Store.get(data, date) == null)
			Store.put(data, date, new Date());
	}
}
