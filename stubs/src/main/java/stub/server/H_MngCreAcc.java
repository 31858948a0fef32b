/*
 * Stand-in for the absent server: the answers for the credit account document
 * (un.accounts.MngCreAcc.D_MngCreAcc). 1026 and 1074: the declarant's or the company's name and
 * address; 3034: the account summary, with the remaining amount REM; final actions: store the
 * account (260), delete it (262, operation Direct Delete), change its status (operations Activate,
 * Suspend, with final action 260); storing and status changes answer RES.ACC.
 */
package stub.server;

import java.util.Date;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.Document;

import stub.server.Store.Rec;

public class H_MngCreAcc extends Handler
{
	@Override
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		switch (code) {
		case 1026:
			return declarant(req);
		case 1074:
			return company(req);
		case 3034:
			return summary(req);
		default:
			return super.answer(doc, code, req);
		}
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

	/** The account type, code and description, that this document stores. */
	protected String[] type()
	{
		return new String[] { "5", "Credit account" };
	}

	/**
	 * The server's part of storing an account: the owner, the declarant or else the company, must be
	 * known at BEG (its name and address are taken from the server); BEG is not after END; the type
	 * is set; of the PIN only the hash the document holds is kept, not the typed new PIN and its
	 * confirmation.
	 */
	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		if (Store.str(data, "ACC.COD").isEmpty())
			throw new IllegalArgumentException("Account code is mandatory");
		boolean dec = !Store.str(data, "ACC.OWN.DEC").isEmpty();
		if (!dec && Store.str(data, "ACC.OWN.CMP").isEmpty())
			throw new IllegalArgumentException("Declarant or company code is mandatory");
		DataSet q = new DataSet();
		Store.put(q, "COD", Store.str(data, dec ? "ACC.OWN.DEC" : "ACC.OWN.CMP"));
		Store.put(q, "DAT", Store.get(data, "ACC.DAT.BEG"));
		DataSet own = dec ? declarant(q) : company(q);
		if (own.de("NAM") == null)
			throw new IllegalArgumentException(dec ? "Declarant code incorrect" : "Company code incorrect");
		Store.put(data, "ACC.OWN.NAM", own.de("NAM").getContent());
		Store.put(data, "ACC.OWN.ADD", own.de("ADD").getContent());
		Date beg = (Date) Store.get(data, "ACC.DAT.BEG"), end = (Date) Store.get(data, "ACC.DAT.END");
		if (beg != null && end != null && beg.after(end))
			throw new IllegalArgumentException("Date interval incorrect");
		Store.put(data, "ACC.TYP.COD", type()[0]);
		Store.put(data, "ACC.TYP.DSC", type()[1]);
		Store.put(data, "ACC.OWN.PIN.VAL.NEW", null);
		Store.put(data, "ACC.OWN.PIN.VAL.CFM", null);
	}

	@Override
	protected void stored(Rec r, DataSet reply, AbstractOperation finalAction)
	{
		for (String f : new String[] { "AMT", "INF", "DAT.END" })
			Store.put(reply, "RES.ACC." + f, Store.get(r.data, "ACC." + f));
	}

	@Override
	protected void deleting(Rec r) throws Exception
	{
		if (!st.movements(Store.str(r.data, "ACC.COD")).isEmpty())
			throw new IllegalStateException("The account has movements and cannot be deleted");
	}
}
