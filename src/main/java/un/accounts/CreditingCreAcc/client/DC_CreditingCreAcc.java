/*
 * Wires the crediting document's rules in two stages. The one-argument overload needs only the
 * data document and attaches the customs-office check. The two-argument overload also needs the
 * visual document. It hooks the guarantee-code lookup onto GUA.COD verification, shows the
 * end-of-transaction dialog when an operation finishes, and prints on event 1039. Both of the last
 * two rules receive the visual document.
 */
package un.accounts.CreditingCreAcc.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.CreditingCreAcc.C_CreditingCreAcc;
import un.accounts.CreditingCreAcc.D_CreditingCreAcc;
import un.accounts.CreditingCreAcc.client.rules.R_EndOfTransaction;
import un.accounts.CreditingCreAcc.client.rules.R_GetPrevBalance;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;

/**
 Client document for crediting a credit account
 */
public class DC_CreditingCreAcc extends ClientDocument implements C_CreditingCreAcc
{

	/**
	 Setting data and events
	 */

	void initRules(D_CreditingCreAcc doc)
	{
		// 3054: authorised customs offices check
		doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(3054, "New"), KernelEventConstants.DATA_VERIFY);
	}

	/**
	 * The visual document is passed on because both the end-of-transaction dialog and the WYSIWYG
	 * print rule work against what is on screen.
	 */
	void initRules(D_CreditingCreAcc doc, VD_CreditingCreAcc vd)
	{
		// R_GetPrevBalance registers DOCUMENT_VERIFY on this same document as a wait event in its
		// constructor, so it must be built with doc.
		AsynchronousRule r_GetPrevBalance = new R_GetPrevBalance(doc);
		doc.ds("GUA").de("COD").addRule(r_GetPrevBalance, KernelEventConstants.DATA_VERIFY);

		doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);

		// 1039: print WYSIWYG
		doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1039));
	}
}
