/*
 * Registers the client-side rules of the warehouse guarantee account document: the summary form
 * shown for the operation "Account Summary", and the summary search fired by its Search button
 * (3033); the look-up of the warehouse ACC.COD when it is entered (MngCreAcc's
 * R_ChkDec); the end-of-transaction dialog and its print (1034).
 */
package un.accounts.MngWhsAcc.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.MngWhsAcc.C_MngWhsAcc;
import un.accounts.MngWhsAcc.D_MngWhsAcc;
import un.accounts.MngCreAcc.client.rules.R_ChkDec;
import un.accounts.MngCreAcc.client.rules.R_EndOfTransaction;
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
		doc.ds("ACC").de("COD").addRule (new R_ChkDec(doc, 1026, "Warehouse code incorrect", "NAM"), KernelEventConstants.DATA_VERIFY);
		doc.addRule (new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
		doc.addRule (new KR_PrintWYSIWYG(vd), new KernelEvent(1034));
		doc.addRule (new R_GetAccSummary(doc, vd), 3033);
	}
}
