/*
 * One transaction line of an other payment: type code and description, the declaration it refers
 * to (year, office, serial, number), remarks and amount.
 */
package un.accounts.cashOthIn;

import so.kernel.core.KNumberedSubDocument;

public class DS_cashOth extends KNumberedSubDocument implements C_cashOthIn
{
	public DS_cashOth()
	{
		D_cashOthIn.addFields(this, "COD", "NAM", "YEA", "OFF", "SER", "NBR", "REF", "AMT");
	}
}
