/*
 * Job of the closing balance of a credit account, run from the desktop as a user would: display the
 * account's unpaid declarations, close the balance with a receipt and print it.
 */
package un.accounts.closingBalance.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.accounts.creditAccount.client.CreditAccountTest.balance;
import static un.accounts.creditAccount.client.CreditAccountTest.pdfs;
import static un.accounts.creditAccount.client.CreditAccountTest.same;

import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.Document;
import so.swing.KButton;
import un.accounts.Dialogs;

public class ClosingBalanceTest
{
	private static final String DOC = "un.accounts.closingBalance.D_ClosingBalance";

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	/** The first component of that class on the page. */
	private static <T> T find(Container c, Class<T> type)
	{
		// The search is depth-first and returns the first match, so the first button found on the
		// page is the one that displays the declarations.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			T found = child instanceof Container k ? find(k, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private static Object paid(String nbr)
	{
		for (Map<String, Object> r : ConnectionToServer.getConnection().table("SRV_SAD").getRows())
			if (nbr.equals(r.get("ASS_NBR")))
				return r.get("PAID");
		return null;
	}

	@Test
	void closeTheBalanceOfACreditAccount() throws Exception
	{
		DocumentWindow w = DesktopMain.open(DOC, "Close balance", null);
		Document doc = w.getDocument();
		Container page = w.getVisualDocument().getForms().get(0).getVisualPageAt(0);
		KButton display = find(page, KButton.class);
		JTable table = find(page, JTable.class);
		doc.ds("IDE").de("COD").tryToSetContent("CUO01");
		// Each click is checked before the next field is set, so the messages appear in the order
		// the checks run: missing account, unknown account, then an account with nothing unpaid.
		assertEquals(List.of("Account Number is mandatory!"), Dialogs.answering(display::doClick, "OK"));
		doc.ds("CRE").de("COD").tryToSetContent("CA9999");
		assertEquals(List.of("Account not found"), Dialogs.answering(display::doClick, "OK"));
		doc.ds("CRE").de("COD").tryToSetContent("CA0017");
		assertEquals(List.of("No pending declarations were found for this account"), Dialogs.answering(display::doClick, "OK"));

		doc.ds("CRE").de("COD").tryToSetContent("CA0016");
		assertEquals("Swift Clearing Agency", doc.ds("CRE").de("NAM").getContent());
		// With no answers given, the display is expected to show no dialog for this account.
		Dialogs.answering(display::doClick);
		assertEquals(2, table.getRowCount());
		assertEquals("CUO02 | 2025 REF-0291 | 2025 L 652 02/03/2025 | IM7 | 118.00", table.getValueAt(1, 0) + " | " + table.getValueAt(1, 1)
				+ " | " + table.getValueAt(1, 2) + " | " + table.getValueAt(1, 3) + " | " + table.getValueAt(1, 4));
		// same() compares numbers, so 318 matches however many decimals the amount has; here row 1
		// is 118, leaving 200 for the other declaration.
		same("318", doc.ds("AMT").de("SAD").getContent());
		assertEquals(2, doc.ds("IDE").ds("TOT").de("SAD").getInt(0));

		long pdfs = pdfs();
		List<String> shown = Dialogs.answering(() -> assertTrue(w.finalAction(258), () -> w.messages().toString()),
				"check:Print receipt|Close");
		// The receipt reference must be four digits, a series, then a number with no leading zero.
		assertTrue(shown.get(0).matches("Close balance is done.\nReceipt ref: \\d{4} \\S+ [1-9]\\d*"), shown.get(0));
		assertTrue(w.isClosed());
		assertEquals(pdfs + 1, pdfs());
		// Both declarations shown are marked paid once the balance is closed.
		assertEquals("1 1", paid("651") + " " + paid("652"));
		// Closing the balance moves the account to minus the declarations' total of 318.
		same("-318", balance("CA0016"));
	}
}
