/*
 * Holder check of a credit account: looks the holder CRE/HOL up on the server as a company (middle
 * event 1027) and, when it is one, shows the company's name and address (see R_ChkDec).
 */
package un.accounts.creditAccount.client.rules;

import so.kernel.core.Document;

public class R_ChkCmp extends R_ChkDec
{
	public R_ChkCmp(Document doc)
	{
		super(doc, 1027);
	}
}
