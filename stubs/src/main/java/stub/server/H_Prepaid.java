/*
 * Stand-in for the absent server: the answers for the prepaid declaration receipt
 * (un.accounts.prepaid.D_Prepaid) and, through H_RefundPrepaid, its refund. 1035: the prepaid
 * account (D_MngPreAcc) by code (its holder, the holder's name and address); the commit refuses an
 * unknown account or a zero amount and records the declaration's amount as a debit of the account
 * (a credit for a refund).
 */
package stub.server;

import java.math.BigDecimal;
import java.util.Date;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.Document;

import stub.server.Store.Rec;

public class H_Prepaid extends Handler
{
	private Rec account(String cod)
	{
		return st.rec("un.accounts.MngPreAcc.D_MngPreAcc", "ACC.COD", cod);
	}

	@Override
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		if (code != 1035)
			return super.answer(doc, code, req);
		DataSet res = new DataSet();
		Rec a = account(Store.str(req, "COD"));
		res.add("Err_flg").tryToSetContent(a == null ? "Account not found" : "0");
		if (a != null) {
			String dec = Store.str(a.data, "ACC.OWN.DEC");
			res.add("HOL").tryToSetContent(dec.isEmpty() ? Store.str(a.data, "ACC.OWN.CMP") : dec);
			res.add("NAM").tryToSetContent(Store.get(a.data, "ACC.OWN.NAM"));
			res.add("ADD").tryToSetContent(Store.get(a.data, "ACC.OWN.ADD"));
		}
		return res;
	}

	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		if (account(Store.str(data, "ACC.COD")) == null)
			throw new IllegalArgumentException("Account not found");
		if (Store.num(Store.get(data, "AMT.TOT")).signum() <= 0)
			throw new IllegalArgumentException("The amount must be greater than zero");
	}

	@Override
	protected void stored(Rec r, DataSet reply, AbstractOperation finalAction)
	{
		boolean refund = cls.endsWith("RefundPrepaid");
		BigDecimal amt = Store.num(Store.get(r.data, "AMT.TOT"));
		Store.put(r.data, "IDE.SER", r.ser);
		Store.put(r.data, "IDE.NBR", String.valueOf(r.nbr));
		Store.put(r.data, "IDE.DAT", r.dat);
		Store.put(r.data, "IDE.TIM", r.dat);
		st.move(Store.str(r.data, "ACC.COD"), refund ? "CRE" : "DEB", refund ? "Refund of declaration" : "Payment of declaration",
				Store.str(r.data, "SAD.AST.SER"), Store.str(r.data, "SAD.AST.NBR"), (Date) Store.get(r.data, "SAD.AST.DAT"),
				Store.str(r.data, "IDE.COD"), refund ? null : amt, refund ? amt : null, r.dat);
	}
}
