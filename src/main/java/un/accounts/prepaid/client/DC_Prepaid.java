/*
 * Registers the client-side rules of a prepaid document. One overload needs only the document; the
 * other also ties rules to its visual document.
 */
package un.accounts.prepaid.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.clientUtils.R_PrintOutReceipt;
import un.accounts.prepaid.C_Prepaid;
import un.accounts.prepaid.D_Prepaid;
import un.accounts.prepaid.client.rules.R_ChkAcc;
import un.accounts.prepaid.client.rules.R_EndOfTransaction;
import un.accounts.prepaid.client.rules.R_PrintConfirmation;

public class DC_Prepaid extends ClientDocument implements C_Prepaid {

	void initRules(D_Prepaid doc) {
		// Print confirmation runs on every final-action request. The receipt printout rule answers
		// event 1035 and is given 1224.
		doc.addRule(new R_PrintConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		doc.addRule(new R_PrintOutReceipt(doc, 1224), 1035);
	}

	void initRules(D_Prepaid doc, VD_Prepaid vd) {
		AsynchronousRule r_ChkAcc = new R_ChkAcc(doc);
		// Account codes are checked asynchronously whenever the ACC/COD element is verified.
		doc.ds("ACC").de("COD").addRule(r_ChkAcc, KernelEventConstants.DATA_VERIFY);

		doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
		doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1034));
	}
}
