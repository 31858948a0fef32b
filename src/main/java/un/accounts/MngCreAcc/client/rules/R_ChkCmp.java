/*
 * Looks up the company owner ACC.OWN.CMP on the server (1074) and fills the owner's name and
 * address, as R_ChkDec does for the declarant.
 */
package un.accounts.MngCreAcc.client.rules;

import so.kernel.core.Document;

public class R_ChkCmp extends R_ChkDec
{
	public R_ChkCmp(Document doc)
	{
		super(doc, 1074, "Company code incorrect", "NAM", "ADD");
	}
}
