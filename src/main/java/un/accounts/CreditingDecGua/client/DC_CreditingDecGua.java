/*
 * Client document of crediting a declarant guarantee account: the authorised office check on IDE/COD, then, with the
 * visual document, the account lookup on GUA/COD, the end-of-transaction dialog and printing.
 */
package un.accounts.CreditingDecGua.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.CreditingCreAcc.client.rules.R_EndOfTransaction;
import un.accounts.CreditingCreAcc.client.rules.R_GetPrevBalance;
import un.accounts.CreditingDecGua.C_CreditingDecGua;
import un.accounts.CreditingDecGua.D_CreditingDecGua;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;

public class DC_CreditingDecGua extends ClientDocument implements C_CreditingDecGua
{
	void initRules(D_CreditingDecGua doc)
	{
		// 3054: authorised customs offices check
		doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(3054, "New"), KernelEventConstants.DATA_VERIFY);
	}

	void initRules(D_CreditingDecGua doc, VD_CreditingDecGua vd)
	{
		// 1035: the account's maximum guarantee and previous balance once its code is verified
		doc.ds("GUA").de("COD").addRule(new R_GetPrevBalance(doc), KernelEventConstants.DATA_VERIFY);
		doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
		// 1039: print WYSIWYG
		doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1039));
	}
}
