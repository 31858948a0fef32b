/*
 * Job of the crediting of a transit guarantee account, run from the desktop (the steps of
 * CreditingDecGuaTest.job: the amount is typed on the page), with the account's principal.
 */
package un.accounts.CreditingTrsGua.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import so.kernel.core.Document;
import un.accounts.CreditingDecGua.client.CreditingDecGuaTest;

class CreditingTrsGuaTest
{
	@Test
	void creditAccount()
	{
		Document doc = CreditingDecGuaTest.job("un.accounts.CreditingTrsGua.D_CreditingTrsGua", "TG0001", "900", "Close");
		assertEquals("P001", doc.ds("GUA").de("HOL").getContent());
		assertEquals("Continental Haulage Ltd", doc.ds("GUA").de("NAM").getContent());
	}
}
