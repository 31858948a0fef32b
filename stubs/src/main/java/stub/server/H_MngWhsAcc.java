/*
 * Stand-in for the absent server: the answers for the warehouse guarantee account document
 * (un.accounts.MngWhsAcc.D_MngWhsAcc), whose account code is the warehouse's. 1026: the
 * warehouse's name; 3034: the account summary; final action 260 stores the account with the
 * warehouse's name (UN_WHS_TAB) and its type.
 */
package stub.server;

import java.util.Map;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

import stub.server.Store.Rec;

public class H_MngWhsAcc extends Handler
{
	@Override
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		return code == 3034 ? summary(req) : code == 1026 ? party("UN_WHS_TAB", "WHS", req) : super.answer(doc, code, req);
	}

	@Override
	protected String statusPath()
	{
		return "ACC.STA";
	}

	@Override
	protected String keyPath()
	{
		return "ACC.COD";
	}

	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		Map<String, Object> whs = st.row("UN_WHS_TAB", "WHS_COD", Store.str(data, "ACC.COD"));
		if (whs == null)
			throw new IllegalArgumentException("Warehouse code incorrect");
		Store.put(data, "ACC.NAM", whs.get("WHS_NAM"));
		Store.put(data, "ACC.TYP.COD", "4");
		Store.put(data, "ACC.TYP.DSC", "Warehouse guarantee");
	}
}
