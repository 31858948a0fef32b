/*
 * Job of the serial numbering, run from the desktop: create an office's serial for the year (a
 * second one for the same office and year refused), update it, then a receipt saved at that office
 * takes the next number of that serial.
 */
package un.accounts.serial.numbering.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import stub.server.Store.Rec;
import stub.server.StubServer;
import un.accounts.Dialogs;

/**
 * Walks one serial numbering record through creation, a refused duplicate, an update and its use
 * by a receipt. The create helper fills the office, the current year, a serial letter and an
 * initial number of 500. The stored record is found through the server connection and reopened for
 * Update by its INSTANCE_ID. After the current number is set to 740, a guarantee crediting receipt
 * saved at CUO01 must take serial K and number 741, and the serial's current number must then read
 * 741. The steps depend on this order.
 */
class NumberingTest
{
	private static final String DOC = "un.accounts.serial.numbering.D_Numbering";
	/**
	 * Read from the calendar when the class loads; the duplicate message quotes it.
	 */
	private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	private static DocumentWindow create(String office, String chr)
	{
		DocumentWindow w = DesktopMain.open(DOC, "New", null);
		DataSet doc = w.getDocument();
		doc.ds("SIT").de("COD").tryToSetContent(office);
		doc.de("YER").tryToSetContent(YEAR);
		doc.de("CHR").tryToSetContent(chr);
		doc.ds("SER").de("INI").tryToSetContent("500");
		return w;
	}

	@Test
	void createUpdateThenNumberReceipt()
	{
		DocumentWindow w = create("CUO01", "K");
		assertTrue(w.finalAction(260));
		w.close();
		DataSet stored = ConnectionToServer.getConnection().find(DOC).stream()
				.filter(r -> "CUO01".equals(r.ds("SIT").de("COD").getContent())).findFirst().get();
		assertEquals("Northern Border Post", stored.ds("SIT").de("NAM").getContent());
		// The letter differs (L instead of K), yet the save is refused, so only one serial is
		// allowed per office and year.
		DocumentWindow twice = create("CUO01", "L");
		assertFalse(twice.finalAction(260));
		assertEquals("[The office CUO01 already has a serial numbering for " + YEAR + "]", twice.messages().toString());
		twice.close();

		// A key set holding only the stored record's INSTANCE_ID opens that record in Update mode.
		DataSet keys = new DataSet();
		keys.add("INSTANCE_ID").tryToSetContent(stored.de("INSTANCE_ID").getContent());
		DocumentWindow u = DesktopMain.open(DOC, "Update", keys);
		assertEquals("K", u.getDocument().de("CHR").getContent());
		u.getDocument().ds("SER").de("CUR").tryToSetContent("740");
		assertTrue(u.finalAction(260));
		u.close();

		DocumentWindow r = DesktopMain.open("un.accounts.CreditingCmpGua.D_CreditingCmpGua", "New", null);
		r.getDocument().ds("IDE").de("COD").tryToSetContent("CUO01");
		r.getDocument().ds("GUA").de("COD").tryToSetContent("CG0001");
		r.getDocument().ds("AMT").de("ADT").tryToSetContent(new BigDecimal(10));
		Dialogs.answering(() -> assertTrue(r.finalAction(260)), "Close");
		// The last record of this class in the stub server's store is taken as the receipt just
		// saved.
		List<Rec> receipts = ((StubServer) ConnectionToServer.getConnection()).getStore().recs("un.accounts.CreditingCmpGua.D_CreditingCmpGua");
		Rec receipt = receipts.get(receipts.size() - 1);
		// The updated current number 740 plus one gives 741.
		assertEquals("K 741", receipt.ser + " " + receipt.nbr);
		assertEquals("741", ConnectionToServer.getConnection().find(DOC).stream()
				.filter(n -> "CUO01".equals(n.ds("SIT").de("COD").getContent())).findFirst().get().ds("SER").de("CUR").getContent());
	}
}
