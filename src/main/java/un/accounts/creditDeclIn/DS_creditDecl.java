/*
 * One declaration paid from a credit account: its office, declarant reference (year, number),
 * assessment reference (year, serial, number), model and amount to pay.
 */
package un.accounts.creditDeclIn;

import so.kernel.core.KNumberedSubDocument;

import un.accounts.cashOthIn.D_cashOthIn;

public class DS_creditDecl extends KNumberedSubDocument implements C_creditDeclIn
{
	public DS_creditDecl()
	{
		D_cashOthIn.addFields(this, "CUO.COD", "DEC.YEA", "DEC.REF", "ASS.YEA", "ASS.SER", "ASS.NBR", "MOD", "AMT");
	}
}
