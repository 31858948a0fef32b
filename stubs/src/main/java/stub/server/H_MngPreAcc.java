/*
 * Stand-in for the absent server: the answers for the prepayment account document
 * (un.accounts.MngPreAcc.D_MngPreAcc), those of the credit account (H_MngCreAcc) with its own
 * account type; the summary's remaining amount is not read by this document.
 */
package stub.server;

public class H_MngPreAcc extends H_MngCreAcc
{
	@Override
	protected String[] type()
	{
		return new String[] { "6", "Prepayment account" };
	}
}
