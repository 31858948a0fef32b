/*
 * Client rules of the daybook document: none are registered; the office list is narrowed by the
 * page itself.
 */
package un.accounts.daybook.client;

import so.kernel.client.ClientDocument;

import un.accounts.daybook.C_Daybook;
import un.accounts.daybook.D_Daybook;

public class DC_Daybook extends ClientDocument implements C_Daybook
{
	void initRules(D_Daybook doc)
	{
	}

	void initRules(D_Daybook doc, VD_Daybook vd)
	{
	}
}
