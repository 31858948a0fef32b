/*
 * Stand-in for the absent server: the answers for crediting a credit account by receipt
 * (un.accounts.creditAccount.D_creditAccount). 1035: the credit account by code (holder, balance);
 * 1026/1027: the holder's name and address as a declarant or a company; the commit of a receipt of
 * a known account with an amount collected records that amount as a credit of the account.
 */
package stub.server;

import java.math.BigDecimal;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.Document;

import stub.server.Store.Rec;

public class H_creditAccount extends Handler
{
	@Override
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		switch (code) {
		case 1035:
			return creditAccount(req);
		case 1026:
			return declarant(req);
		case 1027:
			return company(req);
		default:
			return super.answer(doc, code, req);
		}
	}

	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		if (creditAccount(Store.str(data, "CRE.COD")) == null)
			throw new IllegalArgumentException("Account not found");
		if (Store.num(Store.get(data, "AMT.MOP")).signum() <= 0)
			throw new IllegalArgumentException("Total amount collected cannot be equal to zero");
	}

	@Override
	protected void stored(Rec r, DataSet reply, AbstractOperation finalAction)
	{
		BigDecimal amt = Store.num(Store.get(r.data, "AMT.MOP"));
		st.move(Store.str(r.data, "CRE.COD"), "CRE", "Crediting", r.ser, String.valueOf(r.nbr), null, Store.str(r.data, "IDE.COD"), null,
				amt, r.dat);
	}
}
