/*
 * Jobs of the warehouse guarantee account document, run from the desktop: create an account for a
 * warehouse looked up when entered or picked from the list, ended in the end-of-transaction
 * dialog, and view an account's summary for a date range.
 */
package un.accounts.MngWhsAcc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static un.accounts.Records.keys;
import static un.accounts.Records.pick;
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
import un.accounts.MngWhsAcc.D_MngWhsAcc;

/**
 * Each test opens the document on the desktop started once in startDesktop and works on its data
 * sets directly, so the checks read the same field errors and dialog texts a user would see.
 */
class MngWhsAccTest
{
	private static final String DOC = "un.accounts.MngWhsAcc.D_MngWhsAcc";

	@BeforeAll
	static void startDesktop()
	{
		// Started once for the class; every test then opens its own window on this shared desktop.
		DesktopMain.main(new String[0]);
	}

	@Test
	void createAccount()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		DataSet acc = w.getDocument().ds("ACC");
		// An unknown warehouse code does not throw; it leaves an error text on the field, which
		// the next line reads back.
		acc.de("COD").tryToSetContent("W0999");
		assertEquals("Warehouse code incorrect", acc.de("COD").getErrorText());
		// The code is chosen in the lookup list rather than set on the field, so the selection
		// goes through the page's control; that choice must fill the warehouse name checked next.
		pick(((VD_MngWhsAcc) w.getVisualDocument()).getForm("General").getVisualPageAt(0), "Account Code", "W0102");
		assertEquals("Port Bonded Warehouse 2", acc.de("NAM").getContent());
		acc.ds("DAT").de("BEG").tryToSetContent(new Date());
		acc.de("AMT").tryToSetContent(new BigDecimal(40000));
		acc.ds("DLY").de("DEC").tryToSetContent("45");
		// The end dialog is answered with Close; the first text shown must report the store, and
		// the window is closed afterwards.
		assertTrue(Dialogs.answering(() -> assertTrue(w.finalAction(260)), "Close").get(0).contains("Store is done."));
		// Reads the record back from the store, so the delay value must have been saved and not
		// just held in the window.
		assertEquals("45", stored(DOC, "W0102").ds("ACC").ds("DLY").de("DEC").getContent());
		assertTrue(w.isClosed());
	}

	@Test
	void accountSummaryForADateRange()
	{
		DocumentWindow w = DesktopMain.open(DOC, "Account Summary", keys(DOC, "W0101"));
		D_MngWhsAcc doc = (D_MngWhsAcc) w.getDocument();
		VD_MngWhsAcc vd = (VD_MngWhsAcc) w.getVisualDocument();
		// In this operation the General form is not placed on the tabbed pane.
		assertNull(vd.getFormAtTabbedPane("General"));
		DataSet dat = doc.ds("ACC").ds("SUM").ds("DAT");
		// The deprecated Date constructor counts years from 1900 and months from zero, so the end
		// date set next falls a month before this start, and the third end date makes a valid
		// range with no movement.
		dat.de("BEG").tryToSetContent(new Date(125, 2, 1));
		assertEquals("Both research dates are mandatory", Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 3033)), "OK").get(0));
		dat.de("END").tryToSetContent(new Date(125, 1, 1));
		assertEquals("Date interval incorrect", Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 3033)), "OK").get(0));
		dat.de("END").tryToSetContent(new Date(125, 2, 31));
		assertEquals("No movement found for this period", Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 3033)), "OK").get(0));
		// A range that holds one movement: the table gets one row, column 6 shows its amount
		// formatted, and REM is compared with compareTo so its scale does not matter.
		dat.de("BEG").tryToSetContent(new Date(125, 0, 1));
		dat.de("END").tryToSetContent(new Date(125, 0, 31));
		doc.fire(new KernelEvent(doc, 3033));
		JTable table = ((VP_MngWhsAccSummary) vd.getForm("Account Summary").getVisualPageAt(0)).getTable();
		assertEquals(1, table.getRowCount());
		assertEquals("15,000.00", table.getValueAt(0, 6));
		assertEquals(0, new BigDecimal(65000).compareTo((BigDecimal) doc.ds("ACC").ds("SUM").de("REM").getContent()));
		w.close();
	}
}
