/*
 * One means of payment of a credit declaration payment: code, description, reference, bank and
 * amount tendered.
 */
package un.accounts.creditDeclIn;

import so.kernel.core.KNumberedSubDocument;

import un.accounts.cashOthIn.D_cashOthIn;

public class DS_creditMop extends KNumberedSubDocument implements C_creditDeclIn
{
	public DS_creditMop()
	{
		D_cashOthIn.addFields(this, "COD", "NAM", "REF", "BNK", "TEN");
	}
}
