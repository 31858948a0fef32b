/*
 * Wires validation, printing and end-of-operation rules into a credit declaration receipt document
 * by attaching rule objects to document-level events and to individual data elements. The first
 * overload needs only the data document. The second also takes the visual document, which the
 * dialog, print and lookup rules need. The declaration sub-dataset gets one rule per row for ten
 * rows, and the means-of-payment sub-dataset one per row for five. Event codes 1034 and 1035
 * connect rules fired here with the listeners registered here.
 */
package un.accounts.creditDeclIn.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.cashOthIn.client.rules.VR_Done;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;
import un.accounts.clientUtils.R_PrintOutReceipt;
import un.accounts.creditAccount.client.rules.R_ChkAcc;
import un.accounts.creditAccount.client.rules.R_ChkCmp;
import un.accounts.creditAccount.client.rules.R_ChkDec;
import un.accounts.creditDeclIn.C_creditDeclIn;
import un.accounts.creditDeclIn.DS_creditDecl;
import un.accounts.creditDeclIn.DS_creditMop;
import un.accounts.creditDeclIn.D_creditDeclIn;
import un.accounts.creditDeclIn.client.rules.R_CheckDuplicateMop;
import un.accounts.creditDeclIn.client.rules.R_CheckTotals;
import un.accounts.creditDeclIn.client.rules.R_ChkBlockedMop;
import un.accounts.creditDeclIn.client.rules.R_EndOfTransaction;
import un.accounts.creditDeclIn.client.rules.R_PrintConfirmation;
import un.accounts.creditDeclIn.client.rules.R_ReValidateAssessedAmounts;
import un.accounts.creditDeclIn.client.rules.R_getAssessedAmount;
import un.accounts.sharedUtils.R_CheckChange;
import un.accounts.sharedUtils.R_DecompteTaxes;
import un.accounts.sharedUtils.R_SetHardwareFingerprint;

public class DC_creditDeclIn extends ClientDocument implements C_creditDeclIn{
	
	/**
	 * Registers the rules that need only the data document and no visual document.
	 */
	void initRules(D_creditDeclIn doc){

		// R_PrintConfirmation casts the event to PrepareDocumentToSendEvent, so it must stay on
		// FINAL_ACTION_REQUESTED.
		doc.addRule(new R_PrintConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
			
		doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(3054, "New"),KernelEventConstants.DATA_VERIFY);
		
		// Receipt printing listens on event 1035, which R_PrintConfirmation and R_EndOfTransaction
		// fire after the user agrees to print.
		doc.addRule(new R_PrintOutReceipt(doc,1224),1035);

		// On DOCUMENT_VERIFY this rule consumes the event when any payment row is blocked for the
		// holder, which stops the verification.
		Rule r_ChkBlockedCmp = new R_ChkBlockedMop(doc);
		doc.addRule(r_ChkBlockedCmp, KernelEventConstants.DOCUMENT_VERIFY);
	}

	/**
	 * Registers the rules that need the visual document vd.
	 */
	void initRules(D_creditDeclIn doc,VD_creditDeclIn vd){
		Rule r_ChkReadSetAuthorisedUIF = new R_SetHardwareFingerprint();
		doc.addRule(r_ChkReadSetAuthorisedUIF, KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);

		KNumberedSubDataSet decl_sds = (KNumberedSubDataSet) doc.ds("SAD");
		// Each instance is kept so the same ten can be handed to the re-validation rule below.
		R_getAssessedAmount[] rules = new R_getAssessedAmount[10];
		// Sub-dataset rows are numbered from 1, so rules[i - 1] maps row i onto the zero-based
		// array.
		for (int i = 1; i <= 10; i++) {
			DS_creditDecl decl = (DS_creditDecl) decl_sds.at(i);
			rules[i -1] = new R_getAssessedAmount(doc, decl, vd);
			// The same instance is attached to the row's ASS dataset and to its CUO code, so a
			// change to either re-runs that row's rule.
			decl.ds("ASS").addRule(rules[i -1], KernelEventConstants.DATA_VERIFY);
			decl.ds("CUO").de("COD").addRule(rules[i -1], KernelEventConstants.DATA_VERIFY);
		}
		// Receives the ten per-row instances, not new ones, and is triggered by a change to the
		// CRE code.
		R_ReValidateAssessedAmounts r_ReValidateAssessedAmounts = new R_ReValidateAssessedAmounts(doc,rules);
		doc.ds("CRE").de("COD").addRule(r_ReValidateAssessedAmounts,KernelEventConstants.DATA_VERIFY);
		
		Rule r_ChkDec = new R_ChkDec(doc);
		// Two separate rules verify the same HOL element, in the order they are added.
		doc.ds("CRE").de("HOL").addRule(r_ChkDec, KernelEventConstants.DATA_VERIFY);
		
		Rule r_ChkCmp = new R_ChkCmp(doc);
		doc.ds("CRE").de("HOL").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);
		
		R_ChkAcc r_ChkAccount = new R_ChkAcc(doc);
		doc.ds("CRE").de("COD").addRule(r_ChkAccount, KernelEventConstants.DATA_VERIFY);		
		
		//The End of Transaction Dialog
	    Rule r_EndOfTransaction = new R_EndOfTransaction(vd);
	    // Two rules share OPERATION_DONE; VR_Done is added before the dialog rule, so the dialog
	    // shows the receipt number it copies.
	    Rule r_Done = new VR_Done(doc);
	    doc.addRule(r_Done, KernelEventConstants.OPERATION_DONE);
	    
	    doc.addRule(r_EndOfTransaction, KernelEventConstants.OPERATION_DONE);
	    
	    Rule r_PrintWYSIWYG = new KR_PrintWYSIWYG(vd);
	    // Condensed printing listens on event 1034, which R_EndOfTransaction fires when its
	    // condensed option is ticked.
	    doc.addRule(r_PrintWYSIWYG, new KernelEvent(1034));
	    
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
		for (int i = 1; i <= 5; i++) {
			DS_creditMop mop = (DS_creditMop) mop_sds.at(i);
			// Each of the five payment rows gets its own instance bound to that row, so the rule
			// knows which row is being checked.
			Rule r_CheckDuplicateMop = new R_CheckDuplicateMop(doc, mop, vd);
			mop.de("COD").addRule(r_CheckDuplicateMop, KernelEventConstants.DATA_VERIFY);
		}
		
		Rule r_ChkTotals= new R_CheckTotals(doc);
		// R_CheckTotals consumes DOCUMENT_VERIFY when the declaration total is zero or the total
		// differs from the collected amount.
		doc.addRule(r_ChkTotals, KernelEventConstants.DOCUMENT_VERIFY);
		
		Rule r_ChkChanges = new R_CheckChange(doc);
		doc.addRule(r_ChkChanges, KernelEventConstants.DOCUMENT_VERIFY);

		// The amount by tax is counted again whenever a declaration or other duty row changes.
		Rule taxRule = new R_DecompteTaxes(1177);
		// One rule instance is shared by both datasets.
		doc.ds("SAD").addRule(taxRule, KernelEventConstants.DATA_CHANGED);
		doc.ds("OTH").addRule(taxRule, KernelEventConstants.DATA_CHANGED);

	}
	
}
