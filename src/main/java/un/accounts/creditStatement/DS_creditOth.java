/*
 * One other duty or fee paid with a credit statement: code, description, reference and amount.
 */
package un.accounts.creditStatement;

import so.kernel.core.KNumberedSubDocument;

import un.accounts.cashDeclIn.D_cashDeclIn;

public class DS_creditOth extends KNumberedSubDocument implements C_creditStatement
{
	public DS_creditOth()
	{
		D_cashDeclIn.addFields(this, "COD", "NAM", "REF", "AMT");
	}
}
