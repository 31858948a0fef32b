/*
 * Registers the client-side rules of the credit account document, attaching each rule either to
 * the whole document or to one data element under ACC/OWN, keyed by the kernel event that triggers
 * it. The one-argument initRules binds only final-action rules and needs no view. The two-argument
 * form also wires the rules that take the view, including the summary lookup on event 3033, which
 * the Search button of VP_MngCreAccSummary fires.
 */
package un.accounts.MngCreAcc.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.MngCreAcc.C_MngCreAcc;
import un.accounts.MngCreAcc.D_MngCreAcc;
import un.accounts.MngCreAcc.client.rules.R_ChkCmp;
import un.accounts.MngCreAcc.client.rules.R_ChkDec;
import un.accounts.MngPreAcc.client.rules.R_ChkOpPermitted;
import un.accounts.MngCreAcc.client.rules.R_ChkPin;
import un.accounts.MngCmpAcc.client.rules.R_DeleteConfirmation;
import un.accounts.MngCreAcc.client.rules.R_EndOfTransaction;
import un.accounts.MngCreAcc.client.rules.R_GenPin;
import un.accounts.MngCreAcc.client.rules.R_GetAccSummary;
import un.accounts.MngCreAcc.client.rules.R_MngPinCodeFields;
import un.accounts.MngCreAcc.client.rules.VR_Done;

public class DC_MngCreAcc extends ClientDocument implements C_MngCreAcc {
	void initRules(D_MngCreAcc doc){
	    //specification level
	    doc.addRule(new R_DeleteConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);

	    //specification level
	    doc.addRule(new R_ChkOpPermitted(doc), KernelEventConstants.FINAL_ACTION_REQUESTED);

	}

	void initRules(D_MngCreAcc doc, VD_MngCreAcc vd) {
	    //specification level
		doc.addRule(new R_GetAccSummary(doc, vd), 3033);

	    //specification level
		doc.addRule(new R_ChkOpPermitted(doc), KernelEventConstants.GUI_PAGE_GAIN_FOCUS);
		// The same permission check is attached a second time, so it runs when the page gains
		// focus and again when the document is verified.
		doc.addRule(new R_ChkOpPermitted(doc), KernelEventConstants.DOCUMENT_VERIFY);

		//specification level
		Rule r_ChkDec = new R_ChkDec(doc);
		// Attached to the declarant-code element instead of the document, so this check runs when
		// that single value is verified; the next rule does the same for the company code.
		doc.ds("ACC").ds("OWN").de("DEC").addRule(r_ChkDec, KernelEventConstants.DATA_VERIFY);

		//specification level
		Rule r_ChkCmp = new R_ChkCmp(doc);
		doc.ds("ACC").ds("OWN").de("CMP").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);

		//specification level
		doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);

	    //specification level
	    doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);

	    //specification level
	    doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1034)
	    );

		//specification level
		doc.addRule(new R_MngPinCodeFields(doc, vd), KernelEventConstants.GUI_DOCUMENT_INIT);

		//specification level
		doc.addRule(new R_ChkPin(doc), KernelEventConstants.DOCUMENT_VERIFY);

		//specification level
		doc.addRule(new R_GenPin(doc), KernelEventConstants.FINAL_ACTION_REQUESTED);

	}

}
