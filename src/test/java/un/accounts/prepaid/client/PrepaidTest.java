/*
 * Jobs of the prepaid declaration receipt, run from the desktop as a user would: a declaration paid
 * by direct debit of a prepaid account (the account looked up, the save refused without an amount,
 * the balance lower), and the receipt printed at save and from the end-of-transaction dialog
 * (condensed print, e-mail, close and start New).
 */
package un.accounts.prepaid.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.accounts.cashOthIn.client.CashOthInTest.newer;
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
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import un.accounts.Dialogs;

public class PrepaidTest
{
	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	/** A new receipt of the class in office CUO01 for account PA0001, declaration CUO01 2025 L nbr. */
	public static DocumentWindow open(String cls, String nbr)
	{
		DocumentWindow w = DesktopMain.open(cls, "New", null);
		Document doc = w.getDocument();
		doc.ds("IDE").de("COD").tryToSetContent("CUO01");
		doc.ds("ACC").de("COD").tryToSetContent("PA0001");
		DataSet ast = doc.ds("SAD").ds("AST");
		ast.de("YER").tryToSetContent("2025");
		ast.de("SER").tryToSetContent("L");
		ast.de("NBR").tryToSetContent(nbr);
		doc.ds("CUR").de("COD").tryToSetContent("USD");
		return w;
	}

	/** Saves the receipt of the amount and checks the account's balance moved by it (down, or up for a refund). */
	public static void saved(String cls, String nbr, BigDecimal move)
	{
		DocumentWindow w = DesktopMain.open(cls, "New", null);
		DataSet acc = w.getDocument().ds("ACC");
		acc.de("COD").tryToSetContent("PA9999");
		assertEquals("Account not found", acc.de("COD").getErrorText());
		w.close();
		DocumentWindow p = open(cls, nbr);
		Document doc = p.getDocument();
		assertEquals("D002 Okafor Customs Brokers", doc.ds("ACC").de("HOL").getContent() + " " + doc.ds("ACC").de("NAM").getContent());
		BigDecimal before = balance("PA0001");
		Dialogs.answering(() -> assertFalse(p.finalAction(258)), "OK");
		assertTrue(p.messages().toString().contains("The amount must be greater than zero"), p.messages().toString());
		doc.ds("AMT").de("TOT").tryToSetContent(move.abs());
		List<String> shown = Dialogs.answering(() -> assertTrue(p.finalAction(258), () -> p.messages().toString()), "OK", "Close");
		assertTrue(shown.get(0).startsWith("Do you want to print receipt:"));
		assertEquals("Store is done.", shown.get(1).trim());
		assertTrue(p.isClosed());
		same(before.add(move).toPlainString(), balance("PA0001"));
		assertTrue(ConnectionToServer.getConnection().find(cls).stream()
				.anyMatch(r -> nbr.equals(r.ds("SAD").ds("AST").de("NBR").getContent()) && !r.ds("IDE").de("NBR").getString("").isEmpty()));
	}

	/** The receipt printed at save and from the end dialog, e-mailed, and a new receipt started. */
	public static void printed(String cls) throws Exception
	{
		DocumentWindow w = open(cls, "777");
		w.getDocument().ds("AMT").de("TOT").tryToSetContent(new BigDecimal(10));
		JDesktopPane desktop = (JDesktopPane) DesktopMain.sharedInstance().getContentPane();
		int frames = desktop.getAllFrames().length;
		long start = System.currentTimeMillis(), pdfs = pdfs();
		Dialogs.answering(() -> assertTrue(w.finalAction(258)), "OK",
				"check:Print receipt|check:Print receipt, condensed|check:e-Mail to:|type:holder@example.org|Close and New");
		assertTrue(w.isClosed());
		assertEquals(pdfs + 2, pdfs());
		assertTrue(newer("target/print", start, ".png"));
		assertTrue(newer("target/mail", start, "holder@example.org"));
		JInternalFrame[] now = desktop.getAllFrames();
		assertEquals(frames, now.length);
		DocumentWindow next = (DocumentWindow) now[0];
		assertEquals(cls, next.getDocument().getClass().getName());
		assertNull(next.getDocument().ds("ACC").de("COD").getContent());
		next.close();
	}

	@Test
	void issueAPrepaidDeclarationReceipt()
	{
		saved("un.accounts.prepaid.D_Prepaid", "770", new BigDecimal(-250));
	}

	@Test
	void receiptPrintedAtSaveAndFromTheEndDialog() throws Exception
	{
		printed("un.accounts.prepaid.D_Prepaid");
	}
}
