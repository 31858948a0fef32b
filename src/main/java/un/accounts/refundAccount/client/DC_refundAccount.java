package un.accounts.refundAccount.client;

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
import un.accounts.refundAccount.C_refundAccount;
import un.accounts.refundAccount.DS_creditMop;
import un.accounts.refundAccount.D_refundAccount;
import un.accounts.refundAccount.client.rules.R_CheckDuplicateMop;
import un.accounts.refundAccount.client.rules.R_CheckTotals;
import un.accounts.refundAccount.client.rules.R_EndOfTransaction;
import un.accounts.refundAccount.client.rules.R_PrintConfirmation;

/**
 * Initiates the field Rules involved.
 * 
 */
public class DC_refundAccount extends ClientDocument implements C_refundAccount {

	/**
	 * Initialises the rules for the document.
	 * 
	 * @param doc
	 *            the document.
	 */
	void initRules(D_refundAccount doc) {
		Rule Rule;

		// when the client enters the original account, call R_ChkAcc
		Rule = new R_ChkAcc(doc);
		doc.ds("CRE").de("COD").addRule(Rule, KernelEventConstants.DATA_VERIFY);

		// When the final action is requested, call R_PrintConfirmation
		Rule = new R_PrintConfirmation();
		doc.addRule(Rule, KernelEventConstants.FINAL_ACTION_REQUESTED);

		// 3054 is the same middle event the form calls to fetch the user's authorised customs
		// offices, so the check on the office code and the combo contents come from one source.
		Rule = new R_ChkAuthorisedOffice(3054, "New");
		doc.ds("IDE").de("COD").addRule(Rule, KernelEventConstants.DATA_VERIFY);

		// Print Receipt Rule...
		Rule = new R_PrintOutReceipt(doc, 1224);
		// The receipt rule is registered on event 1045, and WYSIWYG printing in the view overload
		// uses 1044; these numbers must stay distinct so each print path fires alone.
		doc.addRule(Rule, 1045);

	}

	/**
	 * Initialises the rules for the document
	 * 
	 * @param doc
	 *            the document
	 * @param vd
	 *            the view document
	 */
	void initRules(D_refundAccount doc, VD_refundAccount vd) {
		Rule Rule;

		// Check for duplicate means of payment codes
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
		// The three means-of-payment rows are numbered from 1, not 0, so the loop runs 1 to 3
		// inclusive; each row gets its own duplicate check so a code repeated in any of the three
		// rows is caught on entry.
		for (int i = 1; i <= 3; i++) {
			DS_creditMop mop = (DS_creditMop) mop_sds.at(i);

			Rule = new R_CheckDuplicateMop(doc, mop, vd);
			mop.de("COD").addRule(Rule, KernelEventConstants.DATA_VERIFY);
		}

		// when the client enters the account holder, call R_ChkDec
		Rule = new R_ChkDec(doc);
		// R_ChkDec and R_ChkCmp are both attached to the same holder field and the same
		// DATA_VERIFY event, so both run whenever the holder changes.
		doc.ds("CRE").de("HOL").addRule(Rule, KernelEventConstants.DATA_VERIFY);

		// when the client enters the account holder, call R_ChkCmp
		Rule = new R_ChkCmp(doc);
		doc.ds("CRE").de("HOL").addRule(Rule, KernelEventConstants.DATA_VERIFY);

		// When Done is clicked, call VR_Done
		Rule = new VR_Done(doc);
		doc.addRule(Rule, KernelEventConstants.OPERATION_DONE);

		// When transaction is done, call R_EndOfTransaction
		Rule = new R_EndOfTransaction(vd);
		// VR_Done and R_EndOfTransaction both listen to OPERATION_DONE, in this order, so the
		// end dialog shows the receipt number VR_Done copies.
		doc.addRule(Rule, KernelEventConstants.OPERATION_DONE);

		// WYSIWYG printing on event 1044
		Rule = new KR_PrintWYSIWYG(vd);
		doc.addRule(Rule, new KernelEvent(1044));

		// to check total amounts
		Rule = new R_CheckTotals(doc);
		// Totals are checked at document level rather than per field, so partial amounts may be
		// entered in any order and are only reconciled at verification.
		doc.addRule(Rule, KernelEventConstants.DOCUMENT_VERIFY);
	}
}
