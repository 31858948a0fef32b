/*
 * Jobs of the refund of a prepaid declaration receipt, run from the desktop as the prepaid receipt's
 * (PrepaidTest): the refund saved, the account's balance higher, and its receipt printed.
 */
package un.accounts.refundprepaid.client;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import un.accounts.prepaid.client.PrepaidTest;

public class RefundPrepaidTest
{
	private static final String DOC = "un.accounts.refundprepaid.D_RefundPrepaid";

	@BeforeAll
	static void startDesktop()
	{
		DesktopMain.main(new String[0]);
	}

	@Test
	void refundAPrepaidDeclarationReceipt()
	{
		PrepaidTest.saved(DOC, "771", new BigDecimal(120));
	}

	@Test
	void receiptPrintedAtSaveAndFromTheEndDialog() throws Exception
	{
		PrepaidTest.printed(DOC);
	}
}
