/*
 * Client rules of the monthly report document: the report the server returns for the "Print" final
 * action is shown.
 */
package un.accounts.printouts.MonthlyReport.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.accounts.clientUtils.R_PrintReport;
import un.accounts.printouts.MonthlyReport.C_MonthlyReport;
import un.accounts.printouts.MonthlyReport.D_MonthlyReport;

public class DC_MonthlyReport extends ClientDocument implements C_MonthlyReport
{
	void initRules(D_MonthlyReport doc)
	{
		doc.addRule(new R_PrintReport(), KernelEventConstants.OPERATION_DONE);
	}

	void initRules(D_MonthlyReport doc, VD_MonthlyReport vd)
	{
	}
}
