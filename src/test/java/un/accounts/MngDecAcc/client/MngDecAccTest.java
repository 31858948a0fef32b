/*
 * Jobs of the declarant guarantee account document, run from the desktop: create an account for a
 * declarant looked up when entered, ended in the end-of-transaction dialog, and view an account's
 * summary for a date range.
 */
package un.accounts.MngDecAcc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.accounts.Records.keys;
import static un.accounts.Records.stored;

import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import un.accounts.Dialogs;
import un.accounts.MngDecAcc.D_MngDecAcc;

/**
 * Uses the shared Records helpers for saved records and keys.
 */
class MngDecAccTest
{
	private static final String DOC = "un.accounts.MngDecAcc.D_MngDecAcc";

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	@Test
	void createAccount()
	{
		// D003 is refused by the lookup, while D002 fills the owner's address. The name and type
		// description are checked only on the saved record.
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		DataSet acc = w.getDocument().ds("ACC");
		acc.de("COD").tryToSetContent("DG0100");
		acc.ds("OWN").de("DEC").tryToSetContent("D003");
		assertEquals("Declarant code incorrect", acc.ds("OWN").de("DEC").getErrorText());
		acc.ds("OWN").de("DEC").tryToSetContent("D002");
		assertEquals("Harbour Road 30\nPort District", acc.ds("OWN").de("ADD").getContent());
		// Only BEG is entered, no end date, and the store still succeeds.
		acc.ds("DAT").de("BEG").tryToSetContent(new Date());
		acc.de("AMT").tryToSetContent(new BigDecimal(12000));
		assertTrue(Dialogs.answering(() -> assertTrue(w.finalAction(260)), "Close").get(0).contains("Store is done."));
		DataSet saved = stored(DOC, "DG0100");
		assertEquals("Okafor Customs Brokers", saved.ds("ACC").ds("OWN").de("NAM").getContent());
		assertEquals("Declarant guarantee", saved.ds("ACC").ds("TYP").de("DSC").getContent());
		assertTrue(w.isClosed());
	}

	@Test
	void accountSummaryForADateRange()
	{
		// The search is tried four times: with only BEG set, with END before BEG, with a range
		// that has no movement, and with BEG moved earlier so that two rows appear.
		DocumentWindow w = DesktopMain.open(DOC, "Account Summary", keys(DOC, "DG0001"));
		D_MngDecAcc doc = (D_MngDecAcc) w.getDocument();
		VD_MngDecAcc vd = (VD_MngDecAcc) w.getVisualDocument();
		assertNull(vd.getFormAtTabbedPane("General"));
		DataSet dat = doc.ds("ACC").ds("SUM").ds("DAT");
		// Months in the deprecated Date constructor count from zero, so BEG here is in the third
		// month and the first END in the second, which makes the range run backwards.
		dat.de("BEG").tryToSetContent(new Date(125, 2, 1));
		assertEquals("Both research dates are mandatory", Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 3033)), "OK").get(0));
		dat.de("END").tryToSetContent(new Date(125, 1, 1));
		assertEquals("Date interval incorrect", Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 3033)), "OK").get(0));
		dat.de("END").tryToSetContent(new Date(125, 2, 31));
		assertEquals("No movement found for this period", Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 3033)), "OK").get(0));
		dat.de("BEG").tryToSetContent(new Date(125, 0, 1));
		doc.fire(new KernelEvent(doc, 3033));
		JTable table = ((VP_MngDecAccSummary) vd.getForm("Account Summary").getVisualPageAt(0)).getTable();
		assertEquals(2, table.getRowCount());
		assertEquals("2,750.00", table.getValueAt(0, 6));
		assertEquals("1,000.00", table.getValueAt(1, 7));
		// A cell with no amount shows as an empty string rather than zero.
		assertEquals("", table.getValueAt(1, 6));
		// REM is read as a BigDecimal and compared with compareTo, so its scale does not matter.
		assertEquals(0, new BigDecimal(28250).compareTo((BigDecimal) doc.ds("ACC").ds("SUM").de("REM").getContent()));
		w.close();
	}
}
