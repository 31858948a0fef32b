/*
 * One guarantee detail of a company guarantee account: the bank guarantee's validity, amount,
 * bank account, bank and branch, information, and its status (STA "D" once deleted).
 */
package un.accounts.MngCmpAcc;

import so.kernel.core.KNumberedSubDocument;

public class DS_MngCmpAccDetails extends KNumberedSubDocument implements C_MngCmpAcc
{
	public DS_MngCmpAccDetails()
	{
		D_MngCmpAcc.addDetailFields(this);
	}
}
