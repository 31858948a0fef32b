/*
 * Stand-in for the absent server: the answers for the company guarantee account document
 * (un.accounts.MngCmpAcc.D_MngCmpAcc). 1074: the company's name and address; 3034: the account
 * summary; final actions: store the account (260), delete it (262, operation Direct Delete), change
 * its status (operations Activate, Validate, Suspend, with final action 260); storing and status
 * changes answer RES.ACC.
 */
package stub.server;

import java.math.BigDecimal;
import java.util.Date;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;

import stub.server.Store.Rec;

public class H_MngCmpAcc extends Handler
{
	@Override
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		switch (code) {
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

	/**
	 * The server's part of storing an account: the company must be known at BEG (its name and address
	 * are taken from the server); the type is 1, company guarantee; the maximum authorised guarantee
	 * AMT is FAC (1 when empty) times the amounts of the guarantee details not marked deleted; the end
	 * date is no later than the last detail's end; INF describes the guarantee when the user wrote
	 * none; TMPDET keeps the stored details, the original rows of the next update.
	 */
	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		if (Store.str(data, "ACC.COD").isEmpty())
			throw new IllegalArgumentException("Account code is mandatory");
		DataSet q = new DataSet();
		Store.put(q, "COD", Store.str(data, "ACC.CMP.COD"));
		Store.put(q, "DAT", Store.get(data, "ACC.DAT.BEG"));
		DataSet cmp = company(q);
		if (cmp.de("NAM") == null)
			throw new IllegalArgumentException("Company code incorrect");
		Store.put(data, "ACC.CMP.NAM", cmp.de("NAM").getContent());
		Store.put(data, "ACC.CMP.ADD", cmp.de("ADD").getContent());
		Store.put(data, "ACC.TYP.COD", "1");
		Store.put(data, "ACC.TYP.DSC", "Company guarantee");
		BigDecimal sum = BigDecimal.ZERO;
		Date last = null;
		int n = 0;
		SubDataSet det = data.ds("DET") instanceof SubDataSet ? (SubDataSet) data.ds("DET") : null;
		for (int i = 0; det != null && i < det.getRowCount(); i++) {
			DataSet row = det.getRow(i);
			Date end = (Date) Store.get(row, "DAT.END");
			if ("D".equals(Store.str(row, "STA")))
				continue;
			n++;
			sum = sum.add(Store.num(Store.get(row, "AMT")));
			last = end != null && (last == null || end.after(last)) ? end : last;
		}
		BigDecimal fac = Store.get(data, "ACC.FAC") == null ? BigDecimal.ONE : Store.num(Store.get(data, "ACC.FAC"));
		Store.put(data, "ACC.AMT", sum.multiply(fac));
		Date beg = (Date) Store.get(data, "ACC.DAT.BEG"), end = (Date) Store.get(data, "ACC.DAT.END");
		if (last != null && (end == null || last.before(end)))
			Store.put(data, "ACC.DAT.END", end = last);
		if (beg != null && end != null && beg.after(end))
			throw new IllegalArgumentException("Date interval incorrect");
		if (Store.str(data, "ACC.INF").isEmpty())
			Store.put(data, "ACC.INF", n + " bank guarantee(s) totalling " + sum.toPlainString() + ", factor " + fac.toPlainString());
		if (Store.get(data, "ACC.BAL") == null)
			Store.put(data, "ACC.BAL", "0");
		if (det != null && data.ds("TMPDET") instanceof SubDataSet)
			data.ds("TMPDET").copyContentFrom(det);
	}

	@Override
	protected void stored(Rec r, DataSet reply, AbstractOperation finalAction)
	{
		for (String f : new String[] { "BAL", "AMT", "INF", "DAT.END" })
			Store.put(reply, "RES.ACC." + f, Store.get(r.data, "ACC." + f));
	}

	@Override
	protected void deleting(Rec r) throws Exception
	{
		if (!st.movements(Store.str(r.data, "ACC.COD")).isEmpty())
			throw new IllegalStateException("The account has movements and cannot be deleted");
	}
}
