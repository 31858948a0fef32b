/*
 * One unpaid declaration of a credit account whose balance is closed: office, declarant reference
 * (year, number, declarant), assessment reference (year, serial, number, date), model and amount.
 */
package un.accounts.closingBalance;

import so.kernel.core.KNumberedSubDocument;

import un.accounts.cashDeclIn.D_cashDeclIn;

public class DS_creditDecl extends KNumberedSubDocument implements C_ClosingBalance
{
	public DS_creditDecl()
	{
		D_cashDeclIn.addFields(this, "IDE.CUO.COD", "DEC.YEA", "DEC.REF", "DEC.COD", "ASS.YEA", "ASS.SER", "ASS.NBR", "ASS.DAT",
				"MOD", "AMT");
	}
}
