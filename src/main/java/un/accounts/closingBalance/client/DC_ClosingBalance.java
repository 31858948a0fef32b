/*
 * Registers the closing balance's rules: the account and holder look-ups, the office check, the
 * search of the account's unpaid declarations (event 3055, the page's "Display Unpaid
 * Declarations" button), receipt printing (1035) and condensed printing (1034) and the end of the
 * operation.
 */
package un.accounts.closingBalance.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.clientUtils.R_ChkAuthorisedOffice;
import un.accounts.clientUtils.R_PrintOutReceipt;
import un.accounts.closingBalance.C_ClosingBalance;
import un.accounts.closingBalance.D_ClosingBalance;
import un.accounts.closingBalance.client.rules.R_EndOfTransaction;
import un.accounts.closingBalance.client.rules.R_GetUnpaidDecl;
import un.accounts.creditAccount.client.rules.R_ChkAcc;
import un.accounts.creditAccount.client.rules.R_ChkCmp;
import un.accounts.creditAccount.client.rules.R_ChkDec;

public class DC_ClosingBalance extends ClientDocument implements C_ClosingBalance {

	void initRules(D_ClosingBalance doc) {
		doc.ds("CRE").de("COD").addRule(new R_ChkAcc(doc), KernelEventConstants.DATA_VERIFY);
		doc.ds("CRE").de("HOL").addRule(new R_ChkDec(doc), KernelEventConstants.DATA_VERIFY);
		doc.ds("CRE").de("HOL").addRule(new R_ChkCmp(doc), KernelEventConstants.DATA_VERIFY);
		doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(3054, "Close balance"), KernelEventConstants.DATA_VERIFY);
		doc.addRule(new R_PrintOutReceipt(doc, 1224), 1035);
	}

	void initRules(D_ClosingBalance doc, VD_ClosingBalance vd) {
		doc.addRule(new R_GetUnpaidDecl(doc, vd), 3055);
		doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
		doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1034));
	}
}
