/*
 * Job of the debiting of a transit guarantee account, run from the desktop (the steps of
 * CreditingDecGuaTest.job: the withdrawn amount is typed on the page).
 */
package un.accounts.DebitingTrsGua.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import so.kernel.core.Document;
import un.accounts.CreditingDecGua.client.CreditingDecGuaTest;

class DebitingTrsGuaTest
{
	@Test
	void debitAccount()
	{
		Document doc = CreditingDecGuaTest.job("un.accounts.DebitingTrsGua.D_DebitingTrsGua", "TG0001", "350.75", "Close");
		assertEquals("P001", doc.ds("GUA").de("HOL").getContent());
	}
}
