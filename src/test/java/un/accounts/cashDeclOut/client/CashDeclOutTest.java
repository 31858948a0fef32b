/*
 * Jobs of the cash declaration refund, run from the desktop as a user would: refund overpaid
 * declarations in cash, a save refused by the totals check, and the refund receipt printed at save
 * and from the end dialog with the dialog's other choices. The declarations refunded (CUO02 2025 L
 * 740 to 743) were overpaid by a seeded payment receipt.
 */
package un.accounts.cashDeclOut.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.accounts.cashDeclIn.client.CashDeclInTest.files;
import static un.accounts.cashDeclIn.client.CashDeclInTest.written;
import static un.accounts.cashOthIn.client.CashOthInTest.row;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import un.accounts.Dialogs;

class CashDeclOutTest
{
	private static final String DOC = "un.accounts.cashDeclOut.D_cashDeclOut";

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	private static void number(DataField f, String expected)
	{
		// compareTo ignores scale, so 226 and 226.00 match; the message shows the field's name and
		// raw content.
		assertEquals(0, new BigDecimal(expected).compareTo(new BigDecimal(f.getString("0"))), f.getName() + " " + f.getContent());
	}

	/** Opens a new refund in office CUO02 for declarant D002. */
	private static DocumentWindow open()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		w.getDocument().ds("IDE").de("COD").tryToSetContent("CUO02");
		w.getDocument().ds("TRA").ds("DEC").de("COD").tryToSetContent("D002");
		return w;
	}

	/** Types an assessment reference (year 2025, serial L) in a declaration row. */
	private static void assessment(Document doc, int rank, String nbr)
	{
		// Refunds are typed straight into the numbered SAD rows that row() reaches, ranked from 1,
		// with no entry line and no event.
		DataSet ass = row(doc, "SAD", rank).ds("ASS");
		ass.de("YEA").tryToSetContent("2025");
		ass.de("SER").tryToSetContent("L");
		ass.de("NBR").tryToSetContent(nbr);
	}

	private static void refundBy(Document doc, int rank, String mop, String amount)
	{
		// No event is fired: the totals and signature follow the field changes alone.
		row(doc, "MOP", rank).de("COD").tryToSetContent(mop);
		row(doc, "MOP", rank).de("AMT").tryToSetContent(new BigDecimal(amount));
	}

	private static Object refunded(String nbr)
	{
		// Returns the RFD column for that assessment number; it is null when no row matches and
		// also for 743 before any refund.
		for (Map<String, Object> r : ConnectionToServer.getConnection().table("SRV_SAD").getRows())
			if (nbr.equals(r.get("ASS_NBR")))
				return r.get("RFD");
		return null;
	}

	private static List<String> save(DocumentWindow w, String print, String end)
	{
		// The answers go to the print confirmation and then the end dialog; a refused save shows
		// the window's messages.
		return Dialogs.answering(() -> assertTrue(w.finalAction(258), () -> w.messages().toString()), print, end);
	}

	@Test
	void refundTwoDeclarationsInCash()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		Document doc = w.getDocument();
		DataSet amt = doc.ds("AMT"), sig = doc.ds("SIG");
		doc.ds("IDE").de("COD").tryToSetContent("CUO03");
		// Only part of the office error text is checked.
		assertTrue(doc.ds("IDE").de("COD").getErrorText().contains("not authorized to process this in this office"));
		doc.ds("IDE").de("COD").tryToSetContent("CUO02");
		assertNull(doc.ds("IDE").de("COD").getErrorText());
		doc.ds("TRA").ds("DEC").de("COD").tryToSetContent("D002");
		assertEquals("Okafor Customs Brokers", doc.ds("TRA").de("NAM").getContent());

		// declarations: a duplicated row and an unknown one refused, two refunded
		assessment(doc, 1, "740");
		number(row(doc, "SAD", 1).de("AMT"), "150");
		assertEquals("REF-0240", row(doc, "SAD", 1).ds("DEC").de("REF").getString("").trim());
		// Typing 740 into row 2 as well raises a duplicate error dialog, answered OK, and row 2's
		// number is left empty.
		assertTrue(Dialogs.answering(() -> assessment(doc, 2, "740"), "OK").get(0)
				.startsWith("ERROR: Declaration assessment data cannot be duplicated"));
		assertEquals("", row(doc, "SAD", 2).ds("ASS").de("NBR").getString(""));
		row(doc, "SAD", 2).ds("ASS").de("NBR").tryToSetContent("999");
		// The unknown 999 is reported through the window messages, not a dialog.
		assertEquals(List.of("Declaration not assessed or declaration inexistent"), w.messages());
		row(doc, "SAD", 2).ds("ASS").de("NBR").tryToSetContent("741");
		number(row(doc, "SAD", 2).de("AMT"), "56");
		assertEquals(List.of(), w.messages());
		// another payee: the rows are checked again
		doc.ds("TRA").ds("CMP").de("COD").tryToSetContent("C0005");
		assertEquals(List.of("Company and declaration incompatible"), w.messages());
		number(row(doc, "SAD", 1).de("AMT"), "0");
		doc.ds("TRA").ds("CMP").de("COD").tryToSetContent("");
		number(row(doc, "SAD", 1).de("AMT"), "150");
		number(amt.de("SAD"), "206");

		// an other duty and the means of refund: totals and signature follow
		row(doc, "OTH", 1).de("COD").tryToSetContent("REF");
		row(doc, "OTH", 1).de("AMT").tryToSetContent(new BigDecimal("20"));
		number(amt.de("OTH"), "20");
		// 206 + 20 = 226.
		number(amt.de("TOT"), "226");
		// 200 in cash plus 26 by cheque collects exactly the 226 due; the signature block takes
		// over the amount, the payee and the office names.
		refundBy(doc, 1, "CSH", "200");
		refundBy(doc, 2, "CHQ", "26");
		number(amt.de("MOP"), "226");
		number(sig.de("AMT"), "226");
		assertEquals("Okafor Customs Brokers", sig.de("NAM").getContent());
		assertEquals("Main Seaport Office", sig.de("OFF").getContent());

		List<String> shown = save(w, "OK", "Close");
		String nbr = doc.ds("IDE").de("NBR").getString("");
		assertFalse(nbr.isEmpty());
		assertTrue(shown.get(1).contains("Store is done.\nReceipt ref: " + doc.ds("IDE").de("SER").getString("") + " " + nbr), shown.get(1));
		// After the save the signature carries the document date.
		assertEquals(doc.de("DAT").getContent(), sig.de("DAT").getContent());
		assertTrue(w.isClosed());
		List<DataSet> stored = ConnectionToServer.getConnection().find(DOC);
		// The record stored last is this refund; its second row and its total must have been
		// saved.
		DataSet saved = stored.get(stored.size() - 1);
		assertEquals(nbr, saved.ds("IDE").de("NBR").getString(""));
		assertEquals("741", row(saved, "SAD", 2).ds("ASS").de("NBR").getContent());
		number(saved.ds("AMT").de("TOT"), "226");
		assertEquals("1", refunded("740"));
		assertEquals("1", refunded("741"));

		// refunded declarations, and a declaration paid but not overpaid, are refused
		DocumentWindow next = open();
		assessment(next.getDocument(), 1, "740");
		assertEquals(List.of("Declaration already refunded"), next.messages());
		assessment(next.getDocument(), 1, "734");
		assertEquals(List.of("Declaration already paid"), next.messages());
		next.close();
	}

	@Test
	void saveRefusedByTotals()
	{
		DocumentWindow w = open();
		Document doc = w.getDocument();
		// A refund with no declaration is refused with the zero-total error.
		assertEquals(List.of("ERROR: Total amount for declarations cannot be equal to zero"),
				Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK"));
		assessment(doc, 1, "743");
		// 20 does not equal the amount due for 743, so the save is refused and RFD stays null.
		refundBy(doc, 1, "CSH", "20");
		assertEquals(List.of("ERROR: Amount to be paid is not equal to amount collected"),
				Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK"));
		assertNull(refunded("743"));
		w.close();
	}

	@Test
	void printReceiptMailViewAndNew() throws IOException
	{
		DocumentWindow w = open();
		Document doc = w.getDocument();
		assessment(doc, 1, "742");
		refundBy(doc, 1, "CSH", "30");
		// print refused: nothing is saved
		Dialogs.answering(() -> assertFalse(w.finalAction(258)), "Cancel");
		assertNull(refunded("742"));
		int prints = files("print").size(), mails = files("mail").size();
		// The end answer ticks the receipt print and e-mail, types the address, and picks View.
		save(w, "OK", "check:Print receipt|check:e-Mail to:|type:cashier@example.org|View");
		List<String> printed = written("print", prints);
		assertEquals(2, printed.size());
		// The receipt shows a signature amount of 30; the second print lists declaration 742.
		assertTrue(printed.get(0).contains("Reference: ") && printed.get(0).contains("SIG.AMT: 30"), printed.get(0));
		assertTrue(printed.get(1).contains("Reference: ") && printed.get(1).contains("742"), printed.get(1));
		assertTrue(written("mail", mails).get(0).startsWith("To: cashier@example.org"));
		assertTrue(w.getVisualDocument().getTitle().endsWith(" - View"), w.getVisualDocument().getTitle());
		w.close();

		DocumentWindow last = open();
		assessment(last.getDocument(), 1, "743");
		refundBy(last.getDocument(), 1, "CSH", "30");
		// Here the desktop is taken directly as the main window's content pane.
		JDesktopPane desktop = (JDesktopPane) DesktopMain.sharedInstance().getContentPane();
		int frames = desktop.getAllFrames().length;
		save(last, "OK", "Close and New");
		assertTrue(last.isClosed());
		JInternalFrame[] now = desktop.getAllFrames();
		// The count is unchanged because the closed window is replaced by a new one of the same
		// class.
		assertEquals(frames, now.length);
		DocumentWindow next = (DocumentWindow) now[0];
		assertEquals(DOC, next.getDocument().getClass().getName());
		next.close();
	}
}
