/*
 * Client document of debiting a warehouse guarantee account: the authorised office check on IDE/COD, then, with the
 * visual document, the account lookup on GUA/COD, the end-of-transaction dialog and printing.
 */
package un.accounts.DebitingWhsGua.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.CreditingCreAcc.client.rules.R_EndOfTransaction;
import un.accounts.CreditingWhsGua.client.rules.R_GetPrevBalance;
import un.accounts.DebitingWhsGua.C_DebitingWhsGua;
import un.accounts.DebitingWhsGua.D_DebitingWhsGua;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;

public class DC_DebitingWhsGua extends ClientDocument implements C_DebitingWhsGua
{
	void initRules(D_DebitingWhsGua doc)
	{
		// 3054: authorised customs offices check
		doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(3054, "New"), KernelEventConstants.DATA_VERIFY);
	}

	void initRules(D_DebitingWhsGua doc, VD_DebitingWhsGua vd)
	{
		// 1035: the account's maximum guarantee and previous balance once its code is verified
		doc.ds("GUA").de("COD").addRule(new R_GetPrevBalance(doc), KernelEventConstants.DATA_VERIFY);
		doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
		// 1039: print WYSIWYG
		doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1039));
	}
}
