/*
 * Jobs of the other payment document, run from the desktop as a user would: receive other payments
 * and save them with a numbered receipt, the saves the checks refuse, and the end-of-transaction
 * dialog (reprint, condensed print, e-mail, close and start New).
 */
package un.accounts.cashOthIn.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.client.elf.ElfField;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import un.accounts.Dialogs;

/**
 * Public because row and control are also used by the declaration receipt tests.
 */
public class CashOthInTest
{
	private static final String DOC = "un.accounts.cashOthIn.D_cashOthIn";

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	public static DataSet row(DataSet doc, String table, int rank)
	{
		// The table must be a KNumberedSubDataSet, or the cast fails; the tests pass ranks counted
		// from 1.
		return ((KNumberedSubDataSet) doc.ds(table)).at(rank);
	}

	/** The stored record of a document class with that receipt number. */
	public static DataSet stored(String cls, Object nbr)
	{
		// Returns the first stored record whose IDE.NBR content equals the number, or null when
		// none does.
		for (DataSet r : ConnectionToServer.getConnection().find(cls))
			if (r.ds("IDE").de("NBR").getContent().equals(nbr))
				return r;
		return null;
	}

	/** The control of the page bound to the field. */
	public static Component control(Container c, DataField f)
	{
		for (Component child : c.getComponents()) {
			// Matches by identity with the given field, depth-first, and returns the ElfField's
			// first child, the Swing control itself.
			if (child instanceof ElfField e && e.getFacetObj() != null && e.getFacetObj().getDataField() == f)
				return e.getComponent(0);
			Component found = child instanceof Container k ? control(k, f) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Whether a file written after start in the folder has that ending or holds that text. */
	public static boolean newer(String dir, long start, String what) throws Exception
	{
		// The folder path is relative to the working directory; listing fails if the folder does
		// not exist.
		try (Stream<Path> files = Files.list(Path.of(dir))) {
			return files.anyMatch(f -> {
				try {
					// Allows one second before start for coarse file timestamps; a file matches if
					// its name ends with the text or its content contains it, and a file that
					// cannot be read counts as no match.
					return Files.getLastModifiedTime(f).toMillis() >= start - 1000
							&& (f.toString().endsWith(what) || Files.readString(f).contains(what));
				} catch (Exception e) {
					return false;
				}
			});
		}
	}

	@Test
	void receiveOtherPayments() throws Exception
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		Document doc = w.getDocument();
		VD_cashOthIn vd = (VD_cashOthIn) w.getVisualDocument();
		// The office list offers exactly two offices.
		assertEquals(2, ((JComboBox<?>) control(vd, doc.ds("IDE").de("COD"))).getItemCount());
		doc.ds("IDE").de("COD").tryToSetContent("CUO03");
		assertTrue(doc.ds("IDE").de("COD").getErrorText().contains("not authorized to process this in this office"));
		doc.ds("IDE").de("COD").tryToSetContent("CUO01");
		assertNull(doc.ds("IDE").de("COD").getErrorText());

		DataSet tra = doc.ds("TRA");
		tra.ds("DEC").de("COD").tryToSetContent("D009");
		assertEquals("Declarant code incorrect", tra.ds("DEC").de("COD").getErrorText());
		tra.ds("DEC").de("COD").tryToSetContent("D001");
		assertEquals("Swift Clearing Agency", tra.de("NAM").getContent());
		tra.ds("CMP").de("COD").tryToSetContent("C0003");
		assertEquals("Sunrise Logistics SA", tra.de("NAM").getContent());

		// a fee with free remarks, then a fine whose remarks follow UN11 and whose declaration is checked
		DataSet fee = row(doc, "OTH", 1), fine = row(doc, "OTH", 2);
		fee.de("COD").tryToSetContent("FEE");
		fee.de("REF").tryToSetContent("Copy of file");
		fee.de("AMT").tryToSetContent(new BigDecimal("150"));
		doc.ds("FCY").ds("CUR").de("COD").tryToSetContent("USD");
		// 150 in USD shows 60, and the later total of 200 shows 80: both at 2.5 local units per
		// dollar.
		assertEquals(60.0, doc.ds("FCY").ds("CUR").de("AMT").getDouble(0));
		assertEquals("US dollar", doc.ds("FCY").ds("CUR").de("NAM").getContent());
		// A reference typed before the code is cleared once FIN is chosen.
		fine.de("REF").tryToSetContent("late entry");
		fine.de("COD").tryToSetContent("FIN");
		assertEquals("", fine.de("REF").getContent());
		JTextField ref = (JTextField) control(vd, fine.de("REF"));
		ref.setText("late entry 2025");
		// Typed through the control, the text is upper-cased and the digits are left out, as the
		// expected content shows.
		ref.postActionEvent();
		assertEquals("LATE ENTRY ", fine.de("REF").getContent());
		fine.de("YEA").tryToSetContent("2025");
		fine.de("OFF").tryToSetContent("CUO01");
		fine.de("SER").tryToSetContent("L");
		fine.de("NBR").tryToSetContent("999");
		// The missing declaration is reported on YEA, while success is checked on NBR.
		assertEquals("Declaration CUO01 2025 L 999 not found", fine.de("YEA").getErrorText());
		fine.de("NBR").tryToSetContent("501");
		assertNull(fine.de("NBR").getErrorText());
		fine.de("AMT").tryToSetContent(new BigDecimal("50"));
		// 150 of fee plus 50 of fine makes 200.
		assertEquals(0, new BigDecimal(200).compareTo((BigDecimal) doc.ds("AMT").de("TOT").getContent()));
		assertEquals(80.0, doc.ds("FCY").ds("CUR").de("AMT").getDouble(0));

		// cash and a cheque tendered: change given back, amount collected equals the amount to pay
		row(doc, "MOP", 1).de("COD").tryToSetContent("CSH");
		row(doc, "MOP", 1).de("TEN").tryToSetContent(new BigDecimal("100"));
		row(doc, "MOP", 2).de("COD").tryToSetContent("CHQ");
		row(doc, "MOP", 2).de("BNK").tryToSetContent("B01");
		row(doc, "MOP", 2).de("TEN").tryToSetContent(new BigDecimal("150"));
		DataSet amt = doc.ds("AMT");
		// 100 + 150 = 250 tendered against 200 due: 50 is given back and 200 collected, each shown
		// with two decimals.
		assertEquals("250.00 50.00 200.00", amt.de("TEN").getString("") + " " + amt.de("CHG").getString("") + " " + amt.de("MOP").getString(""));

		// Taken before the save so that newer() only counts files this save wrote.
		long start = System.currentTimeMillis();
		List<String> shown = Dialogs.answering(() -> assertTrue(w.finalAction(258)), "OK", "Close");
		assertTrue(shown.get(0).startsWith("Do you want to print receipt:"));
		assertTrue(shown.get(1).startsWith("Store is done."));
		assertTrue(newer("target/print", start, ".pdf"));
		assertTrue(w.isClosed());
		// The receipt number appears in the store message surrounded by spaces.
		assertTrue(shown.get(1).contains(" " + doc.ds("IDE").de("NBR").getInt(0) + " "));
		DataSet saved = stored(DOC, doc.ds("IDE").de("NBR").getContent());
		assertEquals("Sunrise Logistics SA", saved.ds("TRA").de("NAM").getContent());
		assertEquals("501", row(saved, "OTH", 2).de("NBR").getContent());
		assertEquals(doc.de("DAT").getContent(), saved.de("DAT").getContent());
	}

	@Test
	void savesRefusedByTheChecks()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		Document doc = w.getDocument();
		// A document with no transaction is refused with the zero-total error.
		assertEquals("ERROR: Total amount for transactions cannot be equal to zero",
				Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK").get(0));
		row(doc, "OTH", 1).de("COD").tryToSetContent("AUC");
		row(doc, "OTH", 1).de("AMT").tryToSetContent(new BigDecimal("80"));
		row(doc, "MOP", 1).de("COD").tryToSetContent("CSH");
		row(doc, "MOP", 1).de("TEN").tryToSetContent(new BigDecimal("60"));
		// 60 tendered against 80 due is refused.
		assertEquals("ERROR: Amount to be paid is not equal to amount collected",
				Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK").get(0));
		// cash may not be given twice, cheques may
		assertTrue(Dialogs.answering(() -> row(doc, "MOP", 2).de("COD").tryToSetContent("CSH"), "OK").get(0)
				.startsWith("ERROR: Only those means of payment that require a bank code may be duplicated"));
		// The refused duplicate cash leaves row 2 empty.
		assertEquals("", row(doc, "MOP", 2).de("COD").getString(""));
		row(doc, "MOP", 2).de("COD").tryToSetContent("CHQ");
		// A second cheque is accepted, since cheques need a bank code.
		row(doc, "MOP", 3).de("COD").tryToSetContent("CHQ");
		assertEquals("CHQ", row(doc, "MOP", 3).de("COD").getContent());
		// a means of payment blocked for the company, then a print refused at save
		row(doc, "MOP", 2).de("TEN").tryToSetContent(new BigDecimal("20"));
		// This company blocks cheques; the refusal is reported through the window messages, not a
		// dialog.
		doc.ds("TRA").ds("CMP").de("COD").tryToSetContent("C0002");
		assertFalse(w.finalAction(258));
		assertEquals("Means of payment CHQ is not allowed for company: C0002", w.messages().get(0));
		doc.ds("TRA").ds("CMP").de("COD").tryToSetContent("C0001");
		// With an allowed company the save reaches the print confirmation; Cancel aborts it, and
		// the empty NBR shows no receipt number was assigned.
		Dialogs.answering(() -> assertFalse(w.finalAction(258)), "Cancel");
		assertEquals("", doc.ds("IDE").de("NBR").getString(""));
		w.close();
	}

	@Test
	void endOfTransactionReprintsCondensesMailsAndStartsNew() throws Exception
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		Document doc = w.getDocument();
		doc.ds("IDE").de("COD").tryToSetContent("CUO02");
		row(doc, "OTH", 1).de("COD").tryToSetContent("FEE");
		row(doc, "OTH", 1).de("AMT").tryToSetContent(new BigDecimal("25"));
		row(doc, "MOP", 1).de("COD").tryToSetContent("CSH");
		row(doc, "MOP", 1).de("TEN").tryToSetContent(new BigDecimal("25"));
		// Frames counted before the save, to compare after Close and New.
		int frames = ((javax.swing.JDesktopPane) DesktopMain.sharedInstance().getContentPane()).getAllFrames().length;
		long start = System.currentTimeMillis();
		// The end answer ticks the receipt, the condensed receipt and e-mail, types the address,
		// then picks Close and New.
		Dialogs.answering(() -> assertTrue(w.finalAction(258)), "OK",
				"check:Print receipt|check:Print receipt, condensed|check:e-Mail to:|type:payer@example.org|Close and New");
		assertTrue(w.isClosed());
		try (Stream<Path> pdf = Files.list(Path.of("target/print"))) {
			// Two PDFs, a PNG and a mail file holding the typed address must all be newer than the
			// save's start.
			assertEquals(2, pdf.filter(f -> f.toFile().lastModified() >= start - 1000 && f.toString().endsWith(".pdf")).count());
		}
		assertTrue(newer("target/print", start, ".png"));
		assertTrue(newer("target/mail", start, "payer@example.org"));
		javax.swing.JInternalFrame[] now = ((javax.swing.JDesktopPane) DesktopMain.sharedInstance().getContentPane()).getAllFrames();
		// The count is unchanged: the saved window is gone and a new one of this class stands in
		// its place with an empty first row.
		assertEquals(frames, now.length);
		DocumentWindow next = (DocumentWindow) now[0];
		assertEquals(DOC, next.getDocument().getClass().getName());
		assertNull(row(next.getDocument(), "OTH", 1).de("COD").getContent());
		next.close();
	}
}
