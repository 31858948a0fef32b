/*
 * One other duty, fee or tax refunded by a cash declaration refund: code, description, reference
 * and amount.
 */
package un.accounts.cashDeclOut;

import so.kernel.core.KNumberedSubDocument;

import un.accounts.cashOthIn.D_cashOthIn;

public class DS_cashOth extends KNumberedSubDocument implements C_cashDeclOut
{
	public DS_cashOth()
	{
		D_cashOthIn.addFields(this, "COD", "NAM", "REF", "AMT");
	}
}
