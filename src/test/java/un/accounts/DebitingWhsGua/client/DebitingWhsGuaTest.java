/*
 * Job of the debiting of a warehouse guarantee account, run from the desktop (the steps of
 * CreditingDecGuaTest.job), the end-of-transaction dialog starting a new debiting.
 */
package un.accounts.DebitingWhsGua.client;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JDesktopPane;

import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import un.accounts.CreditingDecGua.client.CreditingDecGuaTest;
import un.accounts.DebitingWhsGua.D_DebitingWhsGua;

class DebitingWhsGuaTest
{
	@Test
	void debitAccountAndStartNew()
	{
		CreditingDecGuaTest.job("un.accounts.DebitingWhsGua.D_DebitingWhsGua", "W0101", "1200", "Close and New");
		DocumentWindow next = (DocumentWindow) ((JDesktopPane) DesktopMain.sharedInstance().getContentPane()).getAllFrames()[0];
		assertTrue(next.getDocument() instanceof D_DebitingWhsGua);
		assertNull(next.getDocument().ds("GUA").de("COD").getContent());
		next.close();
	}
}
