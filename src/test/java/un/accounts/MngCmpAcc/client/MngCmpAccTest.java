/*
 * Jobs of the company guarantee account document, run from the desktop as a user would: create an
 * account, change its status, delete it, view its summary, and the end-of-transaction dialog.
 */
package un.accounts.MngCmpAcc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import un.accounts.Dialogs;
import un.accounts.Records;
import un.accounts.MngCmpAcc.D_MngCmpAcc;

/**
 * Each test drives the one desktop session opened by startDesktop and reads results back through
 * Records. The assertions rely on seeded accounts CG0001 to CG0004 being present and in the states
 * they expect.
 */
class MngCmpAccTest
{
	/**
	 * Class name of the document being exercised, passed to DesktopMain.open and to the Records
	 * helpers.
	 */
	private static final String DOC = "un.accounts.MngCmpAcc.D_MngCmpAcc";
	/**
	 * Milliseconds in a day. The long literal keeps products such as 400 * DAY in long arithmetic,
	 * since 400 × 86,400,000 = 34,560,000,000 would overflow an int.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * Runs once before all tests of the class, so every test opens its windows on this one
	 * desktop.
	 */
	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	/**
	 * Looks up the saved record of the account with that code. The tests read a null result as
	 * proof that a record is gone.
	 */
	private static DataSet stored(String accountCode)
	{
		return Records.stored(DOC, accountCode);
	}

	/**
	 * Builds the key set that DesktopMain.open takes to load an existing account instead of a new
	 * one.
	 */
	private static DataSet keys(String accountCode)
	{
		return Records.keys(DOC, accountCode);
	}

	/**
	 * Fills the temporary entry area under TMP.DET, not the DET rows themselves. A row is only
	 * added or changed when an event is fired afterwards. The start date is now and the end date
	 * 400 days ahead.
	 */
	private static void detail(D_MngCmpAcc doc, String account, String bank, int amount)
	{
		DataSet tmp = doc.ds("TMP").ds("DET");
		tmp.ds("DAT").de("BEG").tryToSetContent(new Date());
		tmp.ds("DAT").de("END").tryToSetContent(new Date(System.currentTimeMillis() + 400 * DAY));
		tmp.ds("BNK").de("NBR").tryToSetContent(account);
		tmp.ds("BNK").de("COD").tryToSetContent(bank);
		tmp.de("AMT").tryToSetContent(new BigDecimal(amount));
	}

	/**
	 * Brings the tab of the form of the given class to the front, taking the visual document's
	 * first component as its tab pane. If no form matches, nothing changes; if several match, the
	 * last one stays selected.
	 */
	private static void select(VD_MngCmpAcc vd, Class<?> form)
	{
		JTabbedPane tabs = (JTabbedPane) vd.getComponent(0);
		vd.getForms().stream().filter(form::isInstance).forEach(tabs::setSelectedComponent);
	}

	/**
	 * Creates CG0100 step by step. The checks on the saved record at the end depend on every
	 * earlier step, so the order of the steps matters.
	 */
	@Test
	void createAccount()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		D_MngCmpAcc doc = (D_MngCmpAcc) w.getDocument();
		VD_MngCmpAcc vd = (VD_MngCmpAcc) w.getVisualDocument();
		DataSet acc = doc.ds("ACC");
		acc.de("COD").tryToSetContent("CG0100");
		acc.ds("CMP").de("COD").tryToSetContent("C9999");
		// An unknown company code leaves an error text on the field instead of throwing. A valid
		// code then clears the error and fills the name, while the address field stays disabled.
		assertEquals("Company code incorrect", acc.ds("CMP").de("COD").getErrorText());
		acc.ds("CMP").de("COD").tryToSetContent("C0005");
		assertNull(acc.ds("CMP").de("COD").getErrorText());
		assertEquals("Greenfield Agro Co", acc.ds("CMP").de("NAM").getContent());
		assertFalse(acc.ds("CMP").de("ADD").isEnabled());
		// The account starts two days ahead and ends after 300 days.
		acc.ds("DAT").de("BEG").tryToSetContent(new Date(System.currentTimeMillis() + 2 * DAY));
		acc.ds("DAT").de("END").tryToSetContent(new Date(System.currentTimeMillis() + 300 * DAY));

		// guarantee details: two added, a duplicate account number refused, one edited, one removed
		SubDataSet det = (SubDataSet) doc.ds("DET");
		// Two entries give two rows. The third entry reuses GA-1 and is refused with a message
		// answered with OK, so the count stays at two.
		detail(doc, "GA-1", "B01", 5000);
		doc.fire(new KernelEvent(doc, 1083));
		detail(doc, "GA-2", "B02", 3000);
		doc.fire(new KernelEvent(doc, 1083));
		detail(doc, "GA-1", "B03", 100);
		List<String> shown = Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 1083)), "OK");
		assertTrue(shown.get(0).contains("This account number already exists in the list"));
		assertEquals(2, det.getRowCount());
		// With detail amounts 5000 and 3000 and FAC set to 2, AMT reads 16000, which is (5000 +
		// 3000) × 2. compareTo is used because BigDecimal equals would also compare scale.
		acc.de("FAC").tryToSetContent(new BigDecimal(2));
		assertEquals(0, new BigDecimal(16000).compareTo((BigDecimal) acc.de("AMT").getContent()));

		select(vd, VF_MngCmpAcc.class);
		// The detail grid on the first page of the General form. Selecting its second row makes
		// the next event load GA-2 back into the entry area, where its amount is changed to 4000
		// and written back.
		JTable table = ((VP_MngCmpAcc) vd.getForm("General").getVisualPageAt(0)).getTable();
		table.setRowSelectionInterval(1, 1);
		doc.fire(new KernelEvent(doc, 1085));
		assertEquals("GA-2", doc.ds("TMP").ds("DET").ds("BNK").de("NBR").getContent());
		doc.ds("TMP").ds("DET").de("AMT").tryToSetContent(new BigDecimal(4000));
		doc.fire(new KernelEvent(doc, 1086));
		// The row's value is read unformatted, while the grid cell shows grouping and two
		// decimals.
		assertEquals("4000", det.getRow(1).de("AMT").getString(""));
		assertEquals("4,000.00", table.getValueAt(1, 3));
		// With the first row (GA-1, 5000) selected and the confirmation answered with OK, one row
		// remains and AMT drops to 4000 × 2 = 8000.
		table.setRowSelectionInterval(0, 0);
		Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 1084)), "OK");
		assertEquals(1, det.getRowCount());
		assertEquals(0, new BigDecimal(8000).compareTo((BigDecimal) acc.de("AMT").getContent()));

		// requested procedures: one added from the entry line, a duplicate refused, then removed
		select(vd, VF_CPR.class);
		// Procedures are typed into the TMP.CPR entry line and added through the window's
		// operation event, which returns true when accepted. The same code entered a second time
		// is refused with a message.
		doc.ds("TMP").ds("CPR").de("COD").tryToSetContent("8000");
		doc.ds("TMP").ds("CPR").de("NAM").tryToSetContent("Customs transit");
		assertTrue(w.fireOperationEvent(1044));
		assertEquals("8000", ((SubDataSet) doc.ds("CPR")).getRow(0).de("COD").getContent());
		doc.ds("TMP").ds("CPR").de("COD").tryToSetContent("8000");
		doc.ds("TMP").ds("CPR").de("NAM").tryToSetContent("Customs transit");
		assertTrue(Dialogs.answering(() -> w.fireOperationEvent(1044), "OK").get(0).contains("This code already exists in the list"));
		doc.ds("TMP").ds("CPR").de("COD").tryToSetContent("7100");
		doc.ds("TMP").ds("CPR").de("NAM").tryToSetContent("Entry into a customs warehouse");
		// A second code is added so that, after the first row (8000) is selected and removed, the
		// single remaining row is 7100, which the saved record must then show.
		w.fireOperationEvent(1044);
		((VP_CPR) vd.getSelectedForm().getSelectedPage()).getTable().setRowSelectionInterval(0, 0);
		Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 1045)), "OK");
		assertEquals(1, ((SubDataSet) doc.ds("CPR")).getRowCount());

		// The final action stores the record and shows a confirmation that is answered with Close,
		// which closes the window. The saved copy is then read back and must carry the looked-up
		// name, the remaining procedure and the 8000 total.
		assertTrue(Dialogs.answering(() -> assertTrue(w.finalAction(260)), "Close").get(0).contains("Store is done."));
		DataSet saved = stored("CG0100");
		assertNotNull(saved);
		assertEquals("Greenfield Agro Co", saved.ds("ACC").ds("CMP").de("NAM").getContent());
		assertEquals("7100", ((SubDataSet) saved.ds("CPR")).getRow(0).de("COD").getContent());
		// The saved amount is read as text and parsed, so the comparison does not depend on the
		// type the store keeps.
		assertEquals(0, new BigDecimal(8000).compareTo(new BigDecimal(saved.ds("ACC").de("AMT").getString(""))));
		// INF is never set in this test, so the saved and on-screen values must simply agree, null
		// included.
		assertEquals(saved.ds("ACC").de("INF").getContent(), acc.de("INF").getContent());
		assertTrue(w.isClosed());
	}

	/**
	 * Saves an INF change to CG0001, then takes it through three status operations. Each operation
	 * opens a new window from the keys, so each starts from the status the previous one stored.
	 */
	@Test
	void changeStatusRefusedOnceExpired()
	{
		DocumentWindow w = DesktopMain.open(DOC, "Update", keys("CG0001"));
		w.getDocument().ds("ACC").de("INF").tryToSetContent("Guarantee raised in March");
		Dialogs.answering(() -> assertTrue(w.finalAction(260)), "Close");
		assertEquals("Guarantee raised in March", stored("CG0001").ds("ACC").de("INF").getContent());
		for (String[] op : new String[][] { { "Suspend", "Suspended" }, { "Activate", "Active" }, { "Validate", "Validated" } }) {
			DocumentWindow s = DesktopMain.open(DOC, op[0], keys("CG0001"));
			assertTrue(Dialogs.answering(() -> assertTrue(s.finalAction(260)), "Close").get(0).contains(op[0] + " is done."));
			assertEquals(op[1], stored("CG0001").ds("ACC").de("STA").getContent());
		}
		// CG0004 must count as expired. Activate is refused with an error message, finalAction
		// returns false, and the stored status stays Active.
		DocumentWindow expired = DesktopMain.open(DOC, "Activate", keys("CG0004"));
		List<String> shown = Dialogs.answering(() -> assertFalse(expired.finalAction(260)), "OK");
		assertEquals("ERROR: This record has already expired", shown.get(0));
		assertEquals("Active", stored("CG0004").ds("ACC").de("STA").getContent());
		// A refused final action leaves the window open, so it is closed here.
		expired.close();
	}

	@Test
	void deleteAccountAfterConfirmation()
	{
		// CG0002 has already started, so deletion is refused and the window must be closed here.
		DocumentWindow current = DesktopMain.open(DOC, "Direct Delete", keys("CG0002"));
		assertTrue(Dialogs.answering(() -> assertFalse(current.finalAction(262)), "OK").get(0)
				.contains("Deletion only permitted on records with a start date after today"));
		current.close();
		DocumentWindow w = DesktopMain.open(DOC, "Direct Delete", keys("CG0003"));
		// Cancelling the confirmation makes finalAction return false and keeps the record. The
		// still-open window is then reused, answering OK to confirm and Close to end.
		Dialogs.answering(() -> assertFalse(w.finalAction(262)), "Cancel");
		assertNotNull(stored("CG0003"));
		List<String> shown = Dialogs.answering(() -> assertTrue(w.finalAction(262)), "OK", "Close");
		assertTrue(shown.get(0).contains("Do you want to delete account: CG0003"));
		assertNull(stored("CG0003"));
	}

	/**
	 * Account Summary opens without a General tab. The search event is fired three times: with
	 * only BEG set, with END before BEG, and with a valid range.
	 */
	@Test
	void accountSummaryForADateRange()
	{
		DocumentWindow w = DesktopMain.open(DOC, "Account Summary", keys("CG0001"));
		D_MngCmpAcc doc = (D_MngCmpAcc) w.getDocument();
		VD_MngCmpAcc vd = (VD_MngCmpAcc) w.getVisualDocument();
		assertNull(vd.getFormAtTabbedPane("General"));
		DataSet dat = doc.ds("ACC").ds("SUM").ds("DAT");
		// The deprecated Date constructor counts years from 1900 and months from zero, so the END
		// set next lies one day before BEG and the range is refused.
		dat.de("BEG").tryToSetContent(new Date(125, 0, 1));
		assertEquals("Both research dates are mandatory", Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 3033)), "OK").get(0));
		dat.de("END").tryToSetContent(new Date(124, 11, 31));
		assertEquals("Date interval incorrect", Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 3033)), "OK").get(0));
		dat.de("END").tryToSetContent(new Date(125, 1, 28));
		// With a valid range the summary grid holds three rows and the remaining amount REM is
		// filled.
		doc.fire(new KernelEvent(doc, 3033));
		JTable table = ((VP_MngCmpAccSummary) vd.getForm("Account Summary").getVisualPageAt(0)).getTable();
		assertEquals(3, table.getRowCount());
		assertEquals("1250.50", table.getValueAt(1, 6));
		assertEquals("5000.00", table.getValueAt(0, 7));
		assertNotNull(doc.ds("ACC").ds("SUM").de("REM").getContent());
		w.close();
	}

	/**
	 * Ends a new account through the end-of-transaction dialog. It then checks the print and mail
	 * folders and that a fresh, empty New window took the place of the closed one.
	 */
	@Test
	void endOfTransactionPrintsMailsAndStartsNew() throws Exception
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		DataSet acc = w.getDocument().ds("ACC");
		acc.de("COD").tryToSetContent("CG0101");
		acc.ds("CMP").de("COD").tryToSetContent("C0001");
		acc.ds("DAT").de("BEG").tryToSetContent(new Date());
		// The frame count is taken before the final action; closing one window and opening the
		// next keeps it the same.
		int frames = ((javax.swing.JDesktopPane) DesktopMain.sharedInstance().getContentPane()).getAllFrames().length;
		// Output files count only if they were written from this moment on.
		long start = System.currentTimeMillis();
		Dialogs.answering(() -> assertTrue(w.finalAction(260)), "check:Print document|check:e-Mail to:|type:clerk@example.org|Close and New");
		assertTrue(w.isClosed());
		assertTrue(newer(Path.of("target/print"), start, ".png"));
		assertTrue(newer(Path.of("target/mail"), start, "clerk@example.org"));
		javax.swing.JInternalFrame[] now = ((javax.swing.JDesktopPane) DesktopMain.sharedInstance().getContentPane()).getAllFrames();
		assertEquals(frames, now.length);
		// The first frame in the desktop's list is taken as the window opened by Close and New.
		DocumentWindow next = (DocumentWindow) now[0];
		assertEquals("New", next.getDocument().getOperationClassName());
		assertNull(next.getDocument().ds("ACC").de("COD").getContent());
		next.close();
	}

	/** Whether a file written after start in the folder has that ending or holds that text. */
	private static boolean newer(Path dir, long start, String what) throws Exception
	{
		// Files.list is closed by the try-with-resources. A missing folder makes it throw, which
		// fails the calling test.
		try (Stream<Path> files = Files.list(dir)) {
			return files.anyMatch(f -> {
				try {
					// Files stamped up to one second before start still count. A .png match is
					// decided by the name alone, so that file's bytes are never read as text.
					return Files.getLastModifiedTime(f).toMillis() >= start - 1000
							&& (f.toString().endsWith(what) || Files.readString(f).contains(what));
				} catch (Exception e) {
					// A file whose time or text cannot be read counts as no match instead of
					// ending the search.
					return false;
				}
			});
		}
	}
}
