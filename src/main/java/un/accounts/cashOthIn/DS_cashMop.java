/*
 * One means of payment of an other payment: code, description, reference, bank and amount
 * tendered.
 */
package un.accounts.cashOthIn;

import so.kernel.core.KNumberedSubDocument;

public class DS_cashMop extends KNumberedSubDocument implements C_cashOthIn
{
	public DS_cashMop()
	{
		D_cashOthIn.addFields(this, "COD", "NAM", "REF", "BNK", "TEN");
	}
}
