/*
 * Registers the credit-account document's rules in two steps. One overload wires rules that need
 * only the document: the account check, the final-action confirmation, receipt printing on event
 * 1045 and the blocked-payment check. The other wires rules that also need the visual document,
 * such as per-row duplicate checks, the holder checks and the end-of-operation handling. Each rule
 * is bound to a field or to the document together with the kernel event that triggers it.
 */
package un.accounts.creditAccount.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.cashOthIn.client.rules.VR_Done;
import un.accounts.clientUtils.R_PrintOutReceipt;
import un.accounts.creditAccount.C_creditAccount;
import un.accounts.creditAccount.DS_creditMop;
import un.accounts.creditAccount.D_creditAccount;
import un.accounts.creditAccount.client.rules.R_CheckDuplicateMop;
import un.accounts.creditAccount.client.rules.R_CheckTotals;
import un.accounts.creditAccount.client.rules.R_ChkAcc;
import un.accounts.creditAccount.client.rules.R_ChkBlockedMop;
import un.accounts.creditAccount.client.rules.R_ChkCmp;
import un.accounts.creditAccount.client.rules.R_ChkDec;
import un.accounts.creditAccount.client.rules.R_ChkUsrAccessRights;
import un.accounts.creditAccount.client.rules.R_EndOfTransaction;
import un.accounts.creditAccount.client.rules.R_PrintConfirmation;
import un.accounts.sharedUtils.R_SetHardwareFingerprint;

public class DC_creditAccount extends ClientDocument implements C_creditAccount  {

    void initRules(D_creditAccount doc){
        Rule r_ChkAcc = new R_ChkAcc(doc);
        doc.ds("CRE").de("COD").addRule(r_ChkAcc, KernelEventConstants.DATA_VERIFY);
        doc.addRule(new R_PrintConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
        doc.addRule(new R_PrintOutReceipt(doc, 1224),
                            1045);
        doc.addRule(new R_ChkBlockedMop(doc), KernelEventConstants.DOCUMENT_VERIFY);

    }


    void initRules(D_creditAccount doc, VD_creditAccount vd){
        doc.addRule(new R_SetHardwareFingerprint(),KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
        doc.ds("IDE").de("COD").addRule(new R_ChkUsrAccessRights(), KernelEventConstants.DATA_VERIFY);
        // duplicate check on each method-of-payment row
        KNumberedSubDataSet mop_sds = (KNumberedSubDataSet)doc.ds("MOP");
        // Only rows 1 to 12 of MOP get a duplicate check; at(i) reaches each row so it gets its
        // own rule instance bound to that row and to vd.
        for (int i = 1; i<=12; i++){
            DS_creditMop mop = (DS_creditMop)mop_sds.at(i);
            mop.de("COD").addRule (new R_CheckDuplicateMop(doc, mop, vd),KernelEventConstants.DATA_VERIFY);
        }
        Rule r_ChkDec = new R_ChkDec(doc);
        // CRE/HOL is verified by two separate rules, R_ChkDec registered before R_ChkCmp.
        doc.ds("CRE").de("HOL").addRule(r_ChkDec, KernelEventConstants.DATA_VERIFY);

        Rule r_ChkCmp = new R_ChkCmp(doc);
        doc.ds("CRE").de("HOL").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);

        // VR_Done and R_EndOfTransaction are both registered on OPERATION_DONE, in this order, so
        // the end dialog shows the receipt number VR_Done copies.
        doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);
        doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
        // This printing rule is keyed by a KernelEvent built from id 1044 rather than by a named
        // constant.
        doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1044));

        doc.addRule(new R_CheckTotals(doc), KernelEventConstants.DOCUMENT_VERIFY)  ;
    }
}
