/*
 * Jobs of the cash declaration payment, run from the desktop as a user would: pay declarations in
 * cash, pay one scanned by barcode, a save refused by the totals check, print the receipt (before
 * the commit too) and the declarations with their release orders, the end-of-transaction dialog,
 * and a bank transfer added once a cheque refused for the company is deleted.
 */
package un.accounts.cashDeclIn.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import un.accounts.Dialogs;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashOthIn.client.CashOthInTest;

// Ordered: a receipt pays its declarations in the server stand-in's store for the rest of the run.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class CashDeclInTest
{
	private static final String DOC = "un.accounts.cashDeclIn.D_cashDeclIn";

	@BeforeAll
	static void startDesktop()
	{
		// Started once; the tests share its windows and the records stored by earlier tests.
		DesktopMain.main(new String[0]);
	}

	/**
	 * Compares as BigDecimal with compareTo, so 2100 and 2100.00 match; the failure message shows
	 * the field name and its raw content.
	 */
	private static void number(DataField f, String expected)
	{
		assertEquals(0, new BigDecimal(expected).compareTo(new BigDecimal(f.getString("0"))), f.getName() + " " + f.getContent());
	}

	private static String error(DataField f)
	{
		// A null error stays null for assertNull; any other text is trimmed before the exact
		// comparison.
		return f.getErrorText() == null ? null : f.getErrorText().trim();
	}

	/** Types an assessment reference (year 2025, serial L) in the declaration entry line. */
	private static void assessment(D_cashDeclIn doc, String nbr)
	{
		// Fills the entry line under TMP, not the list; the callers fire 1524 afterwards, and only
		// then does the SAD row count grow.
		DataSet ass = doc.ds("TMP").ds("SAD").ds("ASS");
		ass.de("YEA").tryToSetContent("2025");
		ass.de("SER").tryToSetContent("L");
		ass.de("NBR").tryToSetContent(nbr);
	}

	/** Opens a new receipt in office CUO01 for declarant D001. */
	private static DocumentWindow open()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		w.getDocument().ds("IDE").de("COD").tryToSetContent("CUO01");
		w.getDocument().ds("TRA").ds("DEC").de("COD").tryToSetContent("D001");
		return w;
	}

	private static void pay(D_cashDeclIn doc, String mop, String amount)
	{
		// Choosing the means alone already fills AMT with the amount to pay (2100 in the first
		// test), so a null amount keeps that prefilled value.
		doc.ds("TMP").ds("MOP").de("COD").tryToSetContent(mop);
		if (amount != null)
			doc.ds("TMP").ds("MOP").de("AMT").tryToSetContent(new BigDecimal(amount));
		// Fired with the entry line set; callers then check the tendered, change and collected
		// totals under AMT.
		doc.fire(new KernelEvent(doc, 1529));
	}

	private static Object paid(String nbr)
	{
		// Returns the PAID column of the SRV_SAD row with that assessment number, a string such as
		// "1" or "0", or null when no row matches.
		for (Map<String, Object> r : ConnectionToServer.getConnection().table("SRV_SAD").getRows())
			if (nbr.equals(r.get("ASS_NBR")))
				return r.get("PAID");
		return null;
	}

	/** The texts of the files written under target/<dir> since the given count of them (PDFs as text). */
	public static List<String> written(String dir, int since) throws IOException
	{
		List<String> out = new ArrayList<>();
		List<Path> files = files(dir);
		// Files are sorted oldest first, so those past the earlier count are the ones written
		// since; a count larger than the current one makes subList throw.
		for (Path f : files.subList(since, files.size()))
			if (f.toString().endsWith(".pdf"))
				try (var pdf = Loader.loadPDF(f.toFile())) {
					out.add(new PDFTextStripper().getText(pdf));
				}
			else
				out.add(Files.readString(f));
		return out;
	}

	public static List<Path> files(String dir) throws IOException
	{
		Path d = Path.of("target", dir);
		// A missing folder counts as empty, so a count taken before the first print or mail is 0.
		if (!Files.isDirectory(d))
			return new ArrayList<>();
		try (Stream<Path> s = Files.list(d)) {
			// Sorted by modification time, ties broken by path so the order is stable when two
			// files share a timestamp; copied into an ArrayList so the caller gets a mutable list.
			return new ArrayList<>(s.sorted(Comparator.comparingLong((Path p) -> p.toFile().lastModified()).thenComparing(p -> p)).toList());
		}
	}

	/** The open window of this document class in that operation. */
	private static DocumentWindow window(String operation)
	{
		// The desktop pane is found by searching the main window's component tree, not taken from
		// a fixed place.
		JDesktopPane desktop = (JDesktopPane) find(DesktopMain.sharedInstance());
		// Only an open window whose document is of this class and whose operation class name
		// equals the argument matches; the first one found is returned, null when none.
		for (JInternalFrame f : desktop.getAllFrames())
			if (f instanceof DocumentWindow w && !w.isClosed() && w.getDocument() instanceof D_cashDeclIn
					&& operation.equals(w.getDocument().getOperationClassName()))
				return w;
		return null;
	}

	private static Component find(Container c)
	{
		// Depth-first: a direct JDesktopPane child is returned at once, otherwise the search
		// recurses, and the assignment inside the condition hands any pane found below back up.
		for (Component child : c.getComponents())
			if (child instanceof JDesktopPane || child instanceof Container && (child = find((Container) child)) != null)
				return child;
		return null;
	}

	/** Saves the receipt, answering the print confirmation and then the end dialog. */
	private static List<String> save(DocumentWindow w, String print, String end)
	{
		// The two answers go to the print confirmation and then the end dialog, in that order; if
		// the save is refused, the failure message lists the window's messages.
		return Dialogs.answering(() -> assertTrue(w.finalAction(258), () -> w.messages().toString()), print, end);
	}

	@Test
	@Order(1)
	void payDeclarationsInCash()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		D_cashDeclIn doc = (D_cashDeclIn) w.getDocument();
		DataSet tra = doc.ds("TRA"), amt = doc.ds("AMT");
		doc.ds("IDE").de("COD").tryToSetContent("CUO03");
		assertEquals("Warning - You are not authorized to process this in this office", error(doc.ds("IDE").de("COD")));
		doc.ds("IDE").de("COD").tryToSetContent("CUO01");
		assertNull(error(doc.ds("IDE").de("COD")));
		tra.ds("CMP").de("COD").tryToSetContent("C9999");
		assertEquals("Company code incorrect", error(tra.ds("CMP").de("COD")));
		tra.ds("CMP").de("COD").tryToSetContent("");
		tra.ds("DEC").de("COD").tryToSetContent("D001");
		assertEquals("Swift Clearing Agency", tra.de("NAM").getContent());

		// declarations: two added, a duplicate and an unknown one refused, one removed
		SubDataSet sad = (SubDataSet) doc.ds("SAD");
		assessment(doc, "501");
		// The entry line's amount is filled as soon as the reference is typed, before anything is
		// added.
		number(doc.ds("TMP").ds("SAD").de("AMT"), "2064");
		doc.fire(new KernelEvent(doc, 1524));
		assessment(doc, "501");
		// Adding 501 a second time is refused through a dialog, and the unknown 999 is marked on
		// NBR; neither attempt changes the row count.
		assertTrue(Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 1524)), "OK").get(0).contains("already in the list"));
		assessment(doc, "999");
		assertEquals("Declaration not assessed or declaration inexistent", error(doc.ds("TMP").ds("SAD").ds("ASS").de("NBR")));
		doc.fire(new KernelEvent(doc, 1524));
		assertEquals(1, sad.getRowCount());
		assessment(doc, "502");
		doc.fire(new KernelEvent(doc, 1524));
		assertEquals(2, sad.getRowCount());
		// 2064 for 501 plus 45 for 502 gives 2109.
		number(amt.de("SAD"), "2109");
		// The Integer source 1 names the second row: the remaining total of 2064 shows that the
		// 502 row was removed, so the index counts from zero.
		doc.fire(new KernelEvent(Integer.valueOf(1), 1525));
		assertEquals(1, sad.getRowCount());
		number(amt.de("SAD"), "2064");

		// an other duty, then the amount by tax and the foreign currency equivalent
		DataSet oth = doc.ds("TMP").ds("OTH");
		oth.de("COD").tryToSetContent("FEE");
		oth.de("REF").tryToSetContent("F-17");
		oth.de("AMT").tryToSetContent(new BigDecimal("36"));
		// 36 of other duties plus 2064 of declarations makes a TOT of 2100.
		doc.fire(new KernelEvent(doc, 1526));
		number(amt.de("OTH"), "36");
		number(amt.de("TOT"), "2100");
		SubDataSet tax = (SubDataSet) doc.ds("TAX");
		assertEquals(3, tax.getRowCount());
		assertEquals("VAT", tax.getRow(1).de("COD").getContent());
		number(tax.getRow(2).de("AMT"), "36");
		// The foreign amount is recomputed on each currency change: 2100 gives 840 in USD and
		// 656.25 in GBP, that is 2.5 and 3.2 local units per foreign unit.
		doc.ds("FCY").ds("CUR").de("COD").tryToSetContent("USD");
		number(doc.ds("FCY").ds("CUR").de("AMT"), "840");
		doc.ds("FCY").ds("CUR").de("COD").tryToSetContent("GBP");
		number(doc.ds("FCY").ds("CUR").de("AMT"), "656.25");

		// cash tendered above the amount to pay: the change is given back
		doc.ds("TMP").ds("MOP").de("COD").tryToSetContent("CSH");
		// Choosing cash prefills the 2100 due, which pay() then overrides with the amount
		// tendered.
		number(doc.ds("TMP").ds("MOP").de("AMT"), "2100");
		// 2200 tendered against 2100 due: TEN is 2200, CHG is 2200 − 2100 = 100, and the collected
		// MOP stays at 2100.
		pay(doc, "CSH", "2200");
		number(amt.de("TEN"), "2200");
		number(amt.de("CHG"), "100");
		number(amt.de("MOP"), "2100");

		// OK answers the print confirmation and Close the end dialog; the second text shown
		// carries the receipt reference the commit assigned.
		List<String> shown = save(w, "OK", "Close");
		assertFalse(doc.ds("IDE").de("NBR").getString("").isEmpty());
		assertTrue(shown.get(1).contains("Store is done.\nReceipt ref: " + doc.ds("IDE").de("SER").getString("") + " "
				+ doc.ds("IDE").de("NBR").getString("")), shown.get(1));
		assertTrue(w.isClosed());
		// The record stored last is taken as this receipt; its year, serial and number must equal
		// the window's.
		List<DataSet> stored = ConnectionToServer.getConnection().find(DOC);
		DataSet kept = stored.get(stored.size() - 1).ds("IDE"), ide = doc.ds("IDE");
		assertEquals(ide.de("YEA").getString("") + ide.de("SER").getString("") + ide.de("NBR").getString(""),
				kept.de("YEA").getString("") + kept.de("SER").getString("") + kept.de("NBR").getString(""));
		// Only the declaration still listed is marked paid; 502, removed before the save, stays
		// unpaid.
		assertEquals("1", paid("501"));
		assertEquals("0", paid("502"));

		// the declaration paid is refused in the next receipt
		D_cashDeclIn next = (D_cashDeclIn) open().getDocument();
		// A new receipt refuses 501 as soon as its number is typed, because the save above marked
		// it paid.
		assessment(next, "501");
		assertEquals("Declaration already paid", error(next.ds("TMP").ds("SAD").ds("ASS").de("NBR")));
		DesktopMain.windowOf(next).close();
	}

	@Test
	@Order(2)
	void payDeclarationByBarcode()
	{
		// Switches the barcode handling on; finally clears it, so the later tests run without it
		// even when an assertion fails here.
		System.setProperty("Client.AW.DecStd.CashBarCode", "Y");
		try {
			DocumentWindow w = open();
			D_cashDeclIn doc = (D_cashDeclIn) w.getDocument();
			String office = doc.ds("IDE").de("NAM").getString("");
			// Setting BAR on the data field runs only the field's checks; the unknown code leaves
			// an error.
			doc.de("BAR").tryToSetContent("012025999");
			assertEquals("Declaration does not exist", error(doc.de("BAR")));
			// typed into the page's barcode field, whose format keeps the digits
			JTextField bar = (JTextField) CashOthInTest.control(w.getVisualDocument(), doc.de("BAR"));
			bar.setText("CUO01-2025-L-604");
			// postActionEvent submits the text as Enter would: the declaration is added, its
			// company is filled and BAR is emptied for the next scan.
			bar.postActionEvent();
			SubDataSet sad = (SubDataSet) doc.ds("SAD");
			assertEquals("604", sad.getRow(0).ds("ASS").de("NBR").getContent());
			number(doc.ds("AMT").de("TOT"), "75");
			assertEquals("C0001", doc.ds("TRA").ds("CMP").de("COD").getContent());
			assertEquals("", doc.de("BAR").getContent());
			assertEquals(List.of(), w.messages());

			// another declarant's declaration (of another office): not taken, then taken but incompatible
			List<String> shown = Dialogs.answering(() -> doc.de("BAR").tryToSetContent("022025733"), "No");
			assertTrue(shown.get(0).contains("(D002)"), shown.get(0));
			Dialogs.answering(() -> doc.de("BAR").tryToSetContent("022025733"), "Yes");
			assertEquals(List.of("Declarant and declaration incompatible"), w.messages());
			assertEquals(1, sad.getRowCount());
			assertEquals(office, doc.ds("IDE").de("NAM").getString(""));
			doc.ds("TMP").ds("SAD").ds("ASS").de("NBR").tryToSetContent("");
			// With a null amount, the cash line keeps the 75 due that was prefilled when CSH was
			// chosen.
			pay(doc, "CSH", null);
			save(w, "OK", "Close");
			assertEquals("1", paid("604"));
		} finally {
			System.clearProperty("Client.AW.DecStd.CashBarCode");
		}
	}

	@Test
	@Order(3)
	void saveRefusedByTotals()
	{
		DocumentWindow w = open();
		D_cashDeclIn doc = (D_cashDeclIn) w.getDocument();
		// An empty receipt is refused with the zero-total error alone.
		List<String> shown = Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK");
		assertEquals(List.of("ERROR: Total amount for declarations cannot be equal to zero"), shown);
		assessment(doc, "502");
		doc.fire(new KernelEvent(doc, 1524));
		// 40 tendered against the 45 due for 502 fails the equality check; nothing is stored, so
		// 502 stays unpaid and the window stays open.
		pay(doc, "CSH", "40");
		shown = Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK");
		assertEquals(List.of("ERROR: Amount to be paid is not equal to amount collected"), shown);
		assertEquals("0", paid("502"));
		assertFalse(w.isClosed());
		w.close();
	}

	@Test
	@Order(4)
	void printReceiptAndDeclarations() throws IOException
	{
		// Three properties switch the simplified declaration settings on for this test only; all
		// of them are cleared in finally.
		String[][] simplified = { { "Client.jm.asysad.simplifiedSAD", "Y" }, { "Client.config.NonCommercial.typSAD", "IM" },
				{ "Client.config.NonCommercial.typPRC", "7" } };
		for (String[] p : simplified)
			System.setProperty(p[0], p[1]);
		try {
			DocumentWindow w = DesktopMain.open(DOC, "New", null);
			D_cashDeclIn doc = (D_cashDeclIn) w.getDocument();
			doc.ds("IDE").de("COD").tryToSetContent("CUO02");
			doc.ds("TRA").ds("DEC").de("COD").tryToSetContent("D002");
			doc.ds("TMP").ds("SAD").ds("ASS").de("YEA").tryToSetContent("2025");
			doc.ds("TMP").ds("SAD").ds("ASS").de("SER").tryToSetContent("L");
			doc.ds("TMP").ds("SAD").ds("ASS").de("NBR").tryToSetContent("733");
			doc.fire(new KernelEvent(doc, 1524));
			pay(doc, "CSH", null);
			// Counted before the save, so written() returns only what this save printed.
			int before = files("print").size();
			// Ticking the receipt print in the end dialog adds a second print to the one confirmed
			// before the commit; both must carry the reference and date built below.
			save(w, "OK", "check:Print receipt|Close");
			List<String> printed = written("print", before);
			assertEquals(2, printed.size());
			// printed before the commit: headed as the reprint, with the number the commit gave and today's date
			String ref = "Reference: " + doc.ds("IDE").de("YEA").getString("") + " " + doc.ds("IDE").de("SER").getString("") + " "
					+ doc.ds("IDE").de("NBR").getString("") + "   Date: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date());
			// The receipt must show 5418.00, and the second print must name declarant D002.
			assertTrue(printed.get(0).contains(ref) && printed.get(0).contains("5418.00"), printed.get(0));
			assertTrue(printed.get(1).contains(ref) && printed.get(1).contains("D002"), printed.get(1));
			assertTrue(w.isClosed());

			// the end dialog started the print of the declaration and its release order
			DocumentWindow print = window("Print SAD and release order");
			before = files("print").size();
			// A fresh count isolates what this action writes: a single file holding both the
			// declaration and its release order.
			Dialogs.answering(() -> assertTrue(print.finalAction(259)), "Close");
			printed = written("print", before);
			assertEquals(1, printed.size());
			assertTrue(printed.get(0).contains("Declaration 2025 REF-0230, declarant D002") && printed.get(0).contains("Release order"),
					printed.get(0));
			assertTrue(print.isClosed());
		} finally {
			for (String[] p : simplified)
				System.clearProperty(p[0]);
		}
	}

	@Test
	@Order(5)
	void endDialogMailViewAndNew() throws IOException
	{
		DocumentWindow w = open();
		D_cashDeclIn doc = (D_cashDeclIn) w.getDocument();
		assessment(doc, "502");
		doc.fire(new KernelEvent(doc, 1524));
		pay(doc, "CSH", null);
		int mails = files("mail").size();
		// The end answer ticks e-mail, types the address and picks View, which keeps the window
		// open with its title ending in " - View".
		save(w, "OK", "check:e-Mail to:|type:cashier@example.org|View");
		assertFalse(w.isClosed());
		assertTrue(w.getTitle().endsWith(" - View"), w.getTitle());
		List<String> sent = written("mail", mails);
		assertEquals(1, sent.size());
		assertTrue(sent.get(0).startsWith("To: cashier@example.org"), sent.get(0));

		// from the end dialog of the declarations print: closed, and a new receipt started
		List<DataSet> stored = ConnectionToServer.getConnection().find(DOC);
		DataSet keys = new DataSet();
		// Keys of the record stored last, which is the receipt just saved.
		keys.add("INSTANCE_ID").tryToSetContent(stored.get(stored.size() - 1).de("INSTANCE_ID").getContent());
		DocumentWindow print = DesktopMain.open(DOC, "Print SAD and release order", keys);
		// Close and New must close the print window and leave an open New window that is not w,
		// which is still open in View.
		Dialogs.answering(() -> print.finalAction(259), "Close and New");
		assertTrue(print.isClosed());
		DocumentWindow next = window("New");
		assertTrue(next != null && next != w);
		next.close();
		w.close();
	}

	@Test
	@Order(6)
	void bankTransferAddedOnceBlockedChequeIsDeleted()
	{
		DocumentWindow w = open();
		D_cashDeclIn doc = (D_cashDeclIn) w.getDocument();
		doc.ds("TRA").ds("DEC").de("COD").tryToSetContent("D002");
		// With this company the cheque line is still accepted; only the save refuses it, leaving
		// the error on the company code field.
		doc.ds("TRA").ds("CMP").de("COD").tryToSetContent("C0002");
		assessment(doc, "603");
		doc.fire(new KernelEvent(doc, 1524));
		doc.ds("TMP").ds("MOP").de("COD").tryToSetContent("CHQ");
		doc.ds("TMP").ds("MOP").de("REF").tryToSetContent("Q-1");
		doc.ds("TMP").ds("MOP").de("BNK").tryToSetContent("B01");
		doc.fire(new KernelEvent(doc, 1529));
		assertFalse(w.finalAction(258));
		assertEquals("Means of payment CHQ is not allowed for company: C0002", error(doc.ds("TRA").ds("CMP").de("COD")));
		// The Integer source 0 deletes the first and only means of payment row, the refused
		// cheque, before the transfer is added.
		doc.fire(new KernelEvent(Integer.valueOf(0), 1530));
		doc.ds("TMP").ds("MOP").de("COD").tryToSetContent("BTR");
		doc.ds("TMP").ds("MOP").de("REF").tryToSetContent("T-1");
		doc.ds("TMP").ds("MOP").de("BNK").tryToSetContent("B01");
		doc.fire(new KernelEvent(doc, 1529));
		SubDataSet mop = (SubDataSet) doc.ds("MOP");
		// Only the transfer remains.
		assertEquals(1, mop.getRowCount());
		assertEquals("BTR", mop.getRow(0).de("COD").getContent());
		w.close();
	}
}
