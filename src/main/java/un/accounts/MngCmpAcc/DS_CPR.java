/*
 * One requested procedure of a company guarantee account: its code and description.
 */
package un.accounts.MngCmpAcc;

import so.kernel.core.KNumberedSubDocument;

public class DS_CPR extends KNumberedSubDocument implements C_MngCmpAcc
{
	public DS_CPR()
	{
		add("COD");
		add("NAM");
	}
}
