/*
 * Jobs of the crediting of a credit account by receipt, run from the desktop as a user would:
 * credit an account with a numbered receipt, the saves the checks refuse, and the receipt printed
 * at save and from the end-of-transaction dialog (condensed print, e-mail, close and start New).
 */
package un.accounts.creditAccount.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.accounts.cashOthIn.client.CashOthInTest.control;
import static un.accounts.cashOthIn.client.CashOthInTest.newer;
import static un.accounts.cashOthIn.client.CashOthInTest.row;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import stub.server.Store;
import stub.server.StubServer;
import un.accounts.Dialogs;

public class CreditAccountTest
{
	private static final String DOC = "un.accounts.creditAccount.D_creditAccount";

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	public static BigDecimal balance(String account)
	{
		// The balance is read straight from the stub server's store, which only works while the
		// connection is a StubServer.
		return ((StubServer) ConnectionToServer.getConnection()).getStore().balance(account, null);
	}

	public static void same(String expected, Object actual)
	{
		// compareTo ignores scale, so 500 equals 500.00; Store.num turns the field's content into
		// a number first.
		assertEquals(0, new BigDecimal(expected).compareTo(Store.num(actual)), expected + " <> " + actual);
	}

	/** The count of PDF files printed so far. */
	public static long pdfs() throws IOException
	{
		// If target/print does not exist yet, nothing has been printed, so the count is 0.
		if (!Files.isDirectory(Path.of("target/print")))
			return 0;
		// Files.list holds the directory open, so the stream is closed by the try block.
		try (Stream<Path> files = Files.list(Path.of("target/print"))) {
			return files.filter(f -> f.toString().endsWith(".pdf")).count();
		}
	}

	/** A new receipt in office CUO01 for the account. */
	private static DocumentWindow open(String account)
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		w.getDocument().ds("IDE").de("COD").tryToSetContent("CUO01");
		w.getDocument().ds("CRE").de("COD").tryToSetContent(account);
		return w;
	}

	private static void pay(Document doc, int rank, String mop, String amount)
	{
		row(doc, "MOP", rank).de("COD").tryToSetContent(mop);
		row(doc, "MOP", rank).de("AMT").tryToSetContent(new BigDecimal(amount));
	}

	@Test
	void creditAnAccount() throws Exception
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		Document doc = w.getDocument();
		DataSet cre = doc.ds("CRE");
		// The office combo offers exactly the user's two offices.
		assertEquals(2, ((JComboBox<?>) control(w.getVisualDocument(), doc.ds("IDE").de("COD"))).getItemCount());
		doc.ds("IDE").de("COD").tryToSetContent("CUO03");
		assertTrue(doc.ds("IDE").de("COD").getErrorText().contains("not authorized to process this in this office"));
		doc.ds("IDE").de("COD").tryToSetContent("CUO01");
		assertNull(doc.ds("IDE").de("COD").getErrorText());

		cre.de("COD").tryToSetContent("CA9999");
		assertEquals("Account not found", cre.de("COD").getErrorText());
		// An unknown account leaves the holder empty as well as setting an error on the code.
		assertNull(cre.de("HOL").getContent());
		cre.de("COD").tryToSetContent("CA0001");
		assertNull(cre.de("COD").getErrorText());
		assertEquals("D001 Swift Clearing Agency", cre.de("HOL").getContent() + " " + cre.de("NAM").getContent());
		BigDecimal before = balance("CA0001");
		// The previous balance shown on the receipt matches the store's balance before the save.
		same(before.toPlainString(), doc.ds("BAL").de("PRE").getContent());

		// cash may not be given twice, cheques may; the totals and the current balance follow
		pay(doc, 1, "CSH", "300");
		assertTrue(Dialogs.answering(() -> row(doc, "MOP", 2).de("COD").tryToSetContent("CSH"), "OK").get(0)
				.startsWith("ERROR: Only those means of payment that require a bank code may be duplicated"));
		// The refused cash row's code is emptied, so rank 2 can take the cheque next.
		assertEquals("", row(doc, "MOP", 2).de("COD").getString(""));
		pay(doc, 2, "CHQ", "150");
		pay(doc, 3, "CHQ", "50");
		row(doc, "MOP", 2).de("BNK").tryToSetContent("B01");
		// The payments add up to 300 + 150 + 50 = 500, and the current balance is the previous
		// balance plus 500.
		same("500", doc.ds("AMT").de("MOP").getContent());
		same("500", doc.ds("AMT").de("TOT").getContent());
		same(before.add(new BigDecimal(500)).toPlainString(), doc.ds("BAL").de("CUR").getContent());

		// The first dialog asks whether to print and is answered OK; the second reports the store.
		List<String> shown = Dialogs.answering(() -> assertTrue(w.finalAction(258), () -> w.messages().toString()), "OK", "Close");
		assertTrue(shown.get(0).startsWith("Do you want to print receipt:"));
		assertFalse(doc.ds("IDE").de("NBR").getString("").isEmpty());
		// The store message names the series and number that the save set on IDE.
		assertTrue(shown.get(1).startsWith("Store is done.\nReceipt ref: " + doc.ds("IDE").de("SER").getString("") + " "
				+ doc.ds("IDE").de("NBR").getString("") + " "), shown.get(1));
		assertTrue(w.isClosed());
		// After the save, the store's balance has also grown by 500.
		same(before.add(new BigDecimal(500)).toPlainString(), balance("CA0001"));
	}

	@Test
	void savesRefusedByTheChecks()
	{
		DocumentWindow w = open("CA0002");
		Document doc = w.getDocument();
		assertEquals("C0004", doc.ds("CRE").de("HOL").getContent());
		assertEquals("ERROR: Total amount collected cannot be equal to zero",
				Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK").get(0));
		// a means of payment blocked for the holder, then the print refused at save
		pay(doc, 1, "CHQ", "900");
		// A means of payment blocked for the holder is refused without a dialog; the reason
		// appears only in the window's messages.
		assertFalse(w.finalAction(258));
		assertEquals("Means of payment CHQ is not allowed for company: C0004", w.messages().get(0));
		pay(doc, 1, "BTR", "900");
		// The transfer passes the checks, but cancelling the print refuses the whole save.
		Dialogs.answering(() -> assertFalse(w.finalAction(258)), "Cancel");
		// The refused save assigns no receipt number and leaves the account's balance at 0.
		assertEquals("", doc.ds("IDE").de("NBR").getString(""));
		same("0", balance("CA0002"));
		w.close();
	}

	@Test
	void receiptPrintedAtSaveAndFromTheEndDialog() throws Exception
	{
		DocumentWindow w = open("CA0001");
		pay(w.getDocument(), 1, "CSH", "40");
		JDesktopPane desktop = (JDesktopPane) DesktopMain.sharedInstance().getContentPane();
		int frames = desktop.getAllFrames().length;
		long start = System.currentTimeMillis(), pdfs = pdfs();
		// At the end of the transaction, the answers tick both receipt prints and the e-mail
		// option, type the recipient, then choose Close and New.
		Dialogs.answering(() -> assertTrue(w.finalAction(258)), "OK",
				"check:Print receipt|check:Print receipt, condensed|check:e-Mail to:|type:holder@example.org|Close and New");
		assertTrue(w.isClosed());
		// The normal and condensed prints each add one PDF, so two are expected.
		assertEquals(pdfs + 2, pdfs());
		assertTrue(newer("target/print", start, ".png"));
		// A file written under target/mail since the start, matched on the recipient typed above,
		// shows that the mail went out.
		assertTrue(newer("target/mail", start, "holder@example.org"));
		JInternalFrame[] now = desktop.getAllFrames();
		assertEquals(frames, now.length);
		DocumentWindow next = (DocumentWindow) now[0];
		assertEquals(DOC, next.getDocument().getClass().getName());
		// The newly opened window starts with no account chosen.
		assertNull(next.getDocument().ds("CRE").de("COD").getContent());
		next.close();
	}
}
