/*
 * Client rules of the cashier summary document: the report the server returns for the "Print" final
 * action is shown.
 */
package un.accounts.printouts.CashierSummary.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.accounts.clientUtils.R_PrintReport;
import un.accounts.printouts.CashierSummary.C_CashierSummary;
import un.accounts.printouts.CashierSummary.D_CashierSummary;

public class DC_CashierSummary extends ClientDocument implements C_CashierSummary
{
	void initRules(D_CashierSummary doc)
	{
		doc.addRule(new R_PrintReport(), KernelEventConstants.OPERATION_DONE);
	}

	void initRules(D_CashierSummary doc, VD_CashierSummary vd)
	{
	}
}
