/*
 * One means of payment of a credit account crediting: code, description, reference, bank and
 * amount.
 */
package un.accounts.creditAccount;

import so.kernel.core.KNumberedSubDocument;

import un.accounts.cashOthIn.D_cashOthIn;

public class DS_creditMop extends KNumberedSubDocument implements C_creditAccount
{
	public DS_creditMop()
	{
		D_cashOthIn.addFields(this, "COD", "NAM", "REF", "BNK", "AMT");
	}
}
