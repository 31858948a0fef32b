/*
 * Registers the client-side rules of the warehouse guarantee account document: the summary form
 * shown for the operation "Account Summary", and the summary search fired by its Search button
 * (3033).
 */
package un.accounts.MngWhsAcc.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.accounts.MngWhsAcc.C_MngWhsAcc;
import un.accounts.MngWhsAcc.D_MngWhsAcc;
import un.accounts.MngWhsAcc.client.rules.R_GetAccSummary;
import un.accounts.MngWhsAcc.client.rules.R_MngAccSummaryForm;

public class DC_MngWhsAcc extends ClientDocument implements C_MngWhsAcc
{
	void initRules (D_MngWhsAcc doc)
	{
	}

	void initRules (D_MngWhsAcc doc, VD_MngWhsAcc vd)
	{
		doc.addRule (new R_MngAccSummaryForm(doc, vd), KernelEventConstants.GUI_DOCUMENT_INIT);
		doc.addRule (new R_GetAccSummary(doc, vd), 3033);
	}
}
