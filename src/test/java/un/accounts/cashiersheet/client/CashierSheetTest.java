/*
 * Jobs of the cashier sheet ("Currency notes"), each from the desktop start: the start-of-day and
 * close-of-day sheets filled and stored, a note added with its description, and the sheet printed.
 */
package un.accounts.cashiersheet.client;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.client.elf.ElfField;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import un.accounts.Dialogs;
import un.accounts.cashiersheet.D_CashierSheet;

class CashierSheetTest
{
	/**
	 * The window and document are set by open() and are used by the helpers below, so open() has
	 * to be called first in each test.
	 */
	private DocumentWindow w;
	private D_CashierSheet doc;

	/** The desktop is shown: the tables' popup menus need the screen. */
	@BeforeAll
	static void startDesktop() throws Exception
	{
		DesktopMain.main(new String[0]);
		// An empty task run with invokeAndWait returns only after the events queued by the desktop
		// start have been handled.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	private void open(String office)
	{
		w = DesktopMain.open(D_CashierSheet.class.getName(), "New", null);
		doc = (D_CashierSheet) w.getDocument();
		// The office is chosen last, once the document has been opened.
		doc.ds("CUO").de("COD").tryToSetContent(office);
	}

	private void note(String cur, String note, int qty)
	{
		// note() fills only the entry fields under TMP.NTE, and a line is added to a table only
		// when a later event is fired.
		doc.ds("TMP").ds("NTE").ds("CUR").de("CCD").tryToSetContent(cur);
		doc.ds("TMP").ds("NTE").ds("NTE").de("CNO").tryToSetContent(note);
		doc.ds("TMP").ds("NTE").ds("NTE").de("QTY").tryToSetContent(qty);
	}

	private void mop(String cod, String amt)
	{
		doc.ds("TMP").ds("MOP").de("COD").tryToSetContent(cod);
		doc.ds("TMP").ds("MOP").de("AMT").tryToSetContent(new java.math.BigDecimal(amt));
	}

	/**
	 * The path is resolved on the document, and the result is cast because every path used here
	 * names a numbered table of rows.
	 */
	private KNumberedSubDataSet rows(String path)
	{
		return (KNumberedSubDataSet) doc.resolve(path);
	}

	/** Right-clicks the table's row and chooses Delete in its popup menu, as the user does. */
	private static void deleteRow(JTable table, int row) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			table.setRowSelectionInterval(row, row);
			// A press of the third button with its popup flag set is dispatched straight to the
			// table, and the selected row is the one the popup's Delete acts on.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
			// The popup may appear in a separate window, so every window is searched for a showing
			// Delete item; return ends the task as soon as one is clicked.
			for (Window win : Window.getWindows())
				for (Component c : all(win))
					if (c instanceof JMenuItem m && m.isShowing() && "Delete".equals(m.getText())) {
						m.doClick();
						return;
					}
			fail("no Delete menu");
		});
	}

	/** The page's field whose caption is the given one. */
	private static ElfField field(Container page, String caption)
	{
		for (Component c : all(page))
			if (c instanceof ElfField f && caption.equals(f.getToolTipText()))
				return f;
		return null;
	}

	/** Whether the field has the keyboard focus once the events queued before are done. */
	private static boolean focused(ElfField f) throws Exception
	{
		boolean[] in = new boolean[1];
		// The focus owner is checked up to 20 times, 50 ms apart (about one second in all),
		// because focus moves only after queued events run; a child of the field having the focus
		// also counts.
		for (int i = 0; i < 20 && !in[0]; i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> in[0] = SwingUtilities.isDescendingFrom(
					java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(), f));
		}
		return in[0];
	}

	private static List<Component> all(Container c)
	{
		List<Component> l = new ArrayList<>();
		for (Component k : c.getComponents()) {
			l.add(k);
			if (k instanceof Container ct)
				l.addAll(all(ct));
		}
		return l;
	}

	@Test
	void startOfDaySheetIsFilledAndStored() throws Exception
	{
		open("CUO01");
		VP_CashierSheetOpen page = (VP_CashierSheetOpen) w.getVisualDocument().getVisualFormAt(0).getVisualPageAt(0);
		Component mops = SwingUtilities.getAncestorOfClass(javax.swing.JScrollPane.class, page.getMopTable());
		// The page's preferred height has to reach the bottom of the means-of-payment scroll pane,
		// or that table would be cut off.
		assertTrue(page.getPreferredSize().height >= mops.getY() + mops.getHeight());
		List<String> offices = new ArrayList<>();
		// The offices offered in the combo box inside the Customs Office Code field are read
		// straight from the screen, which gives two offices for this user.
		for (Component c : all(page))
			if (c instanceof ElfField f && "Customs Office Code".equals(f.getToolTipText()))
				for (Component k : all(f))
					if (k instanceof JComboBox<?> box)
						for (int i = 0; i < box.getItemCount(); i++)
							offices.add(box.getItemAt(i).toString());
		assertEquals(List.of("CUO01", "CUO02"), offices);
		assertEquals("Cashier One", doc.ds("USR").de("NAM").getString(""));

		// An empty note is rejected: an error is set on the currency field and no row is added.
		note("", "", 0);
		w.fireOperationEvent(1124);
		assertNotNull(doc.ds("TMP").ds("NTE").ds("CUR").de("CCD").getErrorText());
		assertEquals(0, rows("OPN.NTE").countDocuments());

		note("LCU", "L10", 3);
		w.fireOperationEvent(1124);
		// After a note is added, the focus returns to the currency field for the next entry.
		assertTrue(focused(field(page, "Currency")));
		DataSet line = rows("OPN.NTE").at(1);
		// Three notes of 10 give a line amount of 3 × 10 = 30.0.
		assertEquals(30.0, line.resolve("NTE.AMT").getContent());
		// The currency is kept for the next note, and the note code is cleared.
		assertEquals("LCU", doc.ds("TMP").ds("NTE").ds("CUR").de("CCD").getString(""));
		assertNull(doc.ds("TMP").ds("NTE").ds("NTE").de("CNO").getContent());
		note("LCU", "L50", 2);
		w.fireOperationEvent(1124);
		note("LCU", "L10", 1);
		// A second L10 line is refused with a message containing "already", so the table keeps two
		// rows.
		List<String> shown = Dialogs.answering(() -> w.fireOperationEvent(1124), "OK");
		assertTrue(shown.get(0).contains("already"), shown.toString());
		assertEquals(2, rows("OPN.NTE").countDocuments());
		deleteRow(page.getNotTable(), 0);
		// Table rows are numbered from 0 and document rows from 1, so deleting table row 0 (L10)
		// leaves L50 as document row 1.
		assertEquals("L50", rows("OPN.NTE").at(1).resolve("NTE.CNO").getContent());

		mop("CHQ", "500");
		w.fireOperationEvent(1127);
		mop("CSH", "20");
		w.fireOperationEvent(1127);
		// Deleting table row 1 removes the cash line, so only the cheque is left and, as checked
		// below, it is stored as row 0.
		deleteRow(page.getMopTable(), 1);
		assertEquals(1, rows("OPN.MOP").countDocuments());

		Dialogs.answering(() -> assertTrue(w.finalAction(261), w.messages().toString()), "Close");
		// The stored sheet is picked out by INSTANCE_ID, since other tests store sheets too.
		DataSet stored = ConnectionToServer.getConnection().find(D_CashierSheet.class.getName()).stream()
				.filter(r -> r.resolve("INSTANCE_ID").getContent().equals(doc.de("INSTANCE_ID").getContent())).findFirst().get();
		assertEquals("CHQ", ((KNumberedSubDataSet) stored.resolve("OPN.MOP")).getRow(0).resolve("COD").getContent());
		w.close();
	}

	@Test
	void closeOfDaySheetIsFilledAndStored() throws Exception
	{
		open("CUO02");
		// The close-of-day form is the second tab, and it is selected before that form's page is
		// used.
		SwingUtilities.invokeAndWait(() -> ((javax.swing.JTabbedPane) w.getVisualDocument().getComponent(0)).setSelectedIndex(1));
		VP_CashierSheetClose page = (VP_CashierSheetClose) w.getVisualDocument().getVisualFormAt(1).getVisualPageAt(0);
		// A new sheet already has a date when it opens.
		assertNotNull(doc.de("DAT").getContent());
		note("USD", "U20", 5);
		w.fireOperationEvent(1129);
		assertTrue(focused(field(page, "Currency")));
		note("LCU", "L100", 2);
		w.fireOperationEvent(1129);
		deleteRow(page.getNotTable(), 0);
		// Deleting table row 0 drops the USD line, leaving LCU L100 × 2 = 200.0 as document row 1.
		assertEquals(200.0, rows("CLO.NTE").at(1).resolve("NTE.AMT").getContent());
		mop("CHQ", "300");
		w.fireOperationEvent(1131);
		// The cheque is removed before the transfer is added, so the transfer becomes the only
		// close-of-day payment row.
		deleteRow(page.getMopTable(), 0);
		mop("BTR", "150");
		w.fireOperationEvent(1131);
		Dialogs.answering(() -> assertTrue(w.finalAction(261), w.messages().toString()), "Close");
		w.close();

		// the start-of-day sheet stored later for the office and day joins the same record
		open("CUO02");
		note("LCU", "L1", 7);
		w.fireOperationEvent(1124);
		Dialogs.answering(() -> assertTrue(w.finalAction(261), w.messages().toString()), "Close");
		w.close();
		// A sheet stored later for the same office, without a close-of-day part, must merge into
		// the record already stored rather than add a second one.
		List<DataSet> stored = ConnectionToServer.getConnection().find(D_CashierSheet.class.getName()).stream()
				.filter(r -> "CUO02".equals(r.resolve("CUO.COD").getContent())).toList();
		assertEquals(1, stored.size());
		assertEquals("BTR", ((KNumberedSubDataSet) stored.get(0).resolve("CLO.MOP")).getRow(0).resolve("COD").getContent());
		assertEquals("L1", ((KNumberedSubDataSet) stored.get(0).resolve("OPN.NTE")).getRow(0).resolve("NTE.CNO").getContent());
	}

	@Test
	void aNoteIsAddedWithItsDescription() throws Exception
	{
		open("CUO01");
		VP_CashierSheetOpen page = (VP_CashierSheetOpen) w.getVisualDocument().getVisualFormAt(0).getVisualPageAt(0);
		DataSet entry = doc.ds("TMP").ds("NTE").ds("NTE");
		note("LCU", "L50", 1);
		note("LCU", "L10", 2);
		// The description follows the last note code entered, here L10, rather than the first one.
		assertEquals("Note of 10", entry.de("NDS").getContent());
		w.fireOperationEvent(1124);
		// Adding the note clears the description field, while the table keeps the description in
		// column 2.
		assertEquals("", entry.de("NDS").getString(""));
		SwingUtilities.invokeAndWait(() -> assertEquals("Note of 10", page.getNotTable().getValueAt(0, 2)));
		w.close();
	}

	/** The text of the PDFs printed since the given ones (target/print). */
	private static String printedSince(List<java.io.File> before) throws Exception
	{
		StringBuilder text = new StringBuilder();
		// Only files that were not in the earlier listing are read, and their text is joined in
		// listing order.
		for (java.io.File f : printed())
			if (!before.contains(f))
				try (org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.Loader.loadPDF(f)) {
					text.append(new org.apache.pdfbox.text.PDFTextStripper().getText(pdf));
				}
		return text.toString();
	}

	private static List<java.io.File> printed()
	{
		java.io.File[] files = new java.io.File("target/print").listFiles();
		// A missing target/print directory makes listFiles return null, which is read as no files
		// printed.
		return files == null ? List.of() : List.of(files);
	}

	@Test
	void sheetIsPrintedAfterConfirmationAndAfterGenerate() throws Exception
	{
		open("CUO01");
		mop("CSH", "75");
		w.fireOperationEvent(1127);
		List<java.io.File> before = printed();
		// Cancelling the confirmation, whose message names the office, stores nothing and prints
		// nothing, so the file list is unchanged.
		List<String> shown = Dialogs.answering(() -> assertFalse(w.finalAction(260)), "Cancel");
		assertTrue(shown.get(0).contains("CUO01"), shown.toString());
		assertFalse(doc.isDocumentCommited());
		assertEquals(before, printed());

		Dialogs.answering(() -> assertTrue(w.finalAction(260), w.messages().toString()), "OK");
		// Confirming prints the sheet, whose text shows the means of payment, and the window stays
		// open.
		assertTrue(printedSince(before).contains("CSH"));
		assertFalse(w.isClosed());

		before = printed();
		// With the print option ticked and Close and New chosen, the report is printed and this
		// window closes.
		shown = Dialogs.answering(() -> assertTrue(w.finalAction(259)), "check:Print report|Close and New");
		assertTrue(shown.get(0).contains("Generate is done."), shown.toString());
		assertTrue(printedSince(before).contains("Reference:"));
		assertTrue(w.isClosed());
	}
}
