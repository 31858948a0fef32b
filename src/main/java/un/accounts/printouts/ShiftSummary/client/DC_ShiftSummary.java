/*
 * Client rules of the shift summary document: the report the server returns for the "Print" final
 * action is shown.
 */
package un.accounts.printouts.ShiftSummary.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.accounts.clientUtils.R_PrintReport;
import un.accounts.printouts.ShiftSummary.C_ShiftSummary;
import un.accounts.printouts.ShiftSummary.D_ShiftSummary;

public class DC_ShiftSummary extends ClientDocument implements C_ShiftSummary
{
	void initRules(D_ShiftSummary doc)
	{
		doc.addRule(new R_PrintReport(), KernelEventConstants.OPERATION_DONE);
	}

	void initRules(D_ShiftSummary doc, VD_ShiftSummary vd)
	{
	}
}
