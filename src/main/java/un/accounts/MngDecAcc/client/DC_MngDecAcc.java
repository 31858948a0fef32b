/*
 * Registers the client-side rules of the declarant guarantee account document: the summary form
 * shown for the operation "Account Summary", and the summary search fired by its Search button
 * (3033); the look-up of the declarant ACC.OWN.DEC when it is entered (MngCreAcc's
 * R_ChkDec); the end-of-transaction dialog and its print (1034).
 */
package un.accounts.MngDecAcc.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.MngDecAcc.C_MngDecAcc;
import un.accounts.MngDecAcc.D_MngDecAcc;
import un.accounts.MngCreAcc.client.rules.R_ChkDec;
import un.accounts.MngCreAcc.client.rules.R_EndOfTransaction;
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
		doc.ds("ACC").ds("OWN").de("DEC").addRule (new R_ChkDec(doc), KernelEventConstants.DATA_VERIFY);
		doc.addRule (new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
		doc.addRule (new KR_PrintWYSIWYG(vd), new KernelEvent(1034));
		doc.addRule (new R_GetAccSummary(doc, vd), 3033);
	}
}
