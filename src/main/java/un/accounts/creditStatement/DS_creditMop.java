/*
 * One means of payment of a credit statement: code, description, reference, bank and amount.
 */
package un.accounts.creditStatement;

import so.kernel.core.KNumberedSubDocument;

import un.accounts.cashDeclIn.D_cashDeclIn;

public class DS_creditMop extends KNumberedSubDocument implements C_creditStatement
{
	public DS_creditMop()
	{
		D_cashDeclIn.addFields(this, "COD", "NAM", "REF", "BNK", "AMT");
	}
}
