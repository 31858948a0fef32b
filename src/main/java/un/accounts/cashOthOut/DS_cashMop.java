/*
 * One means of refund of an other refund: code, description, reference, bank and amount.
 */
package un.accounts.cashOthOut;

import so.kernel.core.KNumberedSubDocument;

import un.accounts.cashOthIn.D_cashOthIn;

public class DS_cashMop extends KNumberedSubDocument implements C_cashOthOut
{
	public DS_cashMop()
	{
		D_cashOthIn.addFields(this, "COD", "NAM", "REF", "BNK", "AMT");
	}
}
