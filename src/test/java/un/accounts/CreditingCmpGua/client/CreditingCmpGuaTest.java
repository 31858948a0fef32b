/*
 * Jobs of the crediting of a company guarantee account, run from the desktop: credit an account
 * (office, account look-up, company, amount and current balance, commit, summary), and the
 * end-of-transaction dialog (the new document it starts, left without an office, is refused).
 */
package un.accounts.CreditingCmpGua.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.stream.Stream;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import stub.server.StubServer;
import un.accounts.Dialogs;
import un.accounts.MngCmpAcc.client.VD_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VP_MngCmpAccSummary;

public class CreditingCmpGuaTest
{
	/**
	 * Class name of the crediting document. Both tests open it as a new, empty document, with
	 * "New" and no keys.
	 */
	private static final String DOC = "un.accounts.CreditingCmpGua.D_CreditingCmpGua";

	static BigDecimal balance(String account)
	{
		// Reads the balance held by the stub server's store, not the document's fields, so the
		// tests can check what a commit really stored. The cast holds only while the connection is
		// the StubServer.
		return ((StubServer) ConnectionToServer.getConnection()).getStore().balance(account, null);
	}

	@Test
	void creditAccount()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		Document doc = w.getDocument();
		DataSet gua = doc.ds("GUA");
		doc.ds("IDE").de("COD").tryToSetContent("CUO03");
		// The expected warning text must match exactly, including its trailing space.
		assertEquals("Warning - You are not authorized to process this in this office ", doc.ds("IDE").de("COD").getErrorText());
		doc.ds("IDE").de("COD").tryToSetContent("CUO01");
		assertNull(doc.ds("IDE").de("COD").getErrorText());
		assertEquals("Northern Border Post", doc.ds("IDE").de("NAM").getContent());
		gua.de("COD").tryToSetContent("CG9999");
		assertEquals("Account not found", gua.de("COD").getErrorText());
		gua.de("COD").tryToSetContent("CG0001");
		assertNull(gua.de("COD").getErrorText());
		assertEquals("C0001", gua.de("HOL").getContent());
		assertEquals("Atlas Trading Ltd", gua.de("NAM").getContent());
		// compareTo rather than equals, so 20000 and 20000.00 count as the same amount.
		assertEquals(0, new BigDecimal(20000).compareTo((BigDecimal) doc.ds("AMT").de("PRE").getContent()));
		BigDecimal before = balance("CG0001");
		// Here assertEquals uses BigDecimal.equals, so BAL/PRE must carry the same scale as the
		// stored balance.
		assertEquals(before, doc.ds("BAL").de("PRE").getContent());
		// With no amount entered, the final action is refused. Its message list prints in
		// brackets, and the stored balance stays as it was.
		assertFalse(w.finalAction(260));
		assertEquals("[The amount must be greater than zero]", w.messages().toString());
		assertEquals(before, balance("CG0001"));
		doc.ds("AMT").de("ADT").tryToSetContent(new BigDecimal("512.25"));
		// The current balance follows the typed amount: a stored 1000 shown as before becomes
		// 1512.25.
		assertEquals(before.add(new BigDecimal("512.25")), doc.ds("BAL").de("CUR").getContent());
		// "Close" answers the single end-of-transaction dialog, and the first text it showed must
		// report the store.
		assertTrue(Dialogs.answering(() -> assertTrue(w.finalAction(260)), "Close").get(0).contains("Store is done."));
		assertTrue(w.isClosed());
		assertEquals(before.add(new BigDecimal("512.25")), balance("CG0001"));

		DataSet keys = new DataSet();
		// Finds the account's management record among the stored records to get its INSTANCE_ID.
		// get() throws if CG0001 has none.
		keys.add("INSTANCE_ID").tryToSetContent(ConnectionToServer.getConnection().find("un.accounts.MngCmpAcc.D_MngCmpAcc").stream()
				.filter(r -> "CG0001".equals(r.ds("ACC").de("COD").getContent())).findFirst().get().de("INSTANCE_ID").getContent());
		DocumentWindow s = DesktopMain.open("un.accounts.MngCmpAcc.D_MngCmpAcc", "Account Summary", keys);
		DataSet dat = s.getDocument().ds("ACC").ds("SUM").ds("DAT");
		// Both bounds are set to the current date, the day the crediting was just stored.
		dat.de("BEG").tryToSetContent(new Date());
		dat.de("END").tryToSetContent(new Date());
		// Fires event 3033 on the summary document, the same number CreditingDecGuaTest.job fires
		// for accounts other than transit ones.
		s.getDocument().fire(new KernelEvent(s.getDocument(), 3033));
		JTable table = ((VP_MngCmpAccSummary) ((VD_MngCmpAcc) s.getVisualDocument()).getForm("Account Summary").getVisualPageAt(0)).getTable();
		// The last row is expected to be the new movement, with its amount as text in column 7 and
		// its office in column 5.
		assertEquals("512.25", table.getValueAt(table.getRowCount() - 1, 7));
		assertEquals("CUO01", table.getValueAt(table.getRowCount() - 1, 5));
		s.close();
	}

	@Test
	void endOfTransactionPrintsMailsAndStartsNew() throws Exception
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		Document doc = w.getDocument();
		doc.ds("IDE").de("COD").tryToSetContent("CUO02");
		doc.ds("GUA").de("COD").tryToSetContent("CG0001");
		doc.ds("AMT").de("ADT").tryToSetContent(new BigDecimal(100));
		JDesktopPane desktop = (JDesktopPane) DesktopMain.sharedInstance().getContentPane();
		// "Close and New" closes one window and opens another, so the frame count should come back
		// to this value.
		int frames = desktop.getAllFrames().length;
		long start = System.currentTimeMillis();
		// Ticks both boxes, types the mail address into the first editable field, then presses
		// "Close and New".
		Dialogs.answering(() -> assertTrue(w.finalAction(260)), "check:Print document|check:e-Mail to:|type:clerk@example.org|Close and New");
		assertTrue(w.isClosed());
		assertTrue(written("target/print", start, "D_CreditingCmpGua"));
		assertTrue(written("target/mail", start, "clerk@example.org"));
		JInternalFrame[] now = desktop.getAllFrames();
		assertEquals(frames, now.length);
		// Frame 0 is taken to be the document the dialog just opened.
		Document next = ((DocumentWindow) now[0]).getDocument();
		assertTrue(next instanceof un.accounts.CreditingCmpGua.D_CreditingCmpGua);
		assertNull(next.ds("GUA").de("COD").getContent());
		next.ds("GUA").de("COD").tryToSetContent("CG0001");
		next.ds("AMT").de("ADT").tryToSetContent(BigDecimal.ONE);
		// With no answers given, any dialog makes answering fail. The final action is refused
		// because the new document's office was left empty, which is why the message shows two
		// spaces.
		Dialogs.answering(() -> assertFalse(((DocumentWindow) now[0]).finalAction(260)));
		assertEquals("[Customs office  is not one of the user's offices]", ((DocumentWindow) now[0]).messages().toString());
		((DocumentWindow) now[0]).close();
	}

	/** Whether a file written after start in the folder is named with, or holds, that text. */
	public static boolean written(String dir, long start, String what) throws Exception
	{
		// try-with-resources closes the directory stream opened by Files.list.
		try (Stream<Path> files = Files.list(Path.of(dir))) {
			return files.anyMatch(f -> {
				try {
					// A file stamped up to a second before start still counts, so a coarse
					// file-system timestamp does not hide it.
					return Files.getLastModifiedTime(f).toMillis() >= start - 1000
							&& (f.getFileName().toString().contains(what) || Files.readString(f).contains(what));
				} catch (Exception e) {
					// A file that cannot be read, such as one that is not valid UTF-8 for
					// readString, counts as no match instead of failing the test.
					return false;
				}
			});
		}
	}
}
