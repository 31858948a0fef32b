/*
 * Jobs of the credit statement, run from the desktop as a user would: generate a statement of an
 * account's declarations for a period, view it, pay it (other duties, means of payment, foreign
 * currency, totals, numbered and printed receipt) and cancel one.
 */
package un.accounts.creditStatement.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.accounts.cashDeclIn.client.CashDeclInTest.files;
import static un.accounts.cashDeclIn.client.CashDeclInTest.written;
import static un.accounts.cashOthIn.client.CashOthInTest.newer;
import static un.accounts.cashOthIn.client.CashOthInTest.row;
import static un.accounts.creditAccount.client.CreditAccountTest.pdfs;
import static un.accounts.creditAccount.client.CreditAccountTest.same;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;
import stub.server.Store;
import stub.server.Store.Rec;
import stub.server.StubServer;
import un.accounts.Dialogs;

public class CreditStatementTest
{
	private static final String DOC = "un.accounts.creditStatement.D_creditStatement";

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	/**
	 * The date text is parsed to a Date, and a parse failure becomes an AssertionError so the
	 * helper can run inside lambdas that cannot throw checked exceptions.
	 */
	private static void end(Document doc, String date)
	{
		try {
			doc.ds("SEA").ds("DAT").de("END").tryToSetContent(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A new statement of the account in the office up to the end date, its declarations listed. */
	private static DocumentWindow open(String account, String office, String date)
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		w.getDocument().ds("IDE").de("COD").tryToSetContent(office);
		w.getDocument().ds("CRE").de("COD").tryToSetContent(account);
		// Setting the end date lists the declarations; it is run through Dialogs.answering with no
		// answers given.
		Dialogs.answering(() -> end(w.getDocument(), date));
		return w;
	}

	/** Generates the statement; answers the keys of the stored statement. */
	private static DataSet generate(String account, String office, String date)
	{
		DocumentWindow w = open(account, office, date);
		// Final action 257 is answered "OK" then "Close"; the keys hold only the INSTANCE_ID of
		// the account's last stored statement with status Generated, which is taken to be the one
		// just made.
		Dialogs.answering(() -> assertTrue(w.finalAction(257)), "OK", "Close");
		DataSet keys = new DataSet();
		keys.add("INSTANCE_ID").tryToSetContent(stored(account, "Generated").de("INSTANCE_ID").getContent());
		return keys;
	}

	/** The account's last stored statement in that status. */
	private static DataSet stored(String account, String status)
	{
		// Every match is kept in turn, so the last matching statement in the server's find order
		// is answered, or null when there is none.
		DataSet last = null;
		for (DataSet r : ConnectionToServer.getConnection().find(DOC))
			if (account.equals(r.ds("CRE").de("COD").getContent()) && status.equals(r.de("STA").getContent()))
				last = r;
		return last;
	}

	/** The rows of a page's table as text, a row a line. */
	private static String shown(JTable t)
	{
		StringBuilder b = new StringBuilder();
		// The loop update appends a newline after each row, the last one included, which is why
		// every expected table text ends in "\n".
		for (int i = 0; i < t.getRowCount(); i++, b.append('\n'))
			for (int j = 0; j < t.getColumnCount(); j++)
				b.append(j == 0 ? "" : " | ").append(t.getValueAt(i, j));
		return b.toString();
	}

	private static Object paid(String nbr)
	{
		for (Map<String, Object> r : ConnectionToServer.getConnection().table("SRV_SAD").getRows())
			if (nbr.equals(r.get("ASS_NBR")))
				return r.get("PAID");
		return null;
	}

	@Test
	void generateAStatementOfAnAccountsDeclarations()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		Document doc = w.getDocument();
		VP_creditStatementGenerate page = (VP_creditStatementGenerate) w.getVisualDocument().getForms().get(0).getVisualPageAt(0);
		doc.ds("IDE").de("COD").tryToSetContent("CUO01");
		// The end date is refused while the account is still empty, with the office alone not
		// enough.
		assertEquals(List.of("Account Number and Clearance Office are mandatory!"), Dialogs.answering(() -> end(doc, "2025-07-31"), "OK"));
		DataSet cre = doc.ds("CRE");
		cre.de("COD").tryToSetContent("CA0014");
		assertEquals("D002 Okafor Customs Brokers", cre.de("HOL").getContent() + " " + cre.de("NAM").getContent());
		// Today's date is refused, so the statement can only cover days that are over.
		assertEquals(List.of("End date cannot be equal or greater than today"),
				Dialogs.answering(() -> end(doc, new SimpleDateFormat("yyyy-MM-dd").format(new Date())), "OK"));

		// the account's unpaid declarations of the office assessed up to the end date, with their taxes
		Dialogs.answering(() -> end(doc, "2025-07-31"));
		// Two declarations of CA0014 at CUO01 up to 31/07: 354.00 + 25.00 = 379.00.
		assertEquals("CUO01 | 2025 REF-0170 | L 631 01/07/2025 | IM4 | 354.00\nCUO01 | 2025 REF-0171 | L 632 15/07/2025 | EX1 | 25.00\n",
				shown(page.table));
		// The tax table merges the declarations' taxes by code: CD 300 + EXF 25 + VAT 54 = 379.
		assertEquals("CD | Customs duty | 300.00\nEXF | Export fee | 25.00\nVAT | Value added tax | 54.00\n", shown(page.getTableTax()));
		// an earlier end date: the taxes of the one declaration left only
		Dialogs.answering(() -> end(doc, "2025-07-10"));
		// With 10/07 the declaration of 15/07 drops out, taking its EXF 25 with it.
		assertEquals("CD | Customs duty | 300.00\nVAT | Value added tax | 54.00\n", shown(page.getTableTax()));
		Dialogs.answering(() -> end(doc, "2025-07-31"));
		same("379", doc.ds("AMT").de("SAD").getContent());
		same("379", doc.ds("AMT").de("TOT").getContent());
		// The declaration count matches the two rows listed above.
		assertEquals(2, doc.ds("IDE").ds("TOT").de("SAD").getInt(0));

		List<String> shown = Dialogs.answering(() -> assertTrue(w.finalAction(257), () -> w.messages().toString()), "OK", "Close");
		DataSet st = stored("CA0014", "Generated");
		assertEquals(List.of("Do you really want to perform this operation?",
				"Generate is done.\nReceipt ref: " + st.de("YEA").getContent() + " " + st.de("REF").getContent()), shown);
		assertTrue(w.isClosed());
		assertEquals(2, ((SubDataSet) st.ds("SAD")).getRowCount());
		// The stored statement keeps both declaration rows and has a PAY value set.
		assertNotNull(st.de("PAY").getContent());
	}

	@Test
	void viewAGeneratedStatement()
	{
		// Office CUO02 makes this statement hold only declaration 634, apart from the CUO01
		// declarations of the first test.
		DataSet keys = generate("CA0014", "CUO02", "2025-07-31");
		DocumentWindow w = DesktopMain.open(DOC, "View", keys);
		VP_creditStatementView page = (VP_creditStatementView) w.getVisualDocument().getForms().get(0).getVisualPageAt(0);
		assertEquals("CUO02 | 2025 REF-0273 | L 634 10/07/2025 | Generated | IM4 | 70.00\n", shown(page.table));
		assertEquals("CD | Customs duty | 70.00\n", shown(page.getTableTax()));
		// The viewed document carries the REF of the statement just generated, which stored finds
		// last.
		assertEquals(stored("CA0014", "Generated").de("REF").getContent(), w.getDocument().de("REF").getContent());
		w.close();
	}

	@Test
	void payAStatement() throws Exception
	{
		// a statement generated on an earlier day, paid today
		DataSet keys = generate("CA0013", "CUO01", "2025-06-30");
		// The stub server's stored record is edited directly: both its dat field and the DAT entry
		// of its data get 2025-07-02, so the statement is read as generated on that day.
		Rec generated = ((StubServer) ConnectionToServer.getConnection()).getStore().rec(DOC, keys.de("INSTANCE_ID").getContent());
		generated.dat = new SimpleDateFormat("yyyy-MM-dd").parse("2025-07-02");
		Store.put(generated.data, "DAT", generated.dat);
		DocumentWindow w = DesktopMain.open(DOC, "Pay", keys);
		Document doc = w.getDocument();
		// The Pay operation opens the payment page rather than the generate or view page.
		assertTrue(w.getVisualDocument().getForms().get(0).getVisualPageAt(0) instanceof VP_creditStatement);
		same("622", doc.ds("AMT").de("TOT").getContent());
		row(doc, "OTH", 1).de("COD").tryToSetContent("FEE");
		row(doc, "OTH", 1).de("AMT").tryToSetContent(new BigDecimal(10));
		// 622 + the FEE of 10 = 632.
		same("632", doc.ds("AMT").de("TOT").getContent());

		// a second cash payment is refused, a cheque is blocked for the holder, the amounts must match
		row(doc, "MOP", 1).de("COD").tryToSetContent("CSH");
		row(doc, "MOP", 1).de("AMT").tryToSetContent(new BigDecimal(300));
		// A second CSH row is refused by a dialog, and the code of row 2 is then emptied.
		assertEquals(List.of("ERROR: Only those means of payment that require a bank code may be duplicated\n\n"
				+ "The last entered means of payment code will now be erased"),
				Dialogs.answering(() -> row(doc, "MOP", 2).de("COD").tryToSetContent("CSH"), "OK"));
		assertEquals("", row(doc, "MOP", 2).de("COD").getString(""));
		row(doc, "MOP", 2).de("COD").tryToSetContent("CHQ");
		row(doc, "MOP", 2).de("AMT").tryToSetContent(new BigDecimal(332));
		// The cheque refusal shows as an error text on the holder field with no dialog; 300 + 332
		// would otherwise cover the 632.
		assertFalse(w.finalAction(260));
		assertEquals("Means of payment CHQ is not allowed for company: C0002", doc.ds("CRE").de("HOL").getErrorText());
		row(doc, "MOP", 2).de("COD").tryToSetContent("BTR");
		row(doc, "MOP", 2).de("AMT").tryToSetContent(new BigDecimal(300));
		// 300 + 300 = 600 against 632 is refused; 332 in row 2 brings the total collected to 632.
		assertEquals(List.of("ERROR: Amount to be paid is not equal to amount collected"),
				Dialogs.answering(() -> assertFalse(w.finalAction(260)), "OK"));
		row(doc, "MOP", 2).de("AMT").tryToSetContent(new BigDecimal(332));

		// the foreign currency equivalent
		doc.ds("FCY").ds("CUR").de("COD").tryToSetContent("USD");
		same("252.8", doc.ds("FCY").ds("CUR").de("AMT").getContent());
		// Clearing the currency code also clears its amount to null and its name to empty.
		doc.ds("FCY").ds("CUR").de("COD").tryToSetContent("");
		assertEquals(null, doc.ds("FCY").ds("CUR").de("AMT").getContent());
		assertEquals("", doc.ds("FCY").ds("CUR").de("NAM").getString(""));

		long start = System.currentTimeMillis(), pdfs = pdfs();
		int prints = files("print").size();
		// The first dialog offers to print the statement and is answered "OK"; the second ticks
		// print and e-mail, types the address and closes.
		List<String> shown = Dialogs.answering(() -> assertTrue(w.finalAction(262), () -> w.messages().toString()), "OK",
				"check:Print receipt|check:e-Mail to:|type:holder@example.org|Close");
		assertTrue(shown.get(0).startsWith("Do you want to print credit statement:"), shown.get(0));
		assertTrue(shown.get(1).startsWith("Pay and Print is done.\nReceipt ref: A " + doc.ds("IDE").de("NBR").getString("") + " "
				+ new SimpleDateFormat("dd/MM/yyyy").format(new Date())), shown.get(1));
		assertFalse(doc.ds("IDE").de("NBR").getString("").isEmpty());
		assertTrue(w.isClosed());
		assertEquals(pdfs + 2, pdfs());
		// before and after the commit, the receipt is headed with the receipt's numbers and the day it is paid
		String ref = "Reference: " + doc.ds("IDE").de("YEA").getString("") + " A " + doc.ds("IDE").de("NBR").getString("")
				+ "   Date: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		// Every print written since the count taken before the action must carry the receipt
		// reference and today's date.
		assertTrue(written("print", prints).stream().allMatch(p -> p.contains(ref)), written("print", prints).toString());
		assertTrue(newer("target/mail", start, "holder@example.org"));
		assertEquals("1 1", paid("621") + " " + paid("622"));
		// Both declarations are flagged paid on the server, and row 1 of the now Paid statement
		// has status Paid.
		assertEquals("Paid", ((SubDataSet) stored("CA0013", "Paid").ds("SAD")).getRow(1).de("STA").getContent());
	}

	@Test
	void cancelAStatementAfterItsConfirmation()
	{
		DocumentWindow w = DesktopMain.open(DOC, "Cancel", generate("CA0015", "CUO01", "2025-08-31"));
		// The confirmation quotes the reference as REF, a slash and a space, then YEA.
		String ref = w.getDocument().de("REF").getString("") + "/ " + w.getDocument().de("YEA").getString("");
		assertEquals(List.of("Do you really want to cancel this credit statement? " + ref + " ?"),
				Dialogs.answering(() -> assertFalse(w.finalAction(267)), "Cancel"));
		Dialogs.answering(() -> assertTrue(w.finalAction(267), () -> w.messages().toString()), "OK");
		assertTrue(w.isClosed());
		assertNotNull(stored("CA0015", "Cancelled"));
		// its declaration may go on a new statement
		DocumentWindow again = open("CA0015", "CUO01", "2025-08-31");
		// After the cancellation the account's one declaration up to 31/08 is listed again on a
		// new statement.
		assertEquals(1, again.getDocument().ds("IDE").ds("TOT").de("SAD").getInt(0));
		again.close();
	}
}
