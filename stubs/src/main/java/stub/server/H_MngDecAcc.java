/*
 * Stand-in for the absent server: the answers for the declarant guarantee account document
 * (un.accounts.MngDecAcc.D_MngDecAcc). 1026: the declarant's name and address; 3034: the account
 * summary; final action 260 stores the account with the name and address of the declarant valid
 * at its start and its type.
 */
package stub.server;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

import stub.server.Store.Rec;

public class H_MngDecAcc extends Handler
{
	@Override
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		return code == 3034 ? summary(req) : code == 1026 ? declarant(req) : super.answer(doc, code, req);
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
		DataSet q = new DataSet();
		Store.put(q, "COD", Store.str(data, "ACC.OWN.DEC"));
		Store.put(q, "DAT", Store.get(data, "ACC.DAT.BEG"));
		DataSet dec = declarant(q);
		if (Store.str(data, "ACC.COD").isEmpty() || dec.de("NAM") == null)
			throw new IllegalArgumentException(dec.de("NAM") == null ? "Declarant code incorrect" : "Account code is mandatory");
		Store.put(data, "ACC.OWN.NAM", dec.de("NAM").getContent());
		Store.put(data, "ACC.OWN.ADD", dec.de("ADD").getContent());
		Store.put(data, "ACC.TYP.COD", "2");
		Store.put(data, "ACC.TYP.DSC", "Declarant guarantee");
	}
}
