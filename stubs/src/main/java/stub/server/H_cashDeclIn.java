/*
 * Stand-in for the absent server: the answers for the cash declaration payment
 * (un.accounts.cashDeclIn.D_cashDeclIn). 1026/1027: declarant/company name and address; 1028: a
 * declaration by office and assessment year, serial and number, 1080: by barcode (a
 * DocumentRead_Item, type 3 when there is none), with the amount still to be paid (its taxes less
 * what receipts paid, negative when overpaid) and the receipt that settled it (for an overpaid one,
 * its refund: RFD); 1177: the amount by tax of the declarations (in the receipt's office when a row
 * names none) and other duties, rows without amount left out; 1227: the
 * declarations and release orders of a stored receipt as PDF (ERR when it cannot be made). Storing
 * a new receipt marks its declarations paid; the stored receipt keeps its year, serial and number.
 */
package stub.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;
import so.kernel.core.rules.DocumentRead_Item;

import stub.server.Store.Rec;

public class H_cashDeclIn extends Handler
{
	@Override
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		switch (code) {
		case 1026:
			return declarant(req);
		case 1027:
			return company(req);
		case 1028:
			return read(sad(Store.str(req, "IDE.COD"), Store.str(req, "ASS.YEA"), Store.str(req, "ASS.SER"), Store.str(req, "ASS.NBR")));
		case 1080:
			return read(st.row("SRV_SAD", "BAR", Store.str(req, "IDE.BAR")));
		case 1177:
			return taxes(doc, req);
		case 1227:
			return release(st.rec(cls, Store.get(doc, "INSTANCE_ID")));
		default:
			return super.answer(doc, code, req);
		}
	}

	protected Map<String, Object> sad(String cuo, String yea, String ser, String nbr)
	{
		for (Map<String, Object> r : st.rows("SRV_SAD"))
			if (Store.same(r.get("CUO_COD"), cuo) && Store.same(r.get("ASS_YEA"), yea) && Store.same(r.get("ASS_SER"), ser)
					&& Store.same(r.get("ASS_NBR"), nbr))
				return r;
		return null;
	}

	protected List<Map<String, Object>> taxesOf(Map<String, Object> s)
	{
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> t : st.rows("SRV_TAX"))
			if (Store.same(t.get("CUO_COD"), s.get("CUO_COD")) && Store.same(t.get("ASS_YEA"), s.get("ASS_YEA"))
					&& Store.same(t.get("ASS_SER"), s.get("ASS_SER")) && Store.same(t.get("ASS_NBR"), s.get("ASS_NBR")))
				l.add(t);
		return l;
	}

	/** What the stored receipts paid of a declaration. */
	protected BigDecimal paid(Map<String, Object> s)
	{
		BigDecimal p = BigDecimal.ZERO;
		for (Rec r : st.recs("un.accounts.cashDeclIn.D_cashDeclIn"))
			for (DataSet row : rows(r.data.ds("SAD")))
				if (Store.same(Store.str(row, "CUO.COD"), s.get("CUO_COD")) && Store.same(Store.str(row, "ASS.YEA"), s.get("ASS_YEA"))
						&& Store.same(Store.str(row, "ASS.SER"), s.get("ASS_SER")) && Store.same(Store.str(row, "ASS.NBR"), s.get("ASS_NBR")))
					p = p.add(Store.num(Store.get(row, "AMT")));
		return p;
	}

	protected static List<DataSet> rows(Object sds)
	{
		List<DataSet> l = new ArrayList<>();
		for (int i = 0; sds instanceof SubDataSet && i < ((SubDataSet) sds).getRowCount(); i++)
			l.add(((SubDataSet) sds).getRow(i));
		return l;
	}

	/** The declaration as a read item: type 3 when absent. */
	protected DataSet read(Map<String, Object> s)
	{
		DataSet res = new DataSet();
		if (s == null) {
			res.tryToSetContent(new DocumentRead_Item(3, null));
			return res;
		}
		DataSet n = new DataSet();
		String party = "I".equals(s.get("FLW")) ? "CMP.CON." : "CMP.EXP.";
		Map<String, Object> cmp = st.row("SRV_CMP", "CMP_COD", s.get("CMP_COD"));
		Store.put(n, party + "COD", s.get("CMP_COD"));
		Store.put(n, party + "NAM", cmp == null ? null : cmp.get("CMP_NAM") + "\n" + cmp.get("CMP_ADD"));
		BigDecimal dty = BigDecimal.ZERO;
		for (Map<String, Object> t : taxesOf(s))
			dty = dty.add(Store.num(t.get("AMT")));
		String[][] map = { { "DEC.COD", "DEC_COD" }, { "PTY.FLW", "FLW" }, { "IDE.TYP.SAD", "TYP_SAD" }, { "IDE.TYP.PRC", "TYP_PRC" },
				{ "DEC.REF.YER", "DEC_YEA" }, { "DEC.REF.NBR", "DEC_REF" }, { "FIN.ACC", "ACC_COD" }, { "IDE.CUO.COD", "CUO_COD" },
				{ "AST.RYR", "ASS_YEA" }, { "IDE.REG.SER", "REG_SER" }, { "IDE.REG.NBR", "REG_NBR" }, { "AST.AYR", "ASS_YEA" },
				{ "IDE.AST.SER", "ASS_SER" }, { "IDE.AST.NBR", "ASS_NBR" }, { "DID", "DID" } };
		for (String[] m : map)
			Store.put(n, m[0], s.get(m[1]));
		Map<String, Object> cuo = st.row("UN_CUO_TAB", "CUO_COD", s.get("CUO_COD"));
		Store.put(n, "IDE.CUO.NAM", cuo == null ? null : cuo.get("CUO_NAM"));
		Store.put(n, "FIN.AMT.DTY", dty);
		BigDecimal tbp = dty.subtract(paid(s));
		Store.put(n, "FIN.AMT.TBP", tbp);
		Store.put(n, "IDE.RCP.SER", "1".equals(s.get(tbp.signum() < 0 ? "RFD" : "PAID")) ? "A" : "");
		res.tryToSetContent(new DocumentRead_Item(1, n));
		return res;
	}

	/** The amount by tax of the declaration rows (their taxes) and other duty rows: rows "1".."n". */
	protected DataSet taxes(Document doc, DataSet req)
	{
		Map<String, Object[]> by = new LinkedHashMap<>();
		for (DataSet row : rows(Store.get(req, "SAD"))) {
			String cuo = Store.str(row, "CUO.COD").isEmpty() ? Store.str(doc, "IDE.COD") : Store.str(row, "CUO.COD");
			Map<String, Object> s = Store.str(row, "AMT").isEmpty() ? null
					: sad(cuo, Store.str(row, "ASS.YEA"), Store.str(row, "ASS.SER"), Store.str(row, "ASS.NBR"));
			for (Map<String, Object> t : s == null ? new ArrayList<Map<String, Object>>() : taxesOf(s))
				add(by, (String) t.get("TAX_COD"), t.get("TAX_DSC"), Store.num(t.get("AMT")));
		}
		for (DataSet row : rows(Store.get(req, "OTH")))
			if (!Store.str(row, "AMT").isEmpty())
				add(by, Store.str(row, "COD"), Store.get(row, "NAM"), Store.num(Store.get(row, "AMT")));
		DataSet res = new DataSet();
		int i = 0;
		for (Map.Entry<String, Object[]> e : by.entrySet()) {
			DataSet r = res.seg("" + ++i);
			r.add("COD").tryToSetContent(e.getKey());
			r.add("NAM").tryToSetContent(e.getValue()[0]);
			r.add("AMT").tryToSetContent(e.getValue()[1]);
		}
		return res;
	}

	private static void add(Map<String, Object[]> by, String cod, Object nam, BigDecimal amt)
	{
		Object[] v = by.computeIfAbsent(cod, k -> new Object[] { nam, BigDecimal.ZERO });
		v[1] = ((BigDecimal) v[1]).add(amt);
	}

	/** The declarations a stored receipt paid, each with its release order. */
	private DataSet release(Rec r) throws Exception
	{
		DataSet res = new DataSet();
		List<String> lines = new ArrayList<>();
		lines.add("Declaration(s) and release order(s)");
		for (DataSet row : r == null ? new ArrayList<DataSet>() : rows(r.data.ds("SAD"))) {
			Map<String, Object> s = sad(Store.str(row, "CUO.COD"), Store.str(row, "ASS.YEA"), Store.str(row, "ASS.SER"), Store.str(row, "ASS.NBR"));
			if (s == null || !"1".equals(s.get("PAID"))) {
				res.add("ERR").tryToSetContent("Declaration " + Store.str(row, "ASS.YEA") + " " + Store.str(row, "ASS.SER") + " "
						+ Store.str(row, "ASS.NBR") + " is not paid");
				return res;
			}
			lines.add("");
			lines.add("Declaration " + s.get("DEC_YEA") + " " + s.get("DEC_REF") + ", declarant " + s.get("DEC_COD") + ", office "
					+ s.get("CUO_COD") + ", assessment " + s.get("ASS_YEA") + " " + s.get("ASS_SER") + " " + s.get("ASS_NBR") + " of "
					+ text(s.get("ASS_DAT")) + ", model " + Store.str(row, "MOD") + ", amount " + Store.str(row, "AMT"));
			for (Map<String, Object> t : taxesOf(s))
				lines.add("    " + t.get("TAX_COD") + " " + t.get("TAX_DSC") + ": " + Store.num(t.get("AMT")).toPlainString());
			lines.add("Release order: the goods may be released, paid by receipt " + r.year + " " + r.ser + " " + r.nbr + " of " + text(r.dat));
		}
		if (lines.size() == 1)
			res.add("ERR").tryToSetContent("No paid declaration found");
		else
			res.add("PDF").tryToSetContent(zippedPdf(lines));
		return res;
	}

	/** The stored receipt keeps its year, serial and number. */
	@Override
	protected void stored(Rec r, DataSet reply, AbstractOperation finalAction)
	{
		Store.put(r.data, "IDE.YEA", String.valueOf(r.year));
		Store.put(r.data, "IDE.SER", r.ser);
		Store.put(r.data, "IDE.NBR", r.nbr);
	}

	/** A new receipt: its declarations must still be unpaid, and are paid from then on. */
	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		if (r == null)
			pay(data);
	}

	/** Marks the declarations of the data paid: each must be found and still unpaid. */
	protected void pay(DataSet data)
	{
		List<Map<String, Object>> sads = new ArrayList<>();
		for (DataSet row : rows(data.ds("SAD"))) {
			Map<String, Object> s = sad(Store.str(row, "CUO.COD"), Store.str(row, "ASS.YEA"), Store.str(row, "ASS.SER"), Store.str(row, "ASS.NBR"));
			if (s == null || "1".equals(s.get("PAID")))
				throw new IllegalStateException("Declaration " + Store.str(row, "ASS.YEA") + " " + Store.str(row, "ASS.SER") + " "
						+ Store.str(row, "ASS.NBR") + (s == null ? " not found" : " already paid"));
			sads.add(s);
		}
		for (Map<String, Object> s : sads)
			s.put("PAID", "1");
	}
}
