/*
 * Stand-in for the absent server: the answers for the transit guarantee account document
 * (un.accounts.MngTrsAcc.D_MngTrsAcc). 1026: the principal's name and address; 1042: the account
 * summary; final action 260 stores the account with the principal's name and address (UN_PRP_TAB)
 * and its type.
 */
package stub.server;

import java.util.Map;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

import stub.server.Store.Rec;

public class H_MngTrsAcc extends Handler
{
	@Override
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		return code == 1042 ? summary(req) : code == 1026 ? party("UN_PRP_TAB", "PRP", req) : super.answer(doc, code, req);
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
		Map<String, Object> prp = st.row("UN_PRP_TAB", "PRP_COD", Store.str(data, "ACC.OWN.PRI"));
		if (Store.str(data, "ACC.COD").isEmpty() || prp == null)
			throw new IllegalArgumentException(prp == null ? "Principal code incorrect" : "Account code is mandatory");
		Store.put(data, "ACC.OWN.NAM", prp.get("PRP_NAM"));
		Store.put(data, "ACC.OWN.ADD", prp.get("PRP_ADD"));
		Store.put(data, "ACC.TYP.COD", "3");
		Store.put(data, "ACC.TYP.DSC", "Transit guarantee");
	}
}
