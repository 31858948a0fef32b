/*
 * Jobs of the prepayment account document, run from the desktop as a user would: create an
 * account with its company owner looked up, the account summary, and the end-of-transaction
 * dialog. Its PIN, update, status and deletion jobs run in MngCreAccTest with the credit account's.
 */
package un.accounts.MngPreAcc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.accounts.MngCreAcc.client.MngCreAccTest.account;
import static un.accounts.MngCreAcc.client.MngCreAccTest.day;
import static un.accounts.MngCreAcc.client.MngCreAccTest.keys;
import static un.accounts.MngCreAcc.client.MngCreAccTest.newer;
import static un.accounts.MngCreAcc.client.MngCreAccTest.stored;

import java.nio.file.Path;
import java.util.Date;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import un.accounts.Dialogs;

/**
 * Borrows account, day, keys, stored and newer from MngCreAccTest, so it needs that class and the
 * same seeded store.
 */
class MngPreAccTest
{
	private static final String DOC = "un.accounts.MngPreAcc.D_MngPreAcc";

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	@Test
	void createAccountWithTheCompanyLookedUp()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		DataSet acc = w.getDocument().ds("ACC");
		acc.de("COD").tryToSetContent("PA0100");
		// An unknown company code leaves an error and blocks the final action. C0001 then fills
		// the name, which is disabled for editing.
		acc.ds("OWN").de("CMP").tryToSetContent("C9999");
		assertEquals("Company code incorrect", acc.ds("OWN").de("CMP").getErrorText());
		assertFalse(w.finalAction(260));
		acc.ds("OWN").de("CMP").tryToSetContent("C0001");
		assertEquals("Atlas Trading Ltd", acc.ds("OWN").de("NAM").getContent());
		assertFalse(acc.ds("OWN").de("NAM").isEnabled());
		acc.ds("DAT").de("BEG").tryToSetContent(day(0));
		acc.ds("DAT").de("END").tryToSetContent(day(365));
		assertTrue(Dialogs.answering(() -> assertTrue(w.finalAction(260)), "Close").get(0).contains("Store is done."));
		DataSet saved = stored(DOC, "PA0100");
		// The saved record gains the company's multi-line address and the prepayment type
		// description.
		assertEquals("12 Harbour Road\nPort District\nCapital City", saved.ds("ACC").ds("OWN").de("ADD").getContent());
		assertEquals("Prepayment account", saved.ds("ACC").ds("TYP").de("DSC").getContent());
		assertTrue(w.isClosed());
	}

	@Test
	void accountSummaryForADateRange()
	{
		DocumentWindow w = DesktopMain.open(DOC, "Account Summary", keys(DOC, "PA0001"));
		Document doc = w.getDocument();
		VD_MngPreAcc vd = (VD_MngPreAcc) w.getVisualDocument();
		assertNull(vd.getFormAtTabbedPane("General"));
		DataSet dat = doc.ds("ACC").ds("SUM").ds("DAT");
		// END is set first here, so the mandatory-dates message comes with only END set. BEG after
		// END is then refused, and a range across the turn of the year gives two rows.
		dat.de("END").tryToSetContent(new Date(125, 0, 1));
		assertEquals("Both research dates are mandatory", Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 3033)), "OK").get(0));
		dat.de("BEG").tryToSetContent(new Date(125, 1, 1));
		assertEquals("Date interval incorrect", Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 3033)), "OK").get(0));
		dat.de("BEG").tryToSetContent(new Date(124, 11, 1));
		dat.de("END").tryToSetContent(new Date(125, 1, 28));
		doc.fire(new KernelEvent(doc, 3033));
		JTable table = ((VP_MngPreAccSummary) vd.getForm("Account Summary").getVisualPageAt(0)).getTable();
		assertEquals(2, table.getRowCount());
		assertEquals("3,000.00", table.getValueAt(0, 7));
		assertEquals("1,200.00", table.getValueAt(1, 6));
		w.close();
	}

	@Test
	void endOfTransactionPrintsAndStartsNew() throws Exception
	{
		// The mail file must hold the typed address, and the next window must be a New document of
		// this same class.
		DocumentWindow w = account(DOC, "PA0101", 0, 30);
		JDesktopPane desktop = (JDesktopPane) DesktopMain.sharedInstance().getContentPane();
		int frames = desktop.getAllFrames().length;
		long start = System.currentTimeMillis();
		Dialogs.answering(() -> assertTrue(w.finalAction(260)), "check:Print document|check:e-Mail to:|type:desk@example.org|Close and New");
		assertTrue(w.isClosed());
		assertTrue(newer(Path.of("target/print"), start, ".png"));
		assertTrue(newer(Path.of("target/mail"), start, "desk@example.org"));
		JInternalFrame[] now = desktop.getAllFrames();
		assertEquals(frames, now.length);
		DocumentWindow next = (DocumentWindow) now[0];
		assertEquals(DOC, next.getDocument().getClass().getName());
		assertEquals("New", next.getDocument().getOperationClassName());
		next.close();
	}
}
