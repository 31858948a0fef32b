/*
 * Adds the refund-prepaid document's rules in two steps. One overload adds the rules that need
 * only the document; the other adds the rules that also need the visual document VD_RefundPrepaid.
 */
package un.accounts.refundprepaid.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.clientUtils.R_PrintOutReceipt;
import un.accounts.prepaid.client.rules.R_ChkAcc;
import un.accounts.refundprepaid.C_RefundPrepaid;
import un.accounts.refundprepaid.D_RefundPrepaid;
import un.accounts.refundprepaid.client.rules.R_EndOfTransaction;
import un.accounts.refundprepaid.client.rules.R_PrintConfirmation;

public class DC_RefundPrepaid extends ClientDocument implements C_RefundPrepaid {

    void initRules(D_RefundPrepaid doc) {

		doc.addRule(new R_PrintConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		
		// R_PrintOutReceipt comes from the shared clientUtils package and receives the document
		// together with the number 1224.
		doc.addRule(new R_PrintOutReceipt(doc,1224),
				    1035);
		
    }
         
    void initRules(D_RefundPrepaid doc, VD_RefundPrepaid vd) {

    	AsynchronousRule r_ChkAcc = new R_ChkAcc(doc);
    	// The account check from the prepaid package is attached to the ACC.COD element rather
    	// than to the document, so it runs when that code is verified.
    	doc.ds("ACC").de("COD").addRule(r_ChkAcc, KernelEventConstants.DATA_VERIFY);
		doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
		doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1034));
    }
}
