/*
 * Registers the client-side rules of the transit guarantee account document: the summary form
 * shown for the operation "Account Summary", and the summary search fired by its Search button
 * (1041); the look-up of the principal ACC.OWN.PRI when it is entered (MngCreAcc's
 * R_ChkDec); the end-of-transaction dialog and its print (1034).
 */
package un.accounts.MngTrsAcc.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.accounts.MngTrsAcc.D_MngTrsAcc;
import un.accounts.MngCreAcc.client.rules.R_ChkDec;
import un.accounts.MngCreAcc.client.rules.R_EndOfTransaction;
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
		doc.ds("ACC").ds("OWN").de("PRI").addRule (new R_ChkDec(doc, 1026, "Principal code incorrect", "NAM", "ADD"), KernelEventConstants.DATA_VERIFY);
		doc.addRule (new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
		doc.addRule (new KR_PrintWYSIWYG(vd), new KernelEvent(1034));
		doc.addRule (new R_GetAccSummary(doc, vd), 1041);
	}
}
