/*
 * Registers the client-side rules of the declarant guarantee account document: the summary form
 * shown for the operation "Account Summary", and the summary search fired by its Search button
 * (3033).
 */
package un.accounts.MngDecAcc.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.accounts.MngDecAcc.C_MngDecAcc;
import un.accounts.MngDecAcc.D_MngDecAcc;
import un.accounts.MngDecAcc.client.rules.R_GetAccSummary;
import un.accounts.MngDecAcc.client.rules.R_MngAccSummaryForm;

public class DC_MngDecAcc extends ClientDocument implements C_MngDecAcc
{
	void initRules (D_MngDecAcc doc)
	{
	}

	void initRules (D_MngDecAcc doc, VD_MngDecAcc vd)
	{
		doc.addRule (new R_MngAccSummaryForm(doc, vd), KernelEventConstants.GUI_DOCUMENT_INIT);
		doc.addRule (new R_GetAccSummary(doc, vd), 3033);
	}
}
