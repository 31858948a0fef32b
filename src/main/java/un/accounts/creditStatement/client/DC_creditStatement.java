/*
 * Registers the credit statement's rules: the account and holder look-ups, the office check, the
 * confirmations and receipt printing (1035) at the final action, the search of the account's
 * declarations when the end date is verified, the totals and blocked payment checks, the duplicate
 * check of each means of payment, the foreign currency equivalent and the end of the operation.
 */
package un.accounts.creditStatement.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.cashOthIn.client.rules.VR_Done;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;
import un.accounts.clientUtils.R_PrintOutReceipt;
import un.accounts.creditAccount.client.rules.R_ChkAcc;
import un.accounts.creditAccount.client.rules.R_ChkCmp;
import un.accounts.creditAccount.client.rules.R_ChkDec;
import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.DS_creditMop;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.creditStatement.client.rules.R_CheckDuplicateMop;
import un.accounts.creditStatement.client.rules.R_CheckTotals;
import un.accounts.creditStatement.client.rules.R_ChkBlockedMop;
import un.accounts.creditStatement.client.rules.R_ComputeFcy;
import un.accounts.creditStatement.client.rules.R_Confirmation;
import un.accounts.creditStatement.client.rules.R_EndOfTransaction;
import un.accounts.creditStatement.client.rules.R_PrintConfirmation;
import un.accounts.creditStatement.client.rules.R_getAssessedAmountByDate;

public class DC_creditStatement extends ClientDocument implements C_creditStatement {

	void initRules(D_creditStatement doc) {
		doc.ds("CRE").de("COD").addRule(new R_ChkAcc(doc), KernelEventConstants.DATA_VERIFY);
		doc.ds("CRE").de("HOL").addRule(new R_ChkDec(doc), KernelEventConstants.DATA_VERIFY);
		doc.ds("CRE").de("HOL").addRule(new R_ChkCmp(doc), KernelEventConstants.DATA_VERIFY);
		doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(3054, "New"), KernelEventConstants.DATA_VERIFY);
		doc.addRule(new R_Confirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		doc.addRule(new R_PrintConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		doc.addRule(new R_PrintOutReceipt(doc, 1224), 1035);
		// a cancellation takes no payment, so the totals are not checked then
		if (!"Cancel".equals(doc.getOperationClassName()))
			doc.addRule(new R_CheckTotals(doc), KernelEventConstants.DOCUMENT_VERIFY);
		doc.addRule(new R_ChkBlockedMop(doc), KernelEventConstants.DOCUMENT_VERIFY);
		doc.ds("FCY").ds("CUR").de("COD").addRule(new R_ComputeFcy(doc), KernelEventConstants.DATA_CHANGED);
		doc.ds("AMT").de("TOT").addRule(new R_ComputeFcy(doc), KernelEventConstants.DATA_CHANGED);
	}

	void initRules(D_creditStatement doc, VD_creditStatement vd) {
		doc.ds("SEA").ds("DAT").de("END").addRule(new R_getAssessedAmountByDate(doc, vd), KernelEventConstants.DATA_VERIFY);
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
		for (int i = 1; i <= 5; i++) {
			DS_creditMop mop = (DS_creditMop) mop_sds.at(i);
			mop.de("COD").addRule(new R_CheckDuplicateMop(doc, mop, vd), KernelEventConstants.DATA_VERIFY);
		}
		// VR_Done copies the receipt number before the end dialog shows it
		doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);
		doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
		doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1034));
	}
}
