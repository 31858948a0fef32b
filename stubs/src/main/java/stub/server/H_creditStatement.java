/*
 * Stand-in for the absent server: the answers for the credit statement
 * (un.accounts.creditStatement.D_creditStatement), those of the cash payment (H_cashDeclIn: 1026/1027
 * holder as declarant or company), 1035: the credit account by code, and 1045: the declarations
 * charged to the account CRE.COD in the office IDE.COD, assessed up to SEA.DAT.END (from BEG when
 * given), unpaid and on no statement that is not cancelled, as DECLARATIONS (Object[12]: id, year,
 * reference, declarant, assessment date, serial, number, SAD type, procedure, amount charged, amount
 * to be paid, office) and their amount by tax, TAXES (code -> {description, amount}). Final actions:
 * New (Generate) stores the statement of the account's declarations, issued today and due in 30
 * days, and answers its reference RES.YEA and RES.REF; Pay marks its declarations paid and gives
 * the receipt's year, serial, number and date; Cancel frees its declarations. A statement is paid
 * or cancelled only while generated; STA, also on each declaration row, tells its status.
 */
package stub.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.Document;

import stub.server.Store.Rec;

public class H_creditStatement extends H_cashDeclIn
{
	/** The operation being committed. */
	private String action;

	@Override
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		switch (code) {
		case 1035:
			return creditAccount(req);
		case 1045:
			return declarations(req);
		default:
			return super.answer(doc, code, req);
		}
	}

	/** The declarations charged to the account that no receipt paid yet. */
	protected List<Map<String, Object>> unpaid(String acc)
	{
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> s : st.rows("SRV_SAD"))
			if (!acc.isEmpty() && Store.same(s.get("ACC_COD"), acc) && !"1".equals(s.get("PAID")))
				l.add(s);
		return l;
	}

	/** The declaration of a statement row (office, assessment year, serial and number), or null. */
	protected Map<String, Object> decl(DataSet row)
	{
		return sad(Store.str(row, "IDE.CUO.COD"), Store.str(row, "ASS.YEA"), Store.str(row, "ASS.SER"), Store.str(row, "ASS.NBR"));
	}

	private boolean onStatement(Map<String, Object> s)
	{
		for (Rec r : st.recs("un.accounts.creditStatement.D_creditStatement"))
			for (DataSet row : "Cancelled".equals(Store.str(r.data, "STA")) ? List.<DataSet>of() : rows(r.data.ds("SAD")))
				if (decl(row) == s)
					return true;
		return false;
	}

	/** The amount charged of a declaration: the sum of its taxes. */
	protected BigDecimal duty(Map<String, Object> s)
	{
		BigDecimal dty = BigDecimal.ZERO;
		for (Map<String, Object> t : taxesOf(s))
			dty = dty.add(Store.num(t.get("AMT")));
		return dty;
	}

	private DataSet declarations(DataSet req)
	{
		Date beg = (Date) Store.get(req, "SEA.DAT.BEG"), end = (Date) Store.get(req, "SEA.DAT.END");
		ArrayList<Object[]> decls = new ArrayList<>();
		HashMap<Object, Object[]> taxes = new HashMap<>();
		for (Map<String, Object> s : unpaid(Store.str(req, "CRE.COD"))) {
			int day = Store.day((Date) s.get("ASS_DAT"));
			if (!Store.same(s.get("CUO_COD"), Store.str(req, "IDE.COD")) || day > Store.day(end) || beg != null && day < Store.day(beg)
					|| onStatement(s))
				continue;
			decls.add(new Object[] { s.get("DID"), Integer.valueOf((String) s.get("DEC_YEA")), s.get("DEC_REF"), s.get("DEC_COD"),
					s.get("ASS_DAT"), s.get("ASS_SER"), s.get("ASS_NBR"), s.get("TYP_SAD"), s.get("TYP_PRC"), duty(s),
					duty(s).subtract(paid(s)), s.get("CUO_COD") });
			for (Map<String, Object> t : taxesOf(s)) {
				Object[] v = taxes.computeIfAbsent(t.get("TAX_COD"), k -> new Object[] { t.get("TAX_DSC"), BigDecimal.ZERO });
				v[1] = ((BigDecimal) v[1]).add(Store.num(t.get("AMT")));
			}
		}
		DataSet res = new DataSet();
		res.add("DECLARATIONS").tryToSetContent(decls);
		res.add("TAXES").tryToSetContent(taxes);
		return res;
	}

	@Override
	protected String statusPath()
	{
		return "STA";
	}

	@Override
	protected String status(String operation)
	{
		switch (operation) {
		case "New":
			return "Generated";
		case "Pay":
			return "Paid";
		case "Cancel":
			return "Cancelled";
		default:
			return null;
		}
	}

	@Override
	protected String serial(DataSet data)
	{
		return null;
	}

	/** Paying a stored statement numbers its receipt. */
	@Override
	protected Rec next(Document doc)
	{
		return st.rec(cls, Store.get(doc, "INSTANCE_ID")) == null ? super.next(doc) : st.next(cls + ".Receipt", doc, "A", false);
	}

	@Override
	public DataSet commit(Document doc, AbstractOperation op, AbstractOperation fa) throws Exception
	{
		action = op.getName();
		DataSet reply = super.commit(doc, op, fa);
		Rec r = st.rec(cls, Store.get(reply, "EVENT_RESULT_DATASET.INSTANCE_ID"));
		if ("New".equals(action))
			for (String p : new String[] { "YEA", "REF" })
				Store.put(reply, "RES." + p, Store.get(r.data, p));
		if ("Pay".equals(action))
			for (String p : new String[] { "IDE.YEA", "IDE.SER", "IDE.NBR", "DAT" })
				Store.put(reply, "EVENT_RESULT_DATASET." + p, Store.get(r.data, p));
		return reply;
	}

	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		office(Store.str(data, "IDE.COD"));
		String sta = status(action);
		if (r == null) {
			Rec acc = creditAccount(Store.str(data, "CRE.COD"));
			if (acc == null)
				throw new IllegalArgumentException("Account not found");
			if (rows(data.ds("SAD")).isEmpty())
				throw new IllegalArgumentException("No declaration on the statement");
			for (DataSet row : rows(data.ds("SAD"))) {
				Map<String, Object> s = decl(row);
				if (s == null || "1".equals(s.get("PAID")) || !Store.same(s.get("ACC_COD"), Store.str(acc.data, "ACC.COD"))
						|| onStatement(s))
					throw new IllegalStateException("Declaration " + Store.str(row, "ASS.YEA") + " " + Store.str(row, "ASS.SER") + " "
							+ Store.str(row, "ASS.NBR") + " cannot be put on the statement");
			}
			Date now = new Date();
			Store.put(data, "ISS", now);
			Store.put(data, "PAY", new Date(now.getTime() + 30L * 24 * 60 * 60 * 1000));
		} else if (!"Generated".equals(Store.str(r.data, "STA")))
			throw new IllegalStateException("The credit statement is not generated");
		if ("Pay".equals(action)) {
			List<Map<String, Object>> sads = new ArrayList<>();
			for (DataSet row : rows(data.ds("SAD"))) {
				Map<String, Object> s = decl(row);
				if (s == null || "1".equals(s.get("PAID")))
					throw new IllegalStateException("Declaration " + Store.str(row, "ASS.YEA") + " " + Store.str(row, "ASS.SER") + " "
							+ Store.str(row, "ASS.NBR") + " already paid");
				sads.add(s);
			}
			sads.forEach(s -> s.put("PAID", "1"));
			Rec rcp = st.add(cls + ".Receipt", Store.copy(data), "A");
			Store.put(data, "IDE.YEA", String.valueOf(rcp.year));
			Store.put(data, "IDE.SER", rcp.ser);
			Store.put(data, "IDE.NBR", String.valueOf(rcp.nbr));
			Store.put(data, "DAT", rcp.dat);
		}
		for (DataSet row : rows(data.ds("SAD")))
			Store.put(row, "STA", sta);
	}

	@Override
	protected void stored(Rec r, DataSet reply, AbstractOperation finalAction)
	{
		if (Store.str(r.data, "REF").isEmpty()) {
			Store.put(r.data, "YEA", String.valueOf(r.year));
			Store.put(r.data, "REF", String.valueOf(r.nbr));
		}
	}
}
