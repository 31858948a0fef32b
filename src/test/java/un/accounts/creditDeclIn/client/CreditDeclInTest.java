/*
 * Jobs of the payment of declarations from a credit account, run from the desktop as a user
 * would: pay declarations with a numbered receipt, the saves the checks and the server refuse, and
 * the receipt printed at save and from the end-of-transaction dialog.
 */
package un.accounts.creditDeclIn.client;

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
import so.kernel.core.SubDataSet;
import un.accounts.Dialogs;

public class CreditDeclInTest
{
	private static final String DOC = "un.accounts.creditDeclIn.D_creditDeclIn";

	@BeforeAll
	static void startDesktop()
	{
		// The desktop is started once for the class with no arguments, before any test calls
		// DesktopMain.open, and all three tests then share it and the server data behind
		// ConnectionToServer.getConnection().
		DesktopMain.main(new String[0]);
	}

	/** A new receipt in office CUO01 paid from the account. */
	private static DocumentWindow open(String account)
	{
		// The office is typed before the account, in the same order the first test uses; a refused
		// value leaves an error text on the field, which the tests read with getErrorText instead
		// of catching anything.
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		w.getDocument().ds("IDE").de("COD").tryToSetContent("CUO01");
		w.getDocument().ds("CRE").de("COD").tryToSetContent(account);
		return w;
	}

	/** Types the assessment reference 2025 L nbr in the declaration row; answers its number field. */
	private static DataField declaration(Document doc, int rank, String nbr)
	{
		// Year and series go in before the number; callers read the answered number field's error
		// text, which is null when accepted and, for example, "Declaration already entered" when
		// 611 is typed again in row 2.
		DataSet ass = row(doc, "SAD", rank).ds("ASS");
		ass.de("YEA").tryToSetContent("2025");
		ass.de("SER").tryToSetContent("L");
		ass.de("NBR").tryToSetContent(nbr);
		return ass.de("NBR");
	}

	private static void tender(Document doc, String mop, String amount)
	{
		// Both values go into means-of-payment row 1, so a second call overwrites the first tender
		// instead of adding a row, as the overdraft test does going from 12000 to 12500.
		row(doc, "MOP", 1).de("COD").tryToSetContent(mop);
		row(doc, "MOP", 1).de("TEN").tryToSetContent(new BigDecimal(amount));
	}

	private static Object paid(String nbr)
	{
		// A linear scan of the server's SRV_SAD rows: the first row whose ASS_NBR matches gives
		// its PAID value, and null comes back when no row matches.
		for (Map<String, Object> r : ConnectionToServer.getConnection().table("SRV_SAD").getRows())
			if (nbr.equals(r.get("ASS_NBR")))
				return r.get("PAID");
		return null;
	}

	@Test
	void payDeclarationsFromACreditAccount()
	{
		// The window is opened directly rather than through open() so the office and account
		// refusals can be checked before the valid values are typed.
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		Document doc = w.getDocument();
		DataSet cre = doc.ds("CRE"), amt = doc.ds("AMT");
		doc.ds("IDE").de("COD").tryToSetContent("CUO03");
		assertTrue(doc.ds("IDE").de("COD").getErrorText().contains("not authorized to process this in this office"));
		doc.ds("IDE").de("COD").tryToSetContent("CUO01");
		cre.de("COD").tryToSetContent("CA9999");
		assertEquals("Account not found", cre.de("COD").getErrorText());
		cre.de("COD").tryToSetContent("CA0001");
		assertEquals("D001 Swift Clearing Agency", cre.de("HOL").getContent() + " " + cre.de("NAM").getContent());
		// The balance is read before anything is saved so the last assertion can subtract exactly
		// the declarations' amount.
		BigDecimal before = balance("CA0001");

		// declarations: unknown, duplicate, paid and another account's refused
		assertEquals("Declaration not assessed or declaration inexistent", declaration(doc, 1, "999").getErrorText());
		assertNull(declaration(doc, 1, "611").getErrorText());
		same("1204", row(doc, "SAD", 1).de("AMT").getContent());
		assertEquals("REF-0150 IM4", row(doc, "SAD", 1).ds("DEC").de("REF").getContent() + " " + row(doc, "SAD", 1).de("MOD").getContent());
		// Row 2 is reused for each refused number; after 611, 614 and 613 are refused its amount
		// stays null, and only 612 is accepted there.
		assertEquals("Declaration already entered", declaration(doc, 2, "611").getErrorText());
		assertEquals("Declaration already paid", declaration(doc, 2, "614").getErrorText());
		assertEquals("Declaration not charged to this credit account", declaration(doc, 2, "613").getErrorText());
		assertNull(row(doc, "SAD", 2).de("AMT").getContent());
		assertNull(declaration(doc, 2, "612").getErrorText());
		// 1504 = 1204 for 611 plus 300 for 612, so the refused rows add nothing to the
		// declarations total.
		same("1504", amt.de("SAD").getContent());
		// another account refuses them all, the account again takes them back
		cre.de("COD").tryToSetContent("CA0002");
		same("0", amt.de("SAD").getContent());
		assertEquals("Declaration not charged to this credit account", row(doc, "SAD", 1).ds("ASS").de("NBR").getErrorText());
		cre.de("COD").tryToSetContent("CA0001");
		same("1504", amt.de("SAD").getContent());

		// an other duty, then the amount tendered with its change
		row(doc, "OTH", 1).de("COD").tryToSetContent("FEE");
		row(doc, "OTH", 1).de("AMT").tryToSetContent(new BigDecimal("20"));
		same("20", amt.de("OTH").getContent());
		// The total adds the other duty to the declarations: 1504 + 20 = 1524.
		same("1524", amt.de("TOT").getContent());
		SubDataSet tax = (SubDataSet) doc.ds("TAX");
		// The tax rows merge the declarations' taxes (CD 1000.00 + VAT 504.00 = 1504) and then the
		// other duty FEE 20, in that order.
		assertEquals("CD 1000.00 VAT 504.00 FEE 20", tax.getRow(0).de("COD").getContent() + " " + tax.getRow(0).de("AMT").getContent() + " "
				+ tax.getRow(1).de("COD").getContent() + " " + tax.getRow(1).de("AMT").getContent() + " " + tax.getRow(2).de("COD").getContent()
				+ " " + tax.getRow(2).de("AMT").getContent());
		tender(doc, "CSH", "1600");
		// Change is tendered minus total, 1600 − 1524 = 76, while MOP holds the 1524 actually
		// collected rather than the 1600 tendered.
		assertEquals("1600.00 76.00 1524.00", amt.de("TEN").getString("") + " " + amt.de("CHG").getString("") + " " + amt.de("MOP").getString(""));

		// The dialogs are answered in turn, "OK" then "Close"; the returned list holds their
		// texts, so index 1 is the end-of-transaction message carrying the receipt series and
		// number.
		List<String> shown = Dialogs.answering(() -> assertTrue(w.finalAction(258), () -> w.messages().toString()), "OK", "Close");
		assertTrue(shown.get(1).startsWith("Store is done.\nReceipt ref: " + doc.ds("IDE").de("SER").getString("") + " "
				+ doc.ds("IDE").de("NBR").getString("") + " "), shown.get(1));
		assertFalse(doc.ds("IDE").de("NBR").getString("").isEmpty());
		assertTrue(w.isClosed());
		// Both accepted declarations are now flagged paid on the server, while 613, only refused
		// here, is later checked still unpaid by the overdraft test.
		assertEquals("1 1", paid("611") + " " + paid("612"));
		List<DataSet> stored = ConnectionToServer.getConnection().find(DOC);
		// The newest stored receipt keeps all three tax rows, the other duty included.
		assertEquals(3, ((SubDataSet) stored.get(stored.size() - 1).ds("TAX")).getRowCount());
		// Only the 1504 of declarations leaves the account; neither the 20 fee nor the 1600
		// tendered in cash touches the balance.
		same(before.subtract(new BigDecimal(1504)).toPlainString(), balance("CA0001"));
	}

	@Test
	void savesRefusedByTheTotalsAndTheOverdraft()
	{
		DocumentWindow w = open("CA0002");
		Document doc = w.getDocument();
		// With no declaration row the save is refused at once, before any amount check.
		assertEquals(List.of("ERROR: Total amount for declarations cannot be equal to zero"),
				Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK"));
		declaration(doc, 1, "613");
		// 12000 does not match what 613 asks, so the amounts check refuses; 12500 passes it and
		// the save then fails on the overdraft instead.
		tender(doc, "BTR", "12000");
		assertEquals(List.of("ERROR: Amount to be paid is not equal to amount collected"),
				Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK"));
		tender(doc, "BTR", "12500");
		Dialogs.answering(() -> assertFalse(w.finalAction(258)), "OK");
		// The overdraft refusal arrives as a window message, not as a dialog, and 613 stays unpaid
		// with PAID "0".
		assertEquals(List.of("The balance of the credit account would go below its authorised overdraft"), w.messages());
		assertEquals("0", paid("613"));
		// A refused save leaves the window open, so it is closed by hand.
		w.close();
	}

	@Test
	void receiptPrintedAtSaveAndFromTheEndDialog() throws Exception
	{
		DocumentWindow w = open("CA0001");
		declaration(w.getDocument(), 1, "615");
		tender(w.getDocument(), "CSH", "80");
		JDesktopPane desktop = (JDesktopPane) DesktopMain.sharedInstance().getContentPane();
		// The frame count, start time and PDF count are taken before the save so the checks
		// afterwards count only what this save produced.
		int frames = desktop.getAllFrames().length;
		long start = System.currentTimeMillis(), pdfs = pdfs();
		// The second answer ticks both print boxes and the e-mail box, types the address and ends
		// with "Close and New".
		Dialogs.answering(() -> assertTrue(w.finalAction(258)), "OK",
				"check:Print receipt|check:Print receipt, condensed|check:e-Mail to:|type:holder@example.org|Close and New");
		assertTrue(w.isClosed());
		// Exactly two new PDFs are produced, and an image print and a mail naming the address
		// appear after the start time.
		assertEquals(pdfs + 2, pdfs());
		assertTrue(newer("target/print", start, ".png"));
		assertTrue(newer("target/mail", start, "holder@example.org"));
		JInternalFrame[] now = desktop.getAllFrames();
		// The frame count is unchanged because the saved window closed and a new one opened; frame
		// 0 is taken as that new receipt, which starts with no account.
		assertEquals(frames, now.length);
		DocumentWindow next = (DocumentWindow) now[0];
		assertEquals(DOC, next.getDocument().getClass().getName());
		assertNull(next.getDocument().ds("CRE").de("COD").getContent());
		next.close();
	}
}
