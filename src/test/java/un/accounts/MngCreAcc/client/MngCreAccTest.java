/*
 * Jobs of the credit account document, run from the desktop as a user would: create an account
 * with its owner looked up, its PIN (set, changed, reset), update, status changes and deletion,
 * the account summary, and the end-of-transaction dialog.
 */
package un.accounts.MngCreAcc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import un.accounts.Dialogs;
import un.accounts.Records;
import un.kernel.util.AsyMD5Sum;

/**
 * Public so that MngPreAccTest can reuse its helpers. Several tests here run the same steps on
 * both the credit and the prepayment account documents.
 */
public class MngCreAccTest
{
	public static final String DOC = "un.accounts.MngCreAcc.D_MngCreAcc";

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	/**
	 * Scans every record the server returns for the document class and returns the first whose
	 * ACC.COD equals the code, or null if none does. The code is the receiver of equals, so a
	 * record with an empty code field is simply skipped.
	 */
	public static DataSet stored(String doc, String accountCode)
	{
		for (DataSet r : ConnectionToServer.getConnection().find(doc))
			if (accountCode.equals(r.ds("ACC").de("COD").getContent()))
				return r;
		return null;
	}

	/**
	 * Builds a key set holding only the record's INSTANCE_ID. For a code with no stored record,
	 * stored returns null and this call throws a NullPointerException.
	 */
	public static DataSet keys(String doc, String accountCode)
	{
		DataSet keys = new DataSet();
		keys.add("INSTANCE_ID").tryToSetContent(stored(doc, accountCode).de("INSTANCE_ID").getContent());
		return keys;
	}

	/** Opens "New" and fills an account owned by the declarant, valid from BEG to END (days from today). */
	public static DocumentWindow account(String doc, String code, int beg, int end)
	{
		// Declarant D002 is set so the owner lookup succeeds. The caller must still run the final
		// action to store the account.
		DocumentWindow w = DesktopMain.open(doc, "New", null);
		DataSet acc = w.getDocument().ds("ACC");
		acc.de("COD").tryToSetContent(code);
		acc.ds("OWN").de("DEC").tryToSetContent("D002");
		acc.ds("DAT").de("BEG").tryToSetContent(day(beg));
		acc.ds("DAT").de("END").tryToSetContent(day(end));
		return w;
	}

	/** The date of the day so many days from today, as the date fields hold it. */
	public static Date day(int days)
	{
		// Counting from the start of today in the system zone gives midnight, so dates differ by
		// whole days. Negative counts give past days; for example, day(-10) is ten days back.
		return Date.from(LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant());
	}

	/** Runs a final action that is refused with a message dialog; answers the dialog's text. */
	public static String refused(DocumentWindow w, int action)
	{
		// The assertion inside the lambda fails the test if the action is accepted. The window is
		// closed afterwards because a refused action leaves it open.
		String shown = Dialogs.answering(() -> assertFalse(w.finalAction(action)), "OK").get(0);
		w.close();
		return shown;
	}

	/**
	 * The final action fails while the declarant code is wrong. Once D001 is entered, the name is
	 * filled and the address disabled, and bank and branch are then picked from the page's lists
	 * by their labels.
	 */
	@Test
	void createAccountWithTheDeclarantLookedUp()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		DataSet acc = w.getDocument().ds("ACC");
		acc.de("COD").tryToSetContent("CA0100");
		acc.ds("OWN").de("DEC").tryToSetContent("D999");
		assertEquals("Declarant code incorrect", acc.ds("OWN").de("DEC").getErrorText());
		assertFalse(w.finalAction(260));
		acc.ds("OWN").de("DEC").tryToSetContent("D001");
		assertNull(acc.ds("OWN").de("DEC").getErrorText());
		assertEquals("Swift Clearing Agency", acc.ds("OWN").de("NAM").getContent());
		assertFalse(acc.ds("OWN").de("ADD").isEnabled());
		acc.ds("DAT").de("BEG").tryToSetContent(day(0));
		acc.ds("DAT").de("END").tryToSetContent(day(365));
		acc.de("AMT").tryToSetContent(new BigDecimal("25000"));
		VP_MngCreAcc page = (VP_MngCreAcc) w.getVisualDocument().getVisualFormAt(0).getVisualPageAt(0);
		Records.pick(page, "Bank Code", "B01");
		Records.pick(page, "Branch Code", "B01-02");
		assertEquals(List.of("National Commerce Bank", "Northern Border Branch"),
				List.of(acc.ds("BNK").de("NAM").getString(""), acc.ds("BNK").ds("BRA").de("NAM").getString("")));
		// On store, the saved record gains the address, the type description and the status
		// Stored, none of which the test typed.
		assertTrue(Dialogs.answering(() -> assertTrue(w.finalAction(260)), "Close").get(0).contains("Store is done."));
		DataSet saved = stored(DOC, "CA0100");
		assertEquals("5 Customs Square\nCapital City", saved.ds("ACC").ds("OWN").de("ADD").getContent());
		assertEquals("Credit account", saved.ds("ACC").ds("TYP").de("DSC").getContent());
		assertEquals("Stored", saved.ds("ACC").de("STA").getContent());
		assertEquals(0, new BigDecimal(25000).compareTo(new BigDecimal(saved.ds("ACC").de("AMT").getString(""))));
		assertTrue(w.isClosed());
	}

	/** The PIN of both account documents: set at creation, changed (old one checked), reset. */
	@Test
	void pinSetChangedAndReset() throws Exception
	{
		// This system property is set before any window opens and cleared in finally, so later
		// tests run without it even when an assertion fails.
		System.setProperty("Client.AW.DecStd.SecrBrk", "Y");
		try {
			// The same steps run for both documents with the code PIN1, so each document's store
			// keeps its own PIN1 record.
			for (String doc : new String[] { DOC, "un.accounts.MngPreAcc.D_MngPreAcc" }) {
				DocumentWindow w = account(doc, "PIN1", 0, 100);
				DataSet pin = w.getDocument().ds("ACC").ds("OWN").ds("PIN");
				assertEquals("New Account PIN", pin.ds("LBL").de("NEW").getContent());
				pin.ds("VAL").de("NEW").tryToSetContent("1234");
				pin.ds("VAL").de("CFM").tryToSetContent("4321");
				// Mismatched new and confirm PINs make the final action fail, with the error on
				// the confirm field.
				assertFalse(w.finalAction(260));
				assertTrue(pin.ds("VAL").de("CFM").getErrorText().contains("New and Confirm PIN does not match!"));
				pin.ds("VAL").de("CFM").tryToSetContent("1234");
				Dialogs.answering(() -> assertTrue(w.finalAction(260)), "Close");
				// The stored PIN is the MD5 sum of the entered digits, and the NEW field is not
				// kept.
				assertEquals(AsyMD5Sum.computeMd5Sum("1234"), stored(doc, "PIN1").ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("PIN").getContent());
				assertNull(stored(doc, "PIN1").ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("NEW").getContent());

				// Pin Change shows the old PIN field empty and checks it against the stored sum. A
				// wrong old PIN, then a new PIN equal to the old one, are each refused before 5678
				// is accepted.
				DocumentWindow c = DesktopMain.open(doc, "Pin Change", keys(doc, "PIN1"));
				DataSet val = c.getDocument().ds("ACC").ds("OWN").ds("PIN").ds("VAL");
				assertEquals("Old Account PIN", c.getDocument().ds("ACC").ds("OWN").ds("PIN").ds("LBL").de("PIN").getContent());
				assertEquals("", val.de("PIN").getString(""));
				val.de("PIN").tryToSetContent("9999");
				val.de("NEW").tryToSetContent("1234");
				val.de("CFM").tryToSetContent("1234");
				assertFalse(c.finalAction(260));
				assertTrue(val.de("PIN").getErrorText().contains("Old PIN does not match previous PIN!"));
				val.de("PIN").tryToSetContent("1234");
				assertFalse(c.finalAction(260));
				assertTrue(val.de("NEW").getErrorText().contains("New PIN cannot be the same as previous PIN"));
				val.de("NEW").tryToSetContent("5678");
				val.de("CFM").tryToSetContent("5678");
				Dialogs.answering(() -> assertTrue(c.finalAction(260)), "Close");
				assertEquals(AsyMD5Sum.computeMd5Sum("5678"), stored(doc, "PIN1").ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("PIN").getContent());

				// Pin Reset takes only the new PIN and its confirmation, with no old PIN.
				DocumentWindow r = DesktopMain.open(doc, "Pin Reset", keys(doc, "PIN1"));
				val = r.getDocument().ds("ACC").ds("OWN").ds("PIN").ds("VAL");
				val.de("NEW").tryToSetContent("2468");
				val.de("CFM").tryToSetContent("2468");
				Dialogs.answering(() -> assertTrue(r.finalAction(260)), "Close");
				assertEquals(AsyMD5Sum.computeMd5Sum("2468"), stored(doc, "PIN1").ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("PIN").getContent());
			}
		} finally {
			System.clearProperty("Client.AW.DecStd.SecrBrk");
		}
	}

	/** Update, suspend, activate and delete, for both account documents, with their refusals. */
	@Test
	void updateStatusAndDelete()
	{
		// Each entry pairs a document with the prefix of its seeded codes: the 0001 account must
		// be current and the 0002 account expired.
		for (String[] d : new String[][] { { DOC, "CA" }, { "un.accounts.MngPreAcc.D_MngPreAcc", "PA" } }) {
			String doc = d[0], ok = d[1] + "0001", expired = d[1] + "0002";
			DocumentWindow u = DesktopMain.open(doc, "Update", keys(doc, ok));
			u.getDocument().ds("ACC").de("INF").tryToSetContent("Reviewed");
			Dialogs.answering(() -> assertTrue(u.finalAction(260)), "Close");
			assertEquals("Reviewed", stored(doc, ok).ds("ACC").de("INF").getContent());
			// Suspend runs before Activate, so the status ends as Active.
			for (String[] op : new String[][] { { "Suspend", "Suspended" }, { "Activate", "Active" } }) {
				DocumentWindow s = DesktopMain.open(doc, op[0], keys(doc, ok));
				assertTrue(Dialogs.answering(() -> assertTrue(s.finalAction(260)), "Close").get(0).contains(op[0] + " is done."));
				assertEquals(op[1], stored(doc, ok).ds("ACC").de("STA").getContent());
			}
			assertEquals("ERROR: This record has already expired", refused(DesktopMain.open(doc, "Suspend", keys(doc, expired)), 260));
			assertEquals("Active", stored(doc, expired).ds("ACC").de("STA").getContent());

			// END0 runs from ten days ago to today. It can be saved, but then cannot be updated,
			// since its end date is not at least tomorrow, nor deleted, since its start date is
			// not after today.
			Dialogs.answering(() -> assertTrue(account(doc, "END0", -10, 0).finalAction(260)), "Close");
			assertEquals("ERROR: Updates only permitted on records with an end date of at least tomorrow",
					refused(DesktopMain.open(doc, "Update", keys(doc, "END0")), 260));
			assertTrue(refused(DesktopMain.open(doc, "Direct Delete", keys(doc, "END0")), 262)
					.contains("Deletion only permitted on records with a start date after today"));

			// DEL0 starts five days ahead, so deletion is allowed. Cancel keeps the record, and
			// the reused window's second attempt, confirmed with OK and ended with Close, removes
			// it.
			Dialogs.answering(() -> assertTrue(account(doc, "DEL0", 5, 50).finalAction(260)), "Close");
			DocumentWindow del = DesktopMain.open(doc, "Direct Delete", keys(doc, "DEL0"));
			Dialogs.answering(() -> assertFalse(del.finalAction(262)), "Cancel");
			assertNotNull(stored(doc, "DEL0"));
			List<String> shown = Dialogs.answering(() -> assertTrue(del.finalAction(262)), "OK", "Close");
			assertTrue(shown.get(0).contains("Do you want to delete account: DEL0"));
			assertNull(stored(doc, "DEL0"));
		}
	}

	@Test
	void accountSummaryForADateRange()
	{
		DocumentWindow w = DesktopMain.open(DOC, "Account Summary", keys(DOC, "CA0001"));
		DataSet doc = w.getDocument();
		VD_MngCreAcc vd = (VD_MngCreAcc) w.getVisualDocument();
		assertNull(vd.getFormAtTabbedPane("General"));
		DataSet dat = doc.ds("ACC").ds("SUM").ds("DAT");
		// Only BEG is set for the first search. The END set next is one day before BEG, because
		// the Date constructor counts years from 1900 and months from zero.
		dat.de("BEG").tryToSetContent(new Date(125, 0, 1));
		assertEquals("Both research dates are mandatory", Dialogs.answering(() -> w.getDocument().fire(new KernelEvent(doc, 3033)), "OK").get(0));
		dat.de("END").tryToSetContent(new Date(124, 11, 31));
		assertEquals("Date interval incorrect", Dialogs.answering(() -> w.getDocument().fire(new KernelEvent(doc, 3033)), "OK").get(0));
		dat.de("END").tryToSetContent(new Date(125, 1, 28));
		w.getDocument().fire(new KernelEvent(doc, 3033));
		JTable table = ((VP_MngCreAccSummary) vd.getForm("Account Summary").getVisualPageAt(0)).getTable();
		assertEquals(3, table.getRowCount());
		// Grid cells are read as the formatted strings the table holds. REM is parsed from its
		// text before comparing.
		assertEquals("2,400.00", table.getValueAt(0, 6));
		assertEquals("980.25", table.getValueAt(2, 6));
		assertEquals(0, new BigDecimal("49019.75").compareTo(new BigDecimal(doc.ds("ACC").ds("SUM").de("REM").getString(""))));
		w.close();
	}

	@Test
	void endOfTransactionPrintsMailsAndStartsNew() throws Exception
	{
		// Uses the shared account helper for a 30-day account. It also checks that the next window
		// belongs to the same document class, besides being in New mode.
		DocumentWindow w = account(DOC, "CA0101", 0, 30);
		JDesktopPane desktop = (JDesktopPane) DesktopMain.sharedInstance().getContentPane();
		int frames = desktop.getAllFrames().length;
		long start = System.currentTimeMillis();
		Dialogs.answering(() -> assertTrue(w.finalAction(260)), "check:Print document|check:e-Mail to:|type:clerk@example.org|Close and New");
		assertTrue(w.isClosed());
		assertTrue(newer(Path.of("target/print"), start, ".png"));
		assertTrue(newer(Path.of("target/mail"), start, "clerk@example.org"));
		JInternalFrame[] now = desktop.getAllFrames();
		assertEquals(frames, now.length);
		DocumentWindow next = (DocumentWindow) now[0];
		assertEquals(DOC, next.getDocument().getClass().getName());
		assertEquals("New", next.getDocument().getOperationClassName());
		next.close();
	}

	/** Whether a file written after start in the folder has that ending or holds that text. */
	public static boolean newer(Path dir, long start, String what) throws Exception
	{
		try (Stream<Path> files = Files.list(dir)) {
			return files.anyMatch(f -> {
				try {
					// Files stamped up to one second before start still count, and a .png is
					// matched by name without being read.
					return Files.getLastModifiedTime(f).toMillis() >= start - 1000
							&& (f.toString().endsWith(what) || Files.readString(f).contains(what));
				} catch (Exception e) {
					// Unreadable files count as no match.
					return false;
				}
			});
		}
	}
}
