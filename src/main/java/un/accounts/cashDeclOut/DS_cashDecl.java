/*
 * One declaration of a cash declaration refund: its office, declarant reference (year, number,
 * declarant), assessment (year, serial, number), model and the amount refunded.
 */
package un.accounts.cashDeclOut;

import so.kernel.core.KNumberedSubDocument;

import un.accounts.cashOthIn.D_cashOthIn;

public class DS_cashDecl extends KNumberedSubDocument implements C_cashDeclOut
{
	public DS_cashDecl()
	{
		D_cashOthIn.addFields(this, "CUO.COD", "DEC.YEA", "DEC.REF", "DEC.COD", "ASS.YEA", "ASS.SER", "ASS.NBR", "MOD", "AMT");
	}
}
