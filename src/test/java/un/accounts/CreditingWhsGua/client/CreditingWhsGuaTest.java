/*
 * Job of the crediting of a warehouse guarantee account, run from the desktop (the steps of
 * CreditingDecGuaTest.job; the account has no holder).
 */
package un.accounts.CreditingWhsGua.client;

import org.junit.jupiter.api.Test;

import un.accounts.CreditingDecGua.client.CreditingDecGuaTest;

class CreditingWhsGuaTest
{
	@Test
	void creditAccount()
	{
		CreditingDecGuaTest.job("un.accounts.CreditingWhsGua.D_CreditingWhsGua", "W0101", "5000", "Close");
	}
}
