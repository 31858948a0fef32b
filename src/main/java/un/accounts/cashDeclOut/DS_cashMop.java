/*
 * One means of refund of a cash declaration refund: code, description, reference, bank and amount.
 */
package un.accounts.cashDeclOut;

import so.kernel.core.KNumberedSubDocument;

import un.accounts.cashOthIn.D_cashOthIn;

public class DS_cashMop extends KNumberedSubDocument implements C_cashDeclOut
{
	public DS_cashMop()
	{
		D_cashOthIn.addFields(this, "COD", "NAM", "REF", "BNK", "AMT");
	}
}
