/*
 * Job of the debiting of a credit account, run from the desktop: the withdrawn amount lowering the
 * current balance and, once committed, the stored balance; the end-of-transaction dialog mails the
 * document and starts a new debiting.
 */
package un.accounts.DebitingCreAcc.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import javax.swing.JDesktopPane;

import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;
import stub.server.Store;
import un.accounts.Dialogs;
import un.accounts.CreditingCmpGua.client.CreditingCmpGuaTest;
import un.accounts.CreditingCreAcc.client.CreditingCreAccTest;
import un.accounts.DebitingCreAcc.D_DebitingCreAcc;

class DebitingCreAccTest
{
	@Test
	void debitAccount() throws Exception
	{
		// Stores a new account CA7002 for declarant D0002, with ACC.AMT 5000, before the document
		// looks it up.
		Store st = CreditingCreAccTest.account("CA7002", "D0002");
		DocumentWindow w = DesktopMain.open("un.accounts.DebitingCreAcc.D_DebitingCreAcc", "New", null);
		Document doc = w.getDocument();
		doc.ds("IDE").de("COD").tryToSetContent("CUO02");
		doc.ds("GUA").de("COD").tryToSetContent("CA7002");
		// AMT/PRE shows the 5000 stored as ACC.AMT.
		assertEquals(0, new BigDecimal(5000).compareTo((BigDecimal) doc.ds("AMT").de("PRE").getContent()));
		doc.ds("AMT").de("ADT").tryToSetContent(new BigDecimal(120));
		// The expected -120.00 shows the withdrawal is taken from a balance of zero, not from the
		// 5000 above. equals also requires two decimals.
		assertEquals(new BigDecimal("-120.00"), doc.ds("BAL").de("CUR").getContent());
		long start = System.currentTimeMillis();
		Dialogs.answering(() -> assertTrue(w.finalAction(260)), "check:e-Mail to:|type:clerk@example.org|Close and New");
		assertEquals(0, new BigDecimal(-120).compareTo(st.balance("CA7002", null)));
		// Passes if a mail file written after start is named with, or contains, the document's
		// title.
		assertTrue(CreditingCmpGuaTest.written("target/mail", start, "Debiting Credit Account"));
		assertTrue(w.isClosed());
		// Frame 0 is taken to be the new debiting opened by "Close and New".
		DocumentWindow next = (DocumentWindow) ((JDesktopPane) DesktopMain.sharedInstance().getContentPane()).getAllFrames()[0];
		assertTrue(next.getDocument() instanceof D_DebitingCreAcc);
		// The new debiting starts with no account code.
		assertNull(next.getDocument().ds("GUA").de("COD").getContent());
		next.close();
	}
}
