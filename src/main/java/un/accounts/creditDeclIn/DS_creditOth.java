/*
 * One other duty or fee paid with the declarations: code, description, reference and amount.
 */
package un.accounts.creditDeclIn;

import so.kernel.core.KNumberedSubDocument;

import un.accounts.cashOthIn.D_cashOthIn;

public class DS_creditOth extends KNumberedSubDocument implements C_creditDeclIn
{
	public DS_creditOth()
	{
		D_cashOthIn.addFields(this, "COD", "NAM", "REF", "AMT");
	}
}
