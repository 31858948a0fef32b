/*
 * Client rules of the serial numbering document: none are registered; the office lists are
 * narrowed by the page itself.
 */
package un.accounts.serial.numbering.client;

import so.kernel.client.ClientDocument;

import un.accounts.serial.numbering.C_Numbering;
import un.accounts.serial.numbering.D_Numbering;

public class DC_Numbering extends ClientDocument implements C_Numbering
{
	void initRules(D_Numbering doc)
	{
	}

	void initRules(D_Numbering doc, VD_Numbering vd)
	{
	}
}
