/*
 * One transaction line of an other refund: type code and description, the declaration it refers
 * to (year, office, serial, number), remarks and amount.
 */
package un.accounts.cashOthOut;

import so.kernel.core.KNumberedSubDocument;

import un.accounts.cashOthIn.D_cashOthIn;

public class DS_cashOth extends KNumberedSubDocument implements C_cashOthOut
{
	public DS_cashOth()
	{
		D_cashOthIn.addFields(this, "COD", "NAM", "YEA", "OFF", "SER", "NBR", "REF", "AMT");
	}
}
