/*
 * Jobs of the transit guarantee account document, run from the desktop: create an account with the
 * principal looked up when entered or picked from the list, ended in the end-of-transaction
 * dialog, and view an account's summary for a date range.
 */
package un.accounts.MngTrsAcc.client;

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
import un.accounts.MngTrsAcc.D_MngTrsAcc;

/**
 * Uses the shared Records helpers, including pick, which chooses a value from a page's list by its
 * label.
 */
class MngTrsAccTest
{
	private static final String DOC = "un.accounts.MngTrsAcc.D_MngTrsAcc";

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	@Test
	void createAccount()
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		// The window title is checked as soon as the window opens.
		assertEquals("Management of Transit Guarantee Account", w.getTitle());
		DataSet acc = w.getDocument().ds("ACC");
		acc.de("COD").tryToSetContent("TG0100");
		// P009 is refused with an error text. P002 is then picked from the Principal Code list on
		// the first page of General, which fills the name and address.
		acc.ds("OWN").de("PRI").tryToSetContent("P009");
		assertEquals("Principal code incorrect", acc.ds("OWN").de("PRI").getErrorText());
		pick(((VD_MngTrsAcc) w.getVisualDocument()).getForm("General").getVisualPageAt(0), "Principal Code", "P002");
		assertEquals("Crossborder Transit Co", acc.ds("OWN").de("NAM").getContent());
		assertEquals("Border Road 2\nNorthtown", acc.ds("OWN").de("ADD").getContent());
		acc.ds("DAT").de("BEG").tryToSetContent(new Date());
		acc.de("AMT").tryToSetContent(new BigDecimal(25000));
		assertTrue(Dialogs.answering(() -> assertTrue(w.finalAction(260)), "Close").get(0).contains("Store is done."));
		assertEquals("Transit guarantee", stored(DOC, "TG0100").ds("ACC").ds("TYP").de("DSC").getContent());
		assertTrue(w.isClosed());
	}

	@Test
	void accountSummaryForADateRange()
	{
		// The summary search here is fired with event 1041 rather than the 3033 used in the other
		// account documents. The same three cases are tried, with END entered first.
		DocumentWindow w = DesktopMain.open(DOC, "Account Summary", keys(DOC, "TG0001"));
		D_MngTrsAcc doc = (D_MngTrsAcc) w.getDocument();
		VD_MngTrsAcc vd = (VD_MngTrsAcc) w.getVisualDocument();
		assertNull(vd.getFormAtTabbedPane("General"));
		DataSet dat = doc.ds("ACC").ds("SUM").ds("DAT");
		dat.de("END").tryToSetContent(new Date(125, 1, 28));
		assertEquals("Both research dates are mandatory", Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 1041)), "OK").get(0));
		dat.de("BEG").tryToSetContent(new Date(125, 2, 1));
		assertEquals("Date interval incorrect", Dialogs.answering(() -> doc.fire(new KernelEvent(doc, 1041)), "OK").get(0));
		dat.de("BEG").tryToSetContent(new Date(125, 0, 20));
		doc.fire(new KernelEvent(doc, 1041));
		JTable table = ((VP_MngTrsAccSummary) vd.getForm("Account Summary").getVisualPageAt(0)).getTable();
		assertEquals(2, table.getRowCount());
		assertEquals("4,200.00", table.getValueAt(0, 7));
		assertEquals("1,800.00", table.getValueAt(1, 6));
		// REM is compared as a BigDecimal through compareTo, so its scale does not matter.
		assertEquals(0, new BigDecimal(48200).compareTo((BigDecimal) doc.ds("ACC").ds("SUM").de("REM").getContent()));
		w.close();
	}
}
