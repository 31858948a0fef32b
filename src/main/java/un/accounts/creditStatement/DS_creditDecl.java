/*
 * One declaration of a credit statement: its id, office, declarant reference (year, number,
 * declarant), assessment reference (year, serial, number, date), model, amount and status.
 */
package un.accounts.creditStatement;

import so.kernel.core.KNumberedSubDocument;

import un.accounts.cashDeclIn.D_cashDeclIn;

public class DS_creditDecl extends KNumberedSubDocument implements C_creditStatement
{
	public DS_creditDecl()
	{
		D_cashDeclIn.addFields(this, "DID", "IDE.CUO.COD", "DEC.YEA", "DEC.REF", "DEC.COD", "ASS.YEA", "ASS.SER", "ASS.NBR",
				"ASS.DAT", "MOD", "AMT", "STA");
	}
}
