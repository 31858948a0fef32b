/*
 * Stand-in for the absent server: the answers every document shares, and the base of the answers
 * of one document class. For a document class D_X StubServer uses the class stub.server.H_X when
 * there is one (a subclass of this; answer, commit and the hooks may be overridden), else this one.
 * Shared: the signed-in user's authorised offices, receipts as zipped PDF, company, declarant and
 * credit account look-ups, account summaries, and the commit of a document (store, delete, change
 * status).
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;

import stub.server.Store.Rec;

public class Handler
{
	/** Codes that ask for the authorised offices in every document (1077 only in D_cashDeclIn). */
	private static final Set<Integer> OFFICES = Set.of(3054, 1078, 1036, 2047, 2085, 3055);
	/** Codes that ask for a receipt (1227: SAD and release order) as a zipped PDF. */
	private static final Set<Integer> RECEIPTS = Set.of(1081, 1224, 1226, 1227);
	/** Top-level members a receipt leaves out: entry areas and session facts. */
	private static final Set<String> HIDDEN = Set.of("TMP", "TMZ", "LNG", "LCT", "USR_CUOS", "USR_OWNER");
	static final String DATE = "dd/MM/yyyy";

	protected Store st;
	/** The document class this handler answers for. */
	protected String cls;

	/** Answers a server call made inside the document's transaction. */
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		if (OFFICES.contains(code) || code == 1077 && cls.endsWith(".D_cashDeclIn"))
			return offices();
		if (RECEIPTS.contains(code))
			return receipt(code, doc, next(doc));
		throw new UnsupportedOperationException("Server stand-in: no answer to " + code + " for " + cls);
	}

	/** The record the commit of the document will store, as it will be numbered (looked up: no number is taken). */
	protected Rec next(Document doc)
	{
		Rec r = st.rec(cls, Store.get(doc, "INSTANCE_ID"));
		return r != null ? r : st.next(cls, doc, serial(doc), false);
	}

	/** Answers a server event sent outside a transaction: the receipt of a committed document. */
	public DataSet event(int code, DataSet criteria) throws Exception
	{
		if (!RECEIPTS.contains(code))
			throw new UnsupportedOperationException("Server stand-in: no event " + code + " for " + cls);
		for (Data c : criteria.getChildren()) {
			Rec r = Set.of("LNG", "LCT", "TAX").contains(c.getName()) ? null : st.rec(cls, c.getName(), c.getContent());
			if (r != null)
				return receipt(code, r.data, r);
		}
		DataSet res = new DataSet();
		res.add("ERR").tryToSetContent("Document not found");
		return res;
	}

	/** Answers a client event on a stored document's keys: its printout, the PDF as the set's content. */
	public DataSet clientEvent(int code, DataSet keys) throws Exception
	{
		Rec r = st.rec(cls, Store.get(keys, "INSTANCE_ID"));
		if (r == null)
			throw new IllegalArgumentException("Document not found");
		DataSet res = new DataSet();
		res.tryToSetContent(receipt(code, r.data, r).de("PDF").getContent());
		return res;
	}

	/** The user's authorised offices, a comma list ("" = all). */
	protected DataSet offices()
	{
		String o = ClientBinderInfo.getUserProperty("offices");
		if (o == null) {
			Map<String, Object> u = st.row("SRV_USR", "USR_COD", ClientBinderInfo.getUserProperty("user"));
			o = u == null || u.get("CUO_COD") == null ? "" : u.get("CUO_COD").toString();
		}
		DataSet res = new DataSet();
		res.add("User authorized customs offices").tryToSetContent(o.replace(" ", ""));
		return res;
	}

	/** The office's row of UN_CUO_TAB; refused when unknown or not among the user's authorised offices. */
	protected Map<String, Object> office(String cuo)
	{
		Map<String, Object> o = st.row("UN_CUO_TAB", "CUO_COD", cuo);
		String mine = offices().de("User authorized customs offices").getString("");
		if (o == null || !mine.isEmpty() && !Arrays.asList(mine.split(",")).contains(o.get("CUO_COD")))
			throw new IllegalArgumentException("Customs office " + cuo + " is not one of the user's offices");
		return o;
	}

	/** Company COD valid at DAT: NAM and ADD, both absent when unknown. */
	protected DataSet company(DataSet req)
	{
		return party("SRV_CMP", "CMP", req);
	}

	/** Declarant COD valid at DAT: NAM and ADD, both absent when unknown. */
	protected DataSet declarant(DataSet req)
	{
		return party("SRV_DEC", "DEC", req);
	}

	protected DataSet party(String table, String p, DataSet req)
	{
		Date at = Store.get(req, "DAT") instanceof Date ? (Date) Store.get(req, "DAT") : new Date();
		DataSet res = new DataSet();
		for (Map<String, Object> r : st.rows(table))
			if (Store.same(r.get(p + "_COD"), Store.str(req, "COD")) && valid(r, at)) {
				res.add("NAM").tryToSetContent(r.get(p + "_NAM"));
				res.add("ADD").tryToSetContent(r.get(p + "_ADD"));
				break;
			}
		return res;
	}

	/** The stored credit account (D_MngCreAcc) with that code, or null. */
	protected Rec creditAccount(String cod)
	{
		return st.rec("un.accounts.MngCreAcc.D_MngCreAcc", "ACC.COD", cod);
	}

	/** Credit account COD: Err_flg "0", its holder HOL (declarant, else company) and balance BAL; else Err_flg "Account not found". */
	protected DataSet creditAccount(DataSet req)
	{
		DataSet res = new DataSet();
		Rec a = creditAccount(Store.str(req, "COD"));
		res.add("Err_flg").tryToSetContent(a == null ? "Account not found" : "0");
		if (a != null) {
			String dec = Store.str(a.data, "ACC.OWN.DEC");
			res.add("HOL").tryToSetContent(dec.isEmpty() ? Store.str(a.data, "ACC.OWN.CMP") : dec);
			res.add("BAL").tryToSetContent(st.balance(Store.str(a.data, "ACC.COD"), null));
		}
		return res;
	}

	/** Whether a row's BEG..END validity (either may be empty) covers the day. */
	static boolean valid(Map<String, Object> r, Date at)
	{
		return (r.get("BEG") == null || Store.day((Date) r.get("BEG")) <= Store.day(at))
				&& (r.get("END") == null || Store.day((Date) r.get("END")) >= Store.day(at));
	}

	/**
	 * Account summary of this class's account ACC.COD: its movements between ACC.SUM.DAT.BEG and END
	 * (all when both are empty) as RES rows of 9 columns (operation, description, serial, number,
	 * assessment date, office, debit, credit, date), and REM, the remaining amount at END: ACC.AMT
	 * (of the request, else the stored account) plus credits minus debits. ERR when none.
	 */
	protected DataSet summary(DataSet req)
	{
		DataSet res = new DataSet();
		String acc = Store.str(req, "ACC.COD");
		Rec r = st.rec(cls, "ACC.COD", acc);
		Date beg = (Date) Store.get(req, "ACC.SUM.DAT.BEG"), end = (Date) Store.get(req, "ACC.SUM.DAT.END");
		List<String[]> rows = new ArrayList<>();
		if (r != null)
			for (Map<String, Object> m : st.movements(acc)) {
				int d = Store.day((Date) m.get("DAT"));
				if ((beg == null || d >= Store.day(beg)) && (end == null || d <= Store.day(end)))
					rows.add(new String[] { text(m.get("OPE")), text(m.get("DSC")), text(m.get("SER")), text(m.get("NBR")),
							text(m.get("ASS_DAT")), text(m.get("CUO_COD")), amount(m.get("DEB")), amount(m.get("CRE")), text(m.get("DAT")) });
			}
		if (r == null || rows.isEmpty()) {
			res.add("ERR").tryToSetContent(r == null ? "Account not found" : "No movement found for this period");
			return res;
		}
		Object amt = Store.get(req, "ACC.AMT") != null ? Store.get(req, "ACC.AMT") : Store.get(r.data, "ACC.AMT");
		res.add("RES").tryToSetContent(rows.toArray(new String[0][]));
		res.add("REM").tryToSetContent(Store.num(amt).add(st.balance(acc, end)));
		return res;
	}

	private static String amount(Object v)
	{
		return v == null ? "" : Store.num(v).setScale(2).toPlainString();
	}

	static String text(Object v)
	{
		if (v instanceof Date)
			return new SimpleDateFormat(DATE).format((Date) v);
		if (v instanceof BigDecimal)
			return ((BigDecimal) v).toPlainString();
		if (v instanceof String[])
			return String.join(", ", (String[]) v);
		return v == null || v instanceof DataSet || v instanceof Object[] || v instanceof byte[] ? "" : v.toString().trim();
	}

	// ---- commit ----

	/** The path of the field that holds the record's status, or null. */
	protected String statusPath()
	{
		return null;
	}

	/** The path of the record's own key (unique in its class), or null. */
	protected String keyPath()
	{
		return null;
	}

	/** The status a status operation sets, or null for an operation that stores the document. */
	protected String status(String operation)
	{
		switch (operation) {
		case "Activate":
			return "Active";
		case "Validate":
			return "Validated";
		case "Suspend":
			return "Suspended";
		default:
			return null;
		}
	}

	/** The serial of a new record's number. */
	protected String serial(DataSet data)
	{
		return "A";
	}

	/** Computes what the server sets in the data before it is stored (r is null for a new record). */
	protected void prepare(DataSet data, Rec r) throws Exception
	{
	}

	/** Adds the document's own reply after it is stored (or its status changed) by the final action. */
	protected void stored(Rec r, DataSet reply, AbstractOperation finalAction)
	{
	}

	/** Refuses (by throwing) or prepares the deletion of a record. */
	protected void deleting(Rec r) throws Exception
	{
	}

	/**
	 * Carries out a final action: delete (in an operation named "... Delete"), a status
	 * operation (status(name)), or storing the document (new, or replacing the record the operation
	 * was started on). Answers EVENT_RESULT_DATASET {INSTANCE_ID, IDE {YEA, SER, NBR}, DAT} and what
	 * stored() adds.
	 */
	public DataSet commit(Document doc, AbstractOperation op, AbstractOperation fa) throws Exception
	{
		String opName = op == null ? "" : op.getName();
		Object id = Store.get(doc, "INSTANCE_ID");
		if (id == null && doc.getFinderSelectedDocument() != null)
			id = Store.get(doc.getFinderSelectedDocument(), "INSTANCE_ID");
		Rec r = id == null ? null : st.rec(cls, id);
		if (r == null && (op != null && op.isFinder() || opName.endsWith("Delete")))
			throw new IllegalStateException("The stored document was not found");
		DataSet reply = new DataSet();
		if (opName.endsWith("Delete")) {
			deleting(r);
			st.remove(r);
		} else {
			DataSet data = Store.copy(doc);
			String sta = status(opName), path = statusPath();
			if (sta != null && path != null && r != null && sta.equals(Store.str(r.data, path)))
				throw new IllegalStateException("The status is already " + sta);
			prepare(data, r);
			Rec same = keyPath() == null ? null : st.rec(cls, keyPath(), Store.get(data, keyPath()));
			if (same != null && same != r)
				throw new IllegalStateException(Store.str(data, keyPath()) + " already exists");
			if (r == null)
				r = st.add(cls, data, serial(data));
			else {
				data.add("INSTANCE_ID").tryToSetContent(r.id);
				r.data = data;
			}
			if (path != null && (sta != null || Store.get(data, path) == null))
				Store.put(data, path, sta != null ? sta : "Stored");
			stored(r, reply, fa);
		}
		DataSet res = reply.seg("EVENT_RESULT_DATASET");
		res.add("INSTANCE_ID").tryToSetContent(r == null ? null : r.id);
		if (r != null) {
			Store.put(res, "IDE.YEA", String.valueOf(r.year));
			Store.put(res, "IDE.SER", r.ser);
			Store.put(res, "IDE.NBR", r.nbr);
			res.add("DAT").tryToSetContent(r.dat);
		}
		return reply;
	}

	// ---- receipts ----

	/** The lines a receipt shows of a document: its filled fields, by path. */
	protected List<String> receiptLines(DataSet data)
	{
		List<String> out = new ArrayList<>();
		fields("", data, out);
		return out;
	}

	private static void fields(String prefix, DataSet d, List<String> out)
	{
		if (d instanceof SubDataSet) {
			for (int i = 0; i < ((SubDataSet) d).getRowCount(); i++)
				fields(prefix + (i + 1) + ".", ((SubDataSet) d).getRow(i), out);
			return;
		}
		for (Data c : d.getChildren()) {
			String n = c.getName();
			if (n.equals("keys") || prefix.isEmpty() && HIDDEN.contains(n))
				continue;
			if (c instanceof DataSet)
				fields(n.equals("normal") ? prefix : prefix + n + ".", (DataSet) c, out);
			else if (!text(c.getContent()).isEmpty())
				out.add(prefix + n + ": " + text(c.getContent()).replace("\n", "\n    "));
		}
	}

	/**
	 * The receipt of a document (r: its stored record, or the one its commit will store) as PDF,
	 * headed with the document's IDE.YEA, SER and NBR and its DAT when it holds them, else the record's
	 * numbers and date.
	 */
	protected DataSet receipt(int code, DataSet data, Rec r) throws Exception
	{
		List<String> lines = new ArrayList<>();
		String title = cls.substring(cls.lastIndexOf('.') + 1);
		for (ClientBinderInfo b : ClientBinderInfo.getBinders())
			if (b.getDocumentClassName().equals(cls))
				title = b.getTitle();
		lines.add(title);
		lines.add(code == 1227 ? "SAD and release order" : "Receipt");
		boolean own = !Store.str(data, "IDE.NBR").isEmpty();
		String ide = own ? Store.str(data, "IDE.YEA") + " " + Store.str(data, "IDE.SER") + " " + Store.str(data, "IDE.NBR")
				: r.year + " " + r.ser + " " + r.nbr;
		Object dat = own ? Store.get(data, "DAT") : null;
		lines.add("Reference: " + ide + "   Date: " + text(dat != null ? dat : r.dat) + "   User: " + r.usr);
		lines.add("");
		lines.addAll(receiptLines(data));
		DataSet res = new DataSet();
		res.add("PDF").tryToSetContent(zippedPdf(lines));
		return res;
	}

	/** A PDF of the lines (the first as title), zipped as the single entry of a zip file. */
	static byte[] zippedPdf(List<String> lines) throws Exception
	{
		List<String> all = new ArrayList<>();
		for (String l : lines)
			for (String s : l.split("\n"))
				all.add(s.replaceAll("[^\\x20-\\x7e\\xa0-\\xff]", "?"));
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		try (PDDocument d = new PDDocument()) {
			PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
			for (int i = 0; i < all.size(); i += 50) {
				PDPage page = new PDPage(PDRectangle.A4);
				d.addPage(page);
				try (PDPageContentStream cs = new PDPageContentStream(d, page)) {
					cs.beginText();
					cs.setLeading(15);
					cs.newLineAtOffset(50, 790);
					for (int j = i; j < Math.min(i + 50, all.size()); j++) {
						cs.setFont(font, j == 0 ? 14 : 10);
						cs.showText(all.get(j));
						cs.newLine();
					}
					cs.endText();
				}
			}
			d.save(pdf);
		}
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(zip)) {
			z.putNextEntry(new ZipEntry("receipt.pdf"));
			z.write(pdf.toByteArray());
			z.closeEntry();
		}
		return zip.toByteArray();
	}
}
