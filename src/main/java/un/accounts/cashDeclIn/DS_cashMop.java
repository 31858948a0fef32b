/*
 * One means of payment of a cash declaration payment: code, description, reference, bank, amount
 * and amount tendered.
 */
package un.accounts.cashDeclIn;

import so.kernel.core.KNumberedSubDocument;

public class DS_cashMop extends KNumberedSubDocument implements C_cashDeclIn
{
	public DS_cashMop()
	{
		D_cashDeclIn.addFields(this, "COD", "NAM", "REF", "BNK", "AMT", "TEN");
	}
}
