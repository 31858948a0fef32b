/*
 * Stand-in for the absent server: the answers for paying money out of a credit account
 * (un.accounts.refundAccount.D_refundAccount), those of its crediting (H_creditAccount: 1035 the
 * account, 1026/1027 the holder). The commit refuses an unknown account, a zero amount and an
 * amount above the account's balance, and records the amount paid out as a debit of the account.
 */
package stub.server;

import java.math.BigDecimal;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;

import stub.server.Store.Rec;

public class H_refundAccount extends H_creditAccount
{
	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		super.prepare(data, r);
		if (st.balance(Store.str(data, "CRE.COD"), null).compareTo(Store.num(Store.get(data, "AMT.MOP"))) < 0)
			throw new IllegalStateException("Account balance cannot be negative");
	}

	@Override
	protected void stored(Rec r, DataSet reply, AbstractOperation finalAction)
	{
		BigDecimal amt = Store.num(Store.get(r.data, "AMT.MOP"));
		st.move(Store.str(r.data, "CRE.COD"), "DEB", "Debiting", r.ser, String.valueOf(r.nbr), null, Store.str(r.data, "IDE.COD"), amt,
				null, r.dat);
	}
}
