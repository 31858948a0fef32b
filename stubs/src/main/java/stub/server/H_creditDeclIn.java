/*
 * Stand-in for the absent server: the answers for paying declarations from a credit account
 * (un.accounts.creditDeclIn.D_creditDeclIn), those of the cash payment (H_cashDeclIn: 1026/1027
 * holder as declarant or company, 1028 a declaration by assessment reference) and 1035: the credit
 * account by code. The commit of a new receipt keeps its filled declaration rows (in the receipt's
 * office unless a row names one), refuses it when the account is unknown or its balance less the
 * declarations would go below the authorised overdraft (ACC.AMT), marks the declarations paid and
 * records each as a debit of the account.
 */
package stub.server;

import java.math.BigDecimal;
import java.util.Date;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;

import stub.server.Store.Rec;

public class H_creditDeclIn extends H_cashDeclIn
{
	@Override
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		return code == 1035 ? creditAccount(req) : super.answer(doc, code, req);
	}

	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		if (r != null)
			return;
		SubDataSet sad = (SubDataSet) data.ds("SAD");
		BigDecimal total = BigDecimal.ZERO;
		for (int i = sad.getRowCount() - 1; i >= 0; i--) {
			DataSet row = sad.getRow(i);
			if (Store.str(row, "ASS.NBR").isEmpty()) {
				sad.deleteDocument((DocumentInterface) row);
				continue;
			}
			if (Store.str(row, "CUO.COD").isEmpty())
				Store.put(row, "CUO.COD", Store.str(data, "IDE.COD"));
			total = total.add(Store.num(Store.get(row, "AMT")));
		}
		Rec acc = creditAccount(Store.str(data, "CRE.COD"));
		if (acc == null)
			throw new IllegalArgumentException("Account not found");
		if (st.balance(Store.str(acc.data, "ACC.COD"), null).subtract(total).add(Store.num(Store.get(acc.data, "ACC.AMT"))).signum() < 0)
			throw new IllegalStateException("The balance of the credit account would go below its authorised overdraft");
		super.prepare(data, r);
	}

	@Override
	protected void stored(Rec r, DataSet reply, AbstractOperation finalAction)
	{
		SubDataSet sad = (SubDataSet) r.data.ds("SAD");
		for (int i = 0; i < sad.getRowCount(); i++) {
			DataSet row = sad.getRow(i);
			st.move(Store.str(r.data, "CRE.COD"), "DEB", "Payment of declaration", Store.str(row, "ASS.SER"), Store.str(row, "ASS.NBR"),
					(Date) sad(Store.str(row, "CUO.COD"), Store.str(row, "ASS.YEA"), Store.str(row, "ASS.SER"), Store.str(row, "ASS.NBR"))
							.get("ASS_DAT"), Store.str(row, "CUO.COD"), Store.num(Store.get(row, "AMT")), null, r.dat);
		}
	}
}
