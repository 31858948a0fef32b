/*
 * Stand-in for the absent server: the answers for crediting a company guarantee account
 * (un.accounts.CreditingCmpGua.D_CreditingCmpGua), which the other crediting and debiting documents
 * of company, declarant, transit and warehouse guarantee and credit accounts share (their handlers
 * derive from this one). 1035: the account of the document's kind by code (its holder, maximum
 * authorised amount, balance and, but for a company account, the holder's name and address); 1025:
 * the company's name and address; the commit, in one of the user's offices, records the amount as a
 * movement of the account (a debit for a debiting document, else a credit), which moves its balance
 * and shows in its summary.
 */
package stub.server;

import java.math.BigDecimal;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.Document;

import stub.server.Store.Rec;

public class H_CreditingCmpGua extends Handler
{
	@Override
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		switch (code) {
		case 1035:
			return account(Store.str(req, "COD"));
		case 1025:
			return company(req);
		default:
			return super.answer(doc, code, req);
		}
	}

	private boolean debit()
	{
		return cls.contains(".Debiting");
	}

	/** The stored account of the document's kind (D_Mng<kind>Acc, kind Cmp, Cre, Dec, Trs or Whs) with that code, or null. */
	private Rec find(String cod)
	{
		String kind = cls.substring(cls.length() - 6, cls.length() - 3);
		return st.rec("un.accounts.Mng" + kind + "Acc.D_Mng" + kind + "Acc", "ACC.COD", cod);
	}

	private DataSet account(String cod)
	{
		DataSet res = new DataSet();
		Rec a = find(cod);
		res.add("Err_flg").tryToSetContent(a == null ? "Account not found" : "0");
		if (a == null)
			return res;
		String hol = "";
		for (String p : new String[] { "ACC.CMP.COD", "ACC.OWN.CMP", "ACC.OWN.DEC", "ACC.OWN.PRI" })
			hol = hol.isEmpty() ? Store.str(a.data, p) : hol;
		res.add("HOL").tryToSetContent(hol);
		Store.put(res, "AMT.PRE", Store.get(a.data, "ACC.AMT"));
		res.add("BAL").tryToSetContent(st.balance(cod, null).toPlainString());
		if (!cls.endsWith("CmpGua")) {
			res.add("NAM").tryToSetContent(Store.get(a.data, "ACC.OWN.NAM"));
			res.add("ADD").tryToSetContent(Store.get(a.data, "ACC.OWN.ADD"));
		}
		return res;
	}

	/** The amount credited (AMT.ADT) or withdrawn (AMT.WTD, or AMT.ADT where the page keeps it there). */
	private static BigDecimal amount(DataSet data)
	{
		return Store.num(Store.get(data, "AMT.ADT")).add(Store.num(Store.get(data, "AMT.WTD")));
	}

	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		office(Store.str(data, "IDE.COD"));
		if (find(Store.str(data, "GUA.COD")) == null)
			throw new IllegalArgumentException("Account not found");
		if (amount(data).signum() <= 0)
			throw new IllegalArgumentException("The amount must be greater than zero");
	}

	@Override
	protected void stored(Rec r, DataSet reply, AbstractOperation finalAction)
	{
		BigDecimal amt = amount(r.data);
		st.move(Store.str(r.data, "GUA.COD"), debit() ? "DEB" : "CRE", debit() ? "Debiting" : "Crediting", r.ser, String.valueOf(r.nbr),
				null, Store.str(r.data, "IDE.COD"), debit() ? amt : null, debit() ? null : amt, r.dat);
	}
}
