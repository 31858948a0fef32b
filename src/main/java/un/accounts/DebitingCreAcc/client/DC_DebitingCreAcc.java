/*
 * Registers the client rules for a D_DebitingCreAcc document in two steps. The one-argument
 * initRules adds the R_ChkAuthorisedOffice check, built with 3054 and "New", on IDE COD. The
 * two-argument overload needs the visual document and adds three more: the previous-balance lookup
 * on GUA COD, the end-of-transaction dialog on OPERATION_DONE, and WYSIWYG printing on event 1039.
 */
package un.accounts.DebitingCreAcc.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.DebitingCreAcc.C_DebitingCreAcc;
import un.accounts.DebitingCreAcc.D_DebitingCreAcc;
import un.accounts.DebitingCreAcc.client.rules.R_EndOfTransaction;
import un.accounts.DebitingCreAcc.client.rules.R_GetPrevBalance;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;

public class DC_DebitingCreAcc extends ClientDocument implements C_DebitingCreAcc {
	/**
	 * Constructor for DC_DebitingCreAcc.
	 */
	public DC_DebitingCreAcc() {
		super();
	}

	void initRules(D_DebitingCreAcc doc) {
		// 3054: user authorized customs offices transaction
		doc.ds("IDE").de("COD").
		addRule
			(new R_ChkAuthorisedOffice(3054,"New"),KernelEventConstants.DATA_VERIFY);
	}

	void initRules(D_DebitingCreAcc doc, VD_DebitingCreAcc vd) {
		AsynchronousRule r_GetPrevBalance;
		doc.ds("GUA").de("COD").addRule(r_GetPrevBalance=new R_GetPrevBalance(doc),KernelEventConstants.DATA_VERIFY);
		
		doc.addRule(new R_EndOfTransaction(vd),KernelEventConstants.OPERATION_DONE);
		// 1039: print event
		doc.addRule(new KR_PrintWYSIWYG(vd),new KernelEvent(1039));
	}
}
