/*
 * Job of the debiting of a declarant guarantee account, run from the desktop (the steps of
 * CreditingDecGuaTest.job, with the withdrawn amount lowering the balances).
 */
package un.accounts.DebitingDecGua.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import so.kernel.core.Document;
import un.accounts.CreditingDecGua.client.CreditingDecGuaTest;

class DebitingDecGuaTest
{
	@Test
	void debitAccount()
	{
		Document doc = CreditingDecGuaTest.job("un.accounts.DebitingDecGua.D_DebitingDecGua", "DG0001", "125", "Close");
		assertEquals("Swift Clearing Agency", doc.ds("GUA").de("NAM").getContent());
	}
}
