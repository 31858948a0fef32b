/*
 * Registers the client-side rules of the transit guarantee account document: the summary form
 * shown for the operation "Account Summary", and the summary search fired by its Search button
 * (1041).
 */
package un.accounts.MngTrsAcc.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.accounts.MngTrsAcc.D_MngTrsAcc;
import un.accounts.MngTrsAcc.client.rules.R_GetAccSummary;
import un.accounts.MngTrsAcc.client.rules.R_MngAccSummaryForm;

public class DC_MngTrsAcc extends ClientDocument implements C_MngTrsAcc
{
	void initRules (D_MngTrsAcc doc)
	{
	}

	void initRules (D_MngTrsAcc doc, VD_MngTrsAcc vd)
	{
		doc.addRule (new R_MngAccSummaryForm(doc, vd), KernelEventConstants.GUI_DOCUMENT_INIT);
		doc.addRule (new R_GetAccSummary(doc, vd), 1041);
	}
}
