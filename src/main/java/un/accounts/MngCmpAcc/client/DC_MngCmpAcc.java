/*
 * Registers the client-side rules of the company guarantee account document. The overload taking
 * only the document wires a data check on the company code plus the delete confirmation and
 * permission check for final actions. The overload that also takes the visual document wires rules
 * that need the screens: focus handling, the procedures and movements tabs, the guarantee limit,
 * the summary form, end of operation and printing. Rules attach either to one data element, firing
 * on its DATA_VERIFY, or to the whole document for a kernel event constant or a numeric event
 * code.
 */
package un.accounts.MngCmpAcc.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.accounts.MngCmpAcc.client.rules.R_CPR_Del;
import un.accounts.MngCmpAcc.client.rules.R_CPR_New;
import un.accounts.MngCmpAcc.client.rules.R_ChkCmp;
import un.accounts.MngCmpAcc.client.rules.R_ChkOpPermitted;
import un.accounts.MngCmpAcc.client.rules.R_ComputeGtyLimit;
import un.accounts.MngCmpAcc.client.rules.R_DeleteConfirmation;
import un.accounts.MngCmpAcc.client.rules.R_Det_Chg;
import un.accounts.MngCmpAcc.client.rules.R_Det_Del;
import un.accounts.MngCmpAcc.client.rules.R_Det_New;
import un.accounts.MngCmpAcc.client.rules.R_Det_Retrieve;
import un.accounts.MngCmpAcc.client.rules.R_Det_Update;
import un.accounts.MngCmpAcc.client.rules.R_EndOfTransaction;
import un.accounts.MngCmpAcc.client.rules.R_GetAccSummary;
import un.accounts.MngCmpAcc.client.rules.R_ManageVisualEvents;
import un.accounts.MngCmpAcc.client.rules.R_MngAccSummaryForm;
import un.accounts.MngCmpAcc.client.rules.VR_Done;

public class DC_MngCmpAcc extends ClientDocument implements C_MngCmpAcc
{

	void initRules (D_MngCmpAcc doc)
	{
		// Attached only to COD under ACC/CMP, so this check runs when that field's data is
		// verified rather than on document-wide events.
		Rule r_ChkCmp = new R_ChkCmp (doc);
		doc.ds("ACC").ds("CMP").de("COD").addRule (r_ChkCmp,KernelEventConstants.DATA_VERIFY);

		// Both rules share FINAL_ACTION_REQUESTED; the permission check is registered again as
		// separate instances for page focus and document verify in the other overload.
		doc.addRule (new R_DeleteConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		doc.addRule (new R_ChkOpPermitted (doc), KernelEventConstants.FINAL_ACTION_REQUESTED);
	}

	void initRules (D_MngCmpAcc doc,VD_MngCmpAcc vd)
	{
		// One shared R_ManageVisualEvents instance is reused rather than a new rule per document.
		doc.addRule (R_ManageVisualEvents.sharedInstance(), KernelEventConstants.GUI_FORM_GAIN_FOCUS);

		// PDR. Pagina de fornecedores de procedimentos
		doc.addRule (new R_CPR_New(vd), 1044);
		// Code 1045 is the event fired by the Remove item of the procedures table popup in VP_CPR,
		// so this rule carries out that removal.
		doc.addRule (new R_CPR_Del(vd), 1045);

		// PDRs para o tab dos movimentos
		doc.addRule (new R_Det_New(vd), 1083);
		doc.addRule (new R_Det_Del(vd), 1084);
		doc.addRule (new R_Det_Retrieve(vd), 1085);
		doc.addRule (new R_Det_Update(vd), 1086);
		doc.addRule (new R_Det_Chg(vd), 1087);

		// PDR da secc‹o dos pedidos de guarantee
		doc.ds("ACC").de("FAC").addRule(new R_ComputeGtyLimit(doc, vd), KernelEventConstants.DATA_VERIFY);

		// PDRs para o form do sumario
		doc.addRule (new R_MngAccSummaryForm(doc, vd),KernelEventConstants.GUI_DOCUMENT_INIT);
		// The summary data rule listens on code 3033, separately from the GUI_DOCUMENT_INIT rule
		// that sets up the summary form.
		doc.addRule (new R_GetAccSummary(doc, vd), 3033);


		doc.addRule (new R_ChkOpPermitted (doc), KernelEventConstants.GUI_PAGE_GAIN_FOCUS);
		doc.addRule (new R_ChkOpPermitted (doc), KernelEventConstants.DOCUMENT_VERIFY);

		// Two rules react to OPERATION_DONE: one with the visual document, one with the data
		// document.
		doc.addRule (new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
		doc.addRule (new VR_Done (doc), KernelEventConstants.OPERATION_DONE);

		// The print rule is registered with a KernelEvent object built from code 1034 rather than
		// with a plain code.
		KernelEvent ke = new KernelEvent(1034);
		doc.addRule(new KR_PrintWYSIWYG(vd),ke);
	}
}
