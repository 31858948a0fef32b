/*
 * Job of the debiting of a company guarantee account, run from the desktop: the account looked up
 * with its company, the withdrawn amount lowering the current balance, the commit lowering the
 * stored balance.
 */
package un.accounts.DebitingCmpGua.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.Document;
import stub.server.StubServer;
import un.accounts.Dialogs;

class DebitingCmpGuaTest
{
	@Test
	void debitAccount()
	{
		BigDecimal before = ((StubServer) ConnectionToServer.getConnection()).getStore().balance("CG0002", null);
		DocumentWindow w = DesktopMain.open("un.accounts.DebitingCmpGua.D_DebitingCmpGua", "New", null);
		Document doc = w.getDocument();
		doc.ds("IDE").de("COD").tryToSetContent("CUO02");
		doc.ds("GUA").de("COD").tryToSetContent("CG0002");
		assertEquals("Blue River Imports", doc.ds("GUA").de("NAM").getContent());
		assertEquals(before, doc.ds("BAL").de("PRE").getContent());
		doc.ds("AMT").de("WTD").tryToSetContent(new BigDecimal(300));
		assertEquals(before.subtract(new BigDecimal(300)), doc.ds("BAL").de("CUR").getContent());
		assertTrue(Dialogs.answering(() -> assertTrue(w.finalAction(260)), "Close").get(0).contains("Store is done."));
		assertEquals(before.subtract(new BigDecimal(300)), ((StubServer) ConnectionToServer.getConnection()).getStore().balance("CG0002", null));
	}
}
