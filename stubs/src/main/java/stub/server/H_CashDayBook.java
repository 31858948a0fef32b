/*
 * Stand-in for the absent server: the answers of the daybook summary (un.accounts.printouts.
 * CashDayBook.D_CashDayBook), and the report the other printouts share (they extend this).
 * 3054 / 3055: the user's offices (shared); 1128: the daybook (D_Daybook) of office CUO covering
 * the date DAT, its opening date as DOC (nothing when there is none). The "Print" final action
 * stores nothing: it answers the report as a zipped PDF (PDF), the totals of the stored cash
 * operations (payments count in, refunds out) of one of the user's offices over the period, narrowed
 * by within(), grouped by the option chosen (TYP: kind of operation, the default; MEA: means of
 * payment, the change given deducted from cash; BUD: budget account, the amount by tax or by other
 * duty code).
 */
package stub.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;
import so.util.calendar.DateValue;

import stub.server.Store.Rec;

public class H_CashDayBook extends Handler
{
	/** The cash documents: class, sign of their amounts, kind of operation. */
	private static final String[][] CASH = { { "un.accounts.cashDeclIn.D_cashDeclIn", "1", "Payment of declarations" },
			{ "un.accounts.cashOthIn.D_cashOthIn", "1", "Other payments" }, { "un.accounts.cashDeclOut.D_cashDeclOut", "-1", "Refund of declarations" },
			{ "un.accounts.cashOthOut.D_cashOthOut", "-1", "Other refunds" } };

	@Override
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		if (code != 1128)
			return super.answer(doc, code, req);
		DataSet res = new DataSet();
		Date at = (Date) Store.get(req, "DAT");
		for (Rec d : st.recs("un.accounts.daybook.D_Daybook")) {
			Date doo = (Date) Store.get(d.data, "CDB.DOO"), end = (Date) Store.get(d.data, "CDB.DOC");
			if (Store.same(Store.str(d.data, "CUO.COD"), Store.str(req, "CUO")) && doo != null && Store.day(doo) <= Store.day(at)
					&& (end == null || Store.day(at) <= Store.day(end)))
				res.add("DOC").tryToSetContent(new DateValue(doo.getTime()));
		}
		return res;
	}

	/** The period's line of the report; refuses (by throwing) a period not given. */
	protected String period(DataSet doc)
	{
		if (!(Store.get(doc, "DAT") instanceof Date))
			throw new IllegalArgumentException("The date is missing");
		return "Daybook of " + text(Store.get(doc, "DAT")) + (Store.get(doc, "DOC") == null ? "" : ", opened on " + text(Store.get(doc, "DOC")));
	}

	/** Whether the stored operation falls in the report's period (and cashier or shift). */
	protected boolean within(DataSet doc, Rec r)
	{
		return Store.day(r.dat) == Store.day((Date) Store.get(doc, "DAT"));
	}

	/** Whether the option's flag is set, under NBR or RPT. */
	private static boolean option(DataSet doc, String o)
	{
		return "1".equals(Store.str(doc, "NBR." + o)) || "1".equals(Store.str(doc, "RPT." + o));
	}

	@Override
	public DataSet commit(Document doc, AbstractOperation op, AbstractOperation fa) throws Exception
	{
		Map<String, Object> cuo = office(Store.str(doc, "CUO.COD"));
		String head = period(doc), by = option(doc, "MEA") ? "MEA" : option(doc, "BUD") ? "BUD" : "TYP";
		Map<String, BigDecimal> sums = new TreeMap<>();
		int n = 0;
		for (String[] c : CASH)
			for (Rec r : st.recs(c[0]))
				if (Store.same(Store.str(r.data, "IDE.COD"), cuo.get("CUO_COD")) && within(doc, r)) {
					n++;
					BigDecimal sign = new BigDecimal(c[1]), tot = Store.num(Store.get(r.data, "AMT.TOT"));
					if (by.equals("TYP"))
						sums.merge(c[2], tot.multiply(sign), BigDecimal::add);
					else if (by.equals("MEA")) {
						for (DataSet m : rows(r.data.ds("MOP"))) {
							Map<String, Object> mop = st.row("UN_MOP_TAB", "MOP_COD", Store.str(m, "COD"));
							BigDecimal a = Store.num(Store.get(m, Store.get(m, "AMT") != null ? "AMT" : "TEN"));
							sums.merge(mop == null ? Store.str(m, "COD") : (String) mop.get("MOP_NAM"), a.multiply(sign), BigDecimal::add);
							tot = tot.subtract(a);
						}
						if (tot.signum() != 0)
							sums.merge((String) st.row("UN_MOP_TAB", "MOP_COD", "CSH").get("MOP_NAM"), tot.multiply(sign), BigDecimal::add);
					} else
						for (DataSet t : rows(r.data.ds(rows(r.data.ds("TAX")).isEmpty() ? "OTH" : "TAX")))
							sums.merge((Store.str(t, "COD") + " " + Store.str(t, "NAM")).trim(), Store.num(Store.get(t, "AMT")).multiply(sign), BigDecimal::add);
				}
		List<String> lines = new ArrayList<>();
		for (ClientBinderInfo b : ClientBinderInfo.getBinders())
			if (b.getDocumentClassName().equals(cls))
				lines.add(b.getTitle());
		lines.add("Office: " + cuo.get("CUO_COD") + " " + cuo.get("CUO_NAM"));
		lines.add(head);
		lines.add("By " + (by.equals("TYP") ? "type of operation" : by.equals("MEA") ? "means of payment" : "budget account") + ", "
				+ n + " operation(s)");
		lines.add("");
		BigDecimal all = BigDecimal.ZERO;
		for (Map.Entry<String, BigDecimal> e : sums.entrySet()) {
			lines.add(e.getKey() + ": " + e.getValue().setScale(2).toPlainString());
			all = all.add(e.getValue());
		}
		lines.add("Total: " + all.setScale(2).toPlainString());
		DataSet reply = new DataSet();
		reply.add("PDF").tryToSetContent(zippedPdf(lines));
		return reply;
	}

	/** The rows of a sub data set whose code is filled. */
	private static List<DataSet> rows(Object sds)
	{
		List<DataSet> l = new ArrayList<>();
		for (int i = 0; sds instanceof SubDataSet && i < ((SubDataSet) sds).getRowCount(); i++)
			if (!Store.str(((SubDataSet) sds).getRow(i), "COD").isEmpty())
				l.add(((SubDataSet) sds).getRow(i));
		return l;
	}
}
