/*
 * Jobs of paying money out of a credit account, run from the desktop as a user would: pay out with
 * a numbered receipt, the saves the checks refuse, and the receipt printed at save and from the
 * end-of-transaction dialog (condensed print, e-mail, close and start New).
 */
package un.accounts.refundAccount.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.accounts.cashOthIn.client.CashOthInTest.newer;
import static un.accounts.cashOthIn.client.CashOthInTest.row;
import static un.accounts.creditAccount.client.CreditAccountTest.balance;
import static un.accounts.creditAccount.client.CreditAccountTest.pdfs;
import static un.accounts.creditAccount.client.CreditAccountTest.same;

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

/**
 * Drives the credit-account pay-out document through the shared desktop, each test opening its own
 * window and reading the account balance from the server before and after the save. The helpers
 * open and pay fill the office, the account and the means-of-payment rows. Dialogs.answering
 * supplies the buttons for the dialogs a save raises and returns the texts they showed, in order.
 * All three tests use account CA0003, so each compares against a balance read at its own start
 * rather than a fixed figure.
 */
public class RefundAccountTest
{
	private static final String DOC = "un.accounts.refundAccount.D_refundAccount";

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	/** A new receipt in office CUO01 for the account. */
	private static DocumentWindow open(String account)
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		w.getDocument().ds("IDE").de("COD").tryToSetContent("CUO01");
		w.getDocument().ds("CRE").de("COD").tryToSetContent(account);
		return w;
	}

	/**
	 * Fills one means-of-payment row at the given rank (the tests use 1 to 3), setting the code
	 * before the amount.
	 */
	private static void pay(Document doc, int rank, String mop, String amount)
	{
		row(doc, "MOP", rank).de("COD").tryToSetContent(mop);
		row(doc, "MOP", rank).de("AMT").tryToSetContent(new BigDecimal(amount));
	}

	@Test
	void payOutOfACreditAccount()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		Document doc = w.getDocument();
		DataSet cre = doc.ds("CRE");
		doc.ds("IDE").de("COD").tryToSetContent("CUO03");
		// An office the user may not work in is refused, so the office is set back to CUO01 before
		// the account is tried.
		assertTrue(doc.ds("IDE").de("COD").getErrorText().contains("not authorized to process this in this office"));
		doc.ds("IDE").de("COD").tryToSetContent("CUO01");
		cre.de("COD").tryToSetContent("CA9999");
		assertEquals("Account not found", cre.de("COD").getErrorText());
		cre.de("COD").tryToSetContent("CA0003");
		assertNull(cre.de("COD").getErrorText());
		assertEquals("D002 Okafor Customs Brokers", cre.de("HOL").getContent() + " " + cre.de("NAM").getContent());
		BigDecimal before = balance("CA0003");
		// The previous balance shown on the receipt must match the server's balance for the
		// account.
		same(before.toPlainString(), doc.ds("BAL").de("PRE").getContent());

		pay(doc, 1, "CSH", "300");
		// A second cash row is refused with an error dialog, answered OK, and the row's code is
		// left empty, so rank 2 can take the cheque.
		assertTrue(Dialogs.answering(() -> row(doc, "MOP", 2).de("COD").tryToSetContent("CSH"), "OK").get(0)
				.startsWith("ERROR: Only those means of payment that require a bank code may be duplicated"));
		assertEquals("", row(doc, "MOP", 2).de("COD").getString(""));
		pay(doc, 2, "CHQ", "150");
		pay(doc, 3, "CHQ", "50");
		// 300 cash + 150 + 50 by cheque gives 500; the two cheque rows are accepted, unlike the
		// repeated cash row.
		same("500", doc.ds("AMT").de("MOP").getContent());
		same("500", doc.ds("AMT").de("TOT").getContent());
		// The current balance is the previous one less the 500 paid out, e.g. 2000 becomes 1500.
		same(before.subtract(new BigDecimal(500)).toPlainString(), doc.ds("BAL").de("CUR").getContent());

		// OK answers the print question and Close the end dialog; shown holds their two texts.
		List<String> shown = Dialogs.answering(() -> assertTrue(w.finalAction(258), () -> w.messages().toString()), "OK", "Close");
		assertTrue(shown.get(0).startsWith("Do you want to print receipt:"));
		assertFalse(doc.ds("IDE").de("NBR").getString("").isEmpty());
		assertTrue(shown.get(1).startsWith("Store is done.\nReceipt ref: " + doc.ds("IDE").de("SER").getString("") + " "
				+ doc.ds("IDE").de("NBR").getString("") + " "), shown.get(1));
		assertTrue(w.isClosed());
		same(before.subtract(new BigDecimal(500)).toPlainString(), balance("CA0003"));
	}

	@Test
	void savesRefusedByTheChecks()
	{
		DocumentWindow w = open("CA0003");
		Document doc = w.getDocument();
		BigDecimal before = balance("CA0003");
		// A receipt with no payment rows is refused first, because its total is zero.
		assertEquals("ERROR: Total amount collected cannot be equal to zero",
				Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK").get(0));
		// One more than the balance is paid, e.g. 1501 out of 1500, which would leave -1 and is
		// refused.
		pay(doc, 1, "BTR", before.add(BigDecimal.ONE).toPlainString());
		assertEquals("ERROR: Account balance cannot be negative", Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK").get(0));
		// A refused save gives no receipt number and leaves the server balance as it was.
		assertEquals("", doc.ds("IDE").de("NBR").getString(""));
		same(before.toPlainString(), balance("CA0003"));
		w.close();
	}

	@Test
	void receiptPrintedAtSaveAndFromTheEndDialog() throws Exception
	{
		DocumentWindow w = open("CA0003");
		pay(w.getDocument(), 1, "CSH", "40");
		JDesktopPane desktop = (JDesktopPane) DesktopMain.sharedInstance().getContentPane();
		int frames = desktop.getAllFrames().length;
		long start = System.currentTimeMillis(), pdfs = pdfs();
		// The script ticks both prints and the e-mail box, types the address, then presses Close
		// and New.
		Dialogs.answering(() -> assertTrue(w.finalAction(258)), "OK",
				"check:Print receipt|check:Print receipt, condensed|check:e-Mail to:|type:holder@example.org|Close and New");
		assertTrue(w.isClosed());
		// Two PDFs are expected, the full receipt and the condensed one.
		assertEquals(pdfs + 2, pdfs());
		assertTrue(newer("target/print", start, ".png"));
		assertTrue(newer("target/mail", start, "holder@example.org"));
		JInternalFrame[] now = desktop.getAllFrames();
		// The closed window is replaced by the new one, so the frame count is unchanged; the first
		// frame is read as that new window.
		assertEquals(frames, now.length);
		DocumentWindow next = (DocumentWindow) now[0];
		assertEquals(DOC, next.getDocument().getClass().getName());
		assertNull(next.getDocument().ds("CRE").de("COD").getContent());
		next.close();
	}
}
