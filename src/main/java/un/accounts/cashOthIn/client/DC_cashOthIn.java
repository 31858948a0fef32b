/*
 * Registers the document's validation, computation, printing and end-of-transaction rules, each
 * bound to a kernel event. The first initRules overload attaches rules that need only the
 * document. The second also receives the visual document, for rules that change pages, show
 * dialogs or print. Some rules hang on the whole document (final action, document verify,
 * operation done, custom events 1074, 1075, 1079). Others hang on single data elements for
 * DATA_VERIFY or DATA_CHANGED.
 */
package un.accounts.cashOthIn.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.DS_cashMop;
import un.accounts.cashOthIn.DS_cashOth;
import un.accounts.cashOthIn.D_cashOthIn;
import un.accounts.cashOthIn.client.rules.R_AdjustFcyData;
import un.accounts.cashOthIn.client.rules.R_CheckDuplicateMop;
import un.accounts.cashOthIn.client.rules.R_CheckTotals;
import un.accounts.cashOthIn.client.rules.R_ChkCmp;
import un.accounts.cashOthIn.client.rules.R_ChkDec;
import un.accounts.cashOthIn.client.rules.R_ComputeFcy;
import un.accounts.cashOthIn.client.rules.R_EndOfTransaction;
import un.accounts.cashOthIn.client.rules.R_Pattern;
import un.accounts.cashOthIn.client.rules.R_PrintConfirmation;
import un.accounts.cashOthIn.client.rules.R_getTransactionRef;
import un.accounts.cashOthIn.client.rules.VR_Done;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;
import un.accounts.clientUtils.R_ChkBlockedMop;
import un.accounts.clientUtils.R_PrintOutReceipt;
import un.accounts.sharedUtils.R_CheckChange;
import un.accounts.sharedUtils.R_SetHardwareFingerprint;

public class DC_cashOthIn extends ClientDocument implements C_cashOthIn {

    void initRules(D_cashOthIn doc) {
        // When OK is chosen, the confirmation rule fires event 1075, which is the event
        // R_PrintOutReceipt is registered for below.
        doc.addRule(new R_PrintConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
        doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(1078, "New"), KernelEventConstants.DATA_VERIFY);

        // Two separate R_ComputeFcy instances make the foreign amount recompute when either the
        // currency code or the total changes.
        doc.ds("FCY").ds("CUR").de("COD").addRule(new R_ComputeFcy(doc), KernelEventConstants.DATA_CHANGED);
        doc.ds("AMT").de("TOT").addRule(new R_ComputeFcy(doc), KernelEventConstants.DATA_CHANGED);

        doc.addRule(new R_PrintOutReceipt(doc, 1224), 1075);
        // Runs at DOCUMENT_VERIFY together with R_CheckTotals and R_CheckChange, which are
        // registered in the other overload.
        doc.addRule(new R_ChkBlockedMop(doc), KernelEventConstants.DOCUMENT_VERIFY);
    }

    void initRules(D_cashOthIn doc, VD_cashOthIn vd) {

        doc.addRule(new R_SetHardwareFingerprint(), KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);

        Rule r_ChkDec = new R_ChkDec(doc);
        DataSet dec = doc.ds("TRA").ds("DEC");
        DataSet cmp = doc.ds("TRA").ds("CMP");

        // One R_ChkDec instance is shared by both codes. The CMP code also gets R_ChkCmp, so it is
        // verified by two rules.
        dec.de("COD").addRule(r_ChkDec, KernelEventConstants.DATA_VERIFY);
        cmp.de("COD").addRule(r_ChkDec, KernelEventConstants.DATA_VERIFY);

        R_ChkCmp r_ChkCmp = new R_ChkCmp(doc);

        cmp.de("COD").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);

        // VR_Done and R_EndOfTransaction both listen to OPERATION_DONE; the latter shows the
        // closing dialog.
        doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);
        doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);

        doc.addRule(new R_CheckTotals(doc), KernelEventConstants.DOCUMENT_VERIFY);

        // duplicate Mop check ...
        KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");

        // The fixed bound assumes the MOP sub-dataset holds at least ten rows. R_CheckDuplicateMop
        // scans the same rows 1..10, so both bounds must change together. Each rule instance is
        // bound to its own row.
        for (int i = 1; i <= 10; i++) {
            DS_cashMop mop = (DS_cashMop) mop_sds.at(i);

            mop.de("COD").addRule(new R_CheckDuplicateMop(doc, mop, vd), KernelEventConstants.DATA_VERIFY);
        }
        // print WYSIWYG...
        doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1074));
        // reference pattern and lookup per transaction line

        DS_cashOth oth = null;
        KNumberedSubDataSet oth_sds = (KNumberedSubDataSet) doc.ds("OTH");

        // Unlike the MOP loop, this loop uses the actual row count. One R_getTransactionRef per
        // line is shared by COD, YEA, OFF, SER and NBR, so editing any part of the reference
        // reruns the lookup.
        for (int i = 1; i <= oth_sds.countDocuments(); i++) {
            oth = (DS_cashOth) oth_sds.at(i);
            R_getTransactionRef rule = new R_getTransactionRef(doc, oth);
            // COD carries R_Pattern as well, which switches the REF field format for this line.
            oth.de("COD").addRule(new R_Pattern(vd), KernelEventConstants.DATA_VERIFY);
            oth.de("COD").addRule(rule, KernelEventConstants.DATA_VERIFY);
            oth.de("YEA").addRule(rule, KernelEventConstants.DATA_VERIFY);
            oth.de("OFF").addRule(rule, KernelEventConstants.DATA_VERIFY);
            oth.de("SER").addRule(rule, KernelEventConstants.DATA_VERIFY);
            oth.de("NBR").addRule(rule, KernelEventConstants.DATA_VERIFY);
        }
        // Event 1079 triggers R_AdjustFcyData.
        doc.addRule(new R_AdjustFcyData(doc, vd), new KernelEvent(1079));
        doc.addRule(new R_CheckChange(doc), KernelEventConstants.DOCUMENT_VERIFY);
    }
}
