/*
 * Wires the validation, printing and end-of-transaction rules onto the cash-out document and its
 * sub-datasets. The first overload needs no visual document and adds print confirmation, office
 * authorisation on IDE.COD and receipt printing. The second overload takes the visual document and
 * adds the declaration and computation code checks, the totals check, duplicate means-of-payment
 * checks, end-of-transaction handling, condensed printing and per-row reference rules for OTH.
 * Several later rules handle events that other rules fire, for example 1074 and 1075 fired from
 * R_EndOfTransaction.
 */
package un.accounts.cashOthOut.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.DS_cashMop;
import un.accounts.cashOthOut.DS_cashOth;
import un.accounts.cashOthOut.D_cashOthOut;
import un.accounts.cashOthOut.client.rules.R_CheckDuplicateMop;
import un.accounts.cashOthOut.client.rules.R_CheckTotals;
import un.accounts.cashOthIn.client.rules.R_ChkCmp;
import un.accounts.cashOthIn.client.rules.R_ChkDec;
import un.accounts.cashOthOut.client.rules.R_EndOfTransaction;
import un.accounts.cashOthOut.client.rules.R_Pattern;
import un.accounts.cashOthOut.client.rules.R_PrintConfirmation;
import un.accounts.cashOthOut.client.rules.R_getTransactionRef;
import un.accounts.cashOthIn.client.rules.VR_Done;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;
import un.accounts.clientUtils.R_PrintOutReceipt;

public class DC_cashOthOut extends ClientDocument implements C_cashOthOut {
 
 
	void initRules(D_cashOthOut doc) {
		doc.addRule(new R_PrintConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		// Only authorised offices may use the code here; the rule is built with 3054 and "New" as
		// given.
		doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(3054, "New"), KernelEventConstants.DATA_VERIFY);
		// 1075 - print the receipt after the transaction is completed
		doc.addRule(new R_PrintOutReceipt(doc, 1224), 1075);
	}
    /**
     * This overload is for rules that need the visual document for dialogs, page formats or
     * printing.
     */
    void initRules(D_cashOthOut doc, VD_cashOthOut vd) {
		//rule to check the validity of declaration and computation codes
		Rule r_ChkDec = new R_ChkDec(doc);
		DataSet dec = doc.ds("TRA").ds("DEC");
		DataSet cmp = doc.ds("TRA").ds("CMP");

		dec.de("COD").addRule(r_ChkDec, KernelEventConstants.DATA_VERIFY);
		cmp.de("COD").addRule(r_ChkDec, KernelEventConstants.DATA_VERIFY);

		//rule to check the matching of the declaration code and computation code
		R_ChkCmp r_ChkCmp = new R_ChkCmp(doc);
		// CMP.COD carries two verify rules: the validity check above and this code-matching check.
		cmp.de("COD").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);

		// Both R_EndOfTransaction and VR_Done listen for OPERATION_DONE.
		doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);
		doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);


		// rule to check the transaction total and the amount paid against the amount collected
		doc.addRule(new R_CheckTotals(doc), KernelEventConstants.DOCUMENT_VERIFY);

		// rule to check that no duplicate values for MOP - 'Means of Payment'
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet)doc.ds("MOP");

		// A fixed ten MOP rows get a rule each, and each instance holds its own row so it knows
		// which row was edited.
		for (int i = 1; i <= 10; i++) {
            DS_cashMop mop = (DS_cashMop)mop_sds.at(i);
			mop.de("COD").addRule(new R_CheckDuplicateMop(doc, mop, vd), KernelEventConstants.DATA_VERIFY);
		}

		// Event 1074 is what R_EndOfTransaction fires when a condensed receipt is requested.
		doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1074));

		DS_cashOth oth = null;
		KNumberedSubDataSet oth_sds = (KNumberedSubDataSet)doc.ds("OTH");
		// Unlike the fixed ten MOP rows, the OTH rows are counted at run time.
		for (int i = 1; i <= oth_sds.countDocuments(); i++) {
			oth = (DS_cashOth)oth_sds.at(i);
			// One rule instance per row is shared by all five reference fields, so editing any
			// part re-runs the server check for that row.
			R_getTransactionRef rule = new R_getTransactionRef(doc, oth);
			oth.de("COD").addRule(new R_Pattern(vd), KernelEventConstants.DATA_VERIFY);
			oth.de("COD").addRule(rule, KernelEventConstants.DATA_VERIFY);
			oth.de("YEA").addRule(rule, KernelEventConstants.DATA_VERIFY);
			oth.de("OFF").addRule(rule, KernelEventConstants.DATA_VERIFY);
			oth.de("SER").addRule(rule, KernelEventConstants.DATA_VERIFY);
			oth.de("NBR").addRule(rule, KernelEventConstants.DATA_VERIFY);
		}
	}
}
