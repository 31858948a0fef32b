/*
 * Jobs of the other refund document, run from the desktop as a user would: refund other items and
 * save them with a numbered receipt (then close and start New), the saves the checks refuse, and a
 * means of payment's name that follows its code.
 */
package un.accounts.cashOthOut.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.accounts.cashOthIn.client.CashOthInTest.row;

import java.math.BigDecimal;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import un.accounts.Dialogs;
import un.accounts.cashOthIn.client.CashOthInTest;

class CashOthOutTest
{
	private static final String DOC = "un.accounts.cashOthOut.D_cashOthOut";

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	@Test
	void refundOtherItems() throws Exception
	{
		// A New document is opened for each test, so nothing typed here carries over to the other
		// tests in this class.
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		Document doc = w.getDocument();
		doc.ds("IDE").de("COD").tryToSetContent("CUO04");
		// The office check reports on the code field itself, so an office outside the user's
		// offices leaves an error text there instead of refusing the value silently.
		assertTrue(doc.ds("IDE").de("COD").getErrorText().contains("not authorized to process this in this office"));
		doc.ds("IDE").de("COD").tryToSetContent("CUO02");
		doc.ds("TRA").ds("CMP").de("COD").tryToSetContent("C0002");
		assertEquals("Blue River Imports", doc.ds("TRA").de("NAM").getContent());

		// an overpayment refund on a declaration (remarks in UN11), then office expenses
		DataSet over = row(doc, "OTH", 1);
		over.de("REF").tryToSetContent("overpaid");
		over.de("COD").tryToSetContent("REF");
		// Choosing the code empties the remarks typed before it, so a refund's remarks have to be
		// entered after its code.
		assertEquals("", over.de("REF").getContent());
		over.de("YEA").tryToSetContent("2025");
		over.de("OFF").tryToSetContent("CUO02");
		over.de("SER").tryToSetContent("C");
		over.de("NBR").tryToSetContent("2299");
		// The declaration is looked up from the office, year, series and number together, and a
		// miss is reported on the office field even though the number was typed last.
		assertEquals("Declaration CUO02 2025 C 2299 not found", over.de("OFF").getErrorText());
		over.de("NBR").tryToSetContent("2230");
		// Replacing only the number with a known one clears the error left on the office field.
		assertNull(over.de("OFF").getErrorText());
		over.de("AMT").tryToSetContent(new BigDecimal("300"));
		row(doc, "OTH", 2).de("COD").tryToSetContent("EXP");
		row(doc, "OTH", 2).de("AMT").tryToSetContent(new BigDecimal("20"));
		row(doc, "MOP", 1).de("COD").tryToSetContent("CHQ");
		row(doc, "MOP", 1).de("AMT").tryToSetContent(new BigDecimal("320"));
		// The two lines add up to 300 + 20 = 320, which matches the single cheque, so the
		// means-of-payment total reads 320.00.
		assertEquals("320.00", doc.ds("AMT").de("MOP").getString(""));
		DataSet sig = doc.ds("SIG");
		// The signature block copies the company's name, the office's name and the total, which is
		// why the office part is read back from IDE rather than written out.
		assertEquals("Blue River Imports " + doc.ds("IDE").de("NAM").getContent() + " 320.00",
				sig.de("NAM").getContent() + " " + sig.de("OFF").getContent() + " " + sig.de("AMT").getString(""));

		// The frame count is taken before the save so that, after Close and New, the closed window
		// and the newly opened one cancel out.
		int frames = ((JDesktopPane) DesktopMain.sharedInstance().getContentPane()).getAllFrames().length;
		long start = System.currentTimeMillis();
		// Two dialogs are answered in turn, and the second message shown is the store report
		// checked below.
		List<String> shown = Dialogs.answering(() -> assertTrue(w.finalAction(258)), "OK", "Close and New");
		assertTrue(shown.get(1).startsWith("Store is done."));
		// Spaces are put on both sides of the receipt number so that a longer number containing it
		// does not match.
		assertTrue(shown.get(1).contains(" " + doc.ds("IDE").de("NBR").getInt(0) + " "));
		// A PDF written to target/print since the start time shows that the receipt was printed
		// during the save.
		assertTrue(CashOthInTest.newer("target/print", start, ".pdf"));
		// After the save, the signature date equals the document's date.
		assertEquals(doc.de("DAT").getContent(), sig.de("DAT").getContent());
		assertTrue(w.isClosed());
		// The stored record is fetched by the receipt number, and its rows are checked against
		// what was typed.
		DataSet saved = CashOthInTest.stored(DOC, doc.ds("IDE").de("NBR").getContent());
		assertEquals("2230", row(saved, "OTH", 1).de("NBR").getContent());
		assertEquals("320.00", saved.ds("AMT").de("TOT").getString(""));
		JInternalFrame[] now = ((JDesktopPane) DesktopMain.sharedInstance().getContentPane()).getAllFrames();
		assertEquals(frames, now.length);
		// The first frame in the pane is taken to be the window opened by Close and New.
		DocumentWindow next = (DocumentWindow) now[0];
		assertEquals(DOC, next.getDocument().getClass().getName());
		next.close();
	}

	@Test
	void savesRefusedByTheChecks()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		Document doc = w.getDocument();
		// A save with no lines is refused by the zero-total check before any other check runs.
		assertEquals("ERROR: Total amount for transactions cannot be equal to zero",
				Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK").get(0));
		row(doc, "OTH", 1).de("COD").tryToSetContent("EXP");
		row(doc, "OTH", 1).de("AMT").tryToSetContent(new BigDecimal("40"));
		row(doc, "MOP", 1).de("COD").tryToSetContent("CSH");
		row(doc, "MOP", 1).de("AMT").tryToSetContent(new BigDecimal("30"));
		// Other items of 40 against cash of 30 trip the check that the amount to pay equals the
		// amount collected.
		assertEquals("ERROR: Amount to be paid is not equal to amount collected",
				Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK").get(0));
		assertTrue(Dialogs.answering(() -> row(doc, "MOP", 3).de("COD").tryToSetContent("CSH"), "OK").get(0)
				.startsWith("ERROR: Only those means of payment that require a bank code may be duplicated"));
		// A refused duplicate leaves the row's code empty rather than keeping the second cash
		// entry.
		assertEquals("", row(doc, "MOP", 3).de("COD").getString(""));
		// the server refuses a receipt without one of the user's offices
		row(doc, "MOP", 1).de("AMT").tryToSetContent(new BigDecimal("40"));
		// With both amounts at 40, the client checks pass and the refusal comes from the server.
		Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK");
		// No office was ever chosen in this test, so the server's message carries no code where
		// the office belongs.
		assertEquals("Customs office  is not one of the user's offices", w.messages().get(0));
		w.close();
	}

	@Test
	void theNameBesideAMeansOfPaymentFollowsItsCode()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		Document doc = w.getDocument();
		row(doc, "MOP", 1).de("COD").tryToSetContent("CSH");
		// a second cash row is refused and its code erased: the name goes with it
		Dialogs.answering(() -> row(doc, "MOP", 2).de("COD").tryToSetContent("CSH"), "OK");
		// Erasing a refused code also empties the name beside it, so no name is left without its
		// code.
		assertEquals("", row(doc, "MOP", 2).de("NAM").getString(""));
		row(doc, "MOP", 2).de("COD").tryToSetContent("CHQ");
		// Changing the code again replaces the name, so the name always matches the last code
		// chosen.
		row(doc, "MOP", 2).de("COD").tryToSetContent("BTR");
		assertEquals("Bank transfer", row(doc, "MOP", 2).de("NAM").getContent());
		w.close();
	}
}
