/*
 * Stand-in for the absent server: its store. Tables are read from the resources
 * stub/server/<TABLE>.txt: '|'-separated, first line the column names; a column named "X:T" holds
 * Dates (yyyy-MM-dd), "X:N" BigDecimals, "X:D" Doubles, "X:I" Integers, other columns Strings; an
 * empty cell is null and "\n" a line break. The stored records of a document class start from
 * stub/server/doc/<DocumentSimpleName>.txt, whose columns are dotted paths into the document (a
 * number in a path is a row of a sub data set, from 1), and change with every commit; a seed
 * record's date is its DAT column (none without). The server stand-in (StubServer) serialises the
 * calls, so nothing here is synchronised.
 */
package stub.server;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;
import so.util.TableMap;

public class Store
{
	/** A stored document: a copy of its data, with its id, numbering, date and user. */
	public static class Rec
	{
		public final int id, year, nbr;
		public final String cls, ser;
		public DataSet data;
		public Date dat;
		public String usr;

		Rec(int id, String cls, DataSet data, int year, String ser, int nbr)
		{
			this.id = id;
			this.cls = cls;
			this.data = data;
			this.year = year;
			this.ser = ser;
			this.nbr = nbr;
		}
	}

	/** The account movements table (its columns): what the account summaries and balances show. */
	public static final String MOV = "SRV_MOV";
	private static final String[] MOV_COLS = { "ACC_COD", "OPE", "DSC", "SER", "NBR", "ASS_DAT", "CUO_COD", "DEB", "CRE", "DAT" };

	private final Map<String, TableMap> tables = new HashMap<>();
	private final Map<String, List<Rec>> recs = new HashMap<>();
	private final Map<String, Integer> counters = new HashMap<>();
	private int lastId = 1000;

	/** The table of that name (rows may be added), or null when there is no such resource. */
	public TableMap table(String name)
	{
		return tables.computeIfAbsent(name, Store::read);
	}

	public List<Map<String, Object>> rows(String table)
	{
		TableMap t = table(table);
		return t == null ? new ArrayList<>() : t.getRows();
	}

	/** The first row of the table whose column holds the value (Strings compared without case), or null. */
	public Map<String, Object> row(String table, String column, Object value)
	{
		for (Map<String, Object> r : rows(table))
			if (same(r.get(column), value))
				return r;
		return null;
	}

	static boolean same(Object a, Object b)
	{
		return a instanceof String && b instanceof String ? ((String) a).trim().equalsIgnoreCase(((String) b).trim())
				: Objects.equals(a, b) || a != null && b != null && a.toString().equals(b.toString());
	}

	private static TableMap read(String name)
	{
		InputStream in = Store.class.getResourceAsStream("/stub/server/" + name + ".txt");
		if (in == null)
			return null;
		List<String> cols = new ArrayList<>();
		List<Map<String, Object>> rows = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String[] head = r.readLine().split("\\|", -1);
			for (String h : head)
				cols.add(h.replaceAll(":.$", ""));
			for (String line; (line = r.readLine()) != null;) {
				if (line.isBlank() || line.startsWith("#"))
					continue;
				String[] f = line.split("\\|", -1);
				Map<String, Object> row = new LinkedHashMap<>();
				for (int i = 0; i < head.length; i++)
					row.put(cols.get(i), i < f.length ? value(f[i], head[i]) : null);
				rows.add(row);
			}
		} catch (Exception e) {
			throw new IllegalStateException("stub/server/" + name + ".txt: " + e, e);
		}
		return new TableMap(name, cols, rows, 0);
	}

	private static Object value(String cell, String head) throws Exception
	{
		if (cell.isEmpty())
			return null;
		switch (head.matches(".*:.$") ? head.charAt(head.length() - 1) : 'S') {
		case 'T':
			return new SimpleDateFormat("yyyy-MM-dd").parse(cell);
		case 'N':
			return new BigDecimal(cell);
		case 'D':
			return Double.valueOf(cell);
		case 'I':
			return Integer.valueOf(cell);
		default:
			return cell.replace("\\n", "\n");
		}
	}

	/** The stored records of a document class, seeded at first use. */
	public List<Rec> recs(String cls)
	{
		List<Rec> l = recs.get(cls);
		if (l == null) {
			recs.put(cls, l = new ArrayList<>());
			TableMap seed = read("doc/" + cls.substring(cls.lastIndexOf('.') + 1));
			if (seed != null)
				for (Map<String, Object> row : seed.getRows()) {
					DataSet d = blank(cls);
					row.forEach((path, v) -> {
						if (v != null)
							put(d, path, v);
					});
					add(cls, copy(d), "A").dat = (Date) row.get("DAT");
				}
		}
		return l;
	}

	/** An empty document of the class (its data tree), or an empty data set when the class is absent. */
	static DataSet blank(String cls)
	{
		try {
			return (DataSet) Class.forName(cls).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | LinkageError e) {
			return new DataSet();
		}
	}

	/** Sets the field at a dotted path, creating what is missing (a number is a row, from 1). */
	public static void put(DataSet d, String path, Object v)
	{
		node(d, path, true).add(path.substring(path.lastIndexOf('.') + 1)).tryToSetContent(v);
	}

	/** The content at a dotted path (a number is a row, from 1), or null. */
	public static Object get(DataSet d, String path)
	{
		d = node(d, path, false);
		return d == null || d.de(path.substring(path.lastIndexOf('.') + 1)) == null ? null
				: d.de(path.substring(path.lastIndexOf('.') + 1)).getContent();
	}

	/** The data set holding the last name of the path; null when absent and create is false. */
	private static DataSet node(DataSet d, String path, boolean create)
	{
		String[] p = path.split("\\.");
		for (int i = 0; i < p.length - 1 && d != null; i++)
			if (d instanceof SubDataSet && p[i].matches("\\d+")) {
				SubDataSet s = (SubDataSet) d;
				int row = Integer.parseInt(p[i]);
				while (create && s.getRowCount() < row)
					s.addDocument(s.createDocument());
				d = s.getRowCount() < row ? null : s.getRow(row - 1);
			} else
				d = create ? d.seg(p[i]) : d.ds(p[i]);
		return d;
	}

	public static String str(DataSet d, String path)
	{
		Object v = get(d, path);
		return v == null ? "" : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString().trim();
	}

	/** A deep copy of a document's data as a plain data set (sub data sets keep their row classes). */
	public static DataSet copy(DataSet d)
	{
		DataSet c = new DataSet();
		c.copyContentFrom(d);
		return c;
	}

	/**
	 * Stores a new record with the next id and the next number of its class, year and serial; a
	 * record of an office (IDE.COD) that has a serial numbering (D_Numbering) for the year takes
	 * instead its character and the number after its current one (at least its initial one), which
	 * becomes its current number. A record without a serial (null) is numbered in its class and
	 * year only.
	 */
	public Rec add(String cls, DataSet data, String ser)
	{
		Rec r = next(cls, data, ser, true);
		data.add("INSTANCE_ID").tryToSetContent(r.id);
		recs(cls).add(r);
		return r;
	}

	/** The record that add would store, not stored; its id and number are taken only when take is true. */
	public Rec next(String cls, DataSet data, String ser, boolean take)
	{
		int year = Calendar.getInstance().get(Calendar.YEAR);
		Rec s = null;
		for (Rec n : ser == null || str(data, "IDE.COD").isEmpty() ? List.<Rec>of() : recs("un.accounts.serial.numbering.D_Numbering"))
			if (same(str(n.data, "SIT.COD"), str(data, "IDE.COD")) && str(n.data, "YER").equals("" + year))
				s = n;
		int nbr = s == null ? counters.getOrDefault(cls + '|' + year + '|' + ser, 0) + 1
				: Math.max(num(get(s.data, "SER.CUR")).intValue() + 1, num(get(s.data, "SER.INI")).intValue());
		if (s == null && take)
			counters.put(cls + '|' + year + '|' + ser, nbr);
		if (s != null) {
			ser = str(s.data, "CHR");
			if (take)
				put(s.data, "SER.CUR", String.valueOf(nbr));
		}
		Rec r = new Rec(take ? ++lastId : lastId + 1, cls, data, year, ser, nbr);
		r.dat = new Date();
		r.usr = ClientBinderInfo.getUserProperty("user");
		return r;
	}

	public void remove(Rec r)
	{
		recs(r.cls).remove(r);
	}

	/** The record of the class with that INSTANCE_ID, or null. */
	public Rec rec(String cls, Object id)
	{
		for (Rec r : recs(cls))
			if (id != null && String.valueOf(r.id).equals(id instanceof Number ? "" + ((Number) id).intValue() : id.toString().trim()))
				return r;
		return null;
	}

	/** The record of the class whose field at the path holds the value, or null. */
	public Rec rec(String cls, String path, Object value)
	{
		for (Rec r : recs(cls))
			if (same(get(r.data, path), value))
				return r;
		return null;
	}

	/** Adds a movement to an account (debit or credit may be null). */
	public void move(String acc, String ope, String dsc, String ser, String nbr, Date assDat, String cuo,
			BigDecimal deb, BigDecimal cre, Date dat)
	{
		Map<String, Object> m = new LinkedHashMap<>();
		Object[] v = { acc, ope, dsc, ser, nbr, assDat, cuo, deb, cre, dat };
		for (int i = 0; i < v.length; i++)
			m.put(MOV_COLS[i], v[i]);
		rows(MOV).add(m);
	}

	/** The movements of an account, by date. */
	public List<Map<String, Object>> movements(String acc)
	{
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> m : rows(MOV))
			if (same(m.get("ACC_COD"), acc))
				l.add(m);
		l.sort((a, b) -> ((Date) a.get("DAT")).compareTo((Date) b.get("DAT")));
		return l;
	}

	/** Credits minus debits of an account's movements up to a day (inclusive; null = all). */
	public BigDecimal balance(String acc, Date upTo)
	{
		BigDecimal b = BigDecimal.ZERO;
		for (Map<String, Object> m : movements(acc))
			if (upTo == null || day((Date) m.get("DAT")) <= day(upTo))
				b = b.add(num(m.get("CRE"))).subtract(num(m.get("DEB")));
		return b;
	}

	public static BigDecimal num(Object v)
	{
		return v == null || v.toString().isBlank() ? BigDecimal.ZERO : new BigDecimal(v.toString().trim());
	}

	/** A date as the number yyyyMMdd, to compare days. */
	public static int day(Date d)
	{
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(d));
	}
}
