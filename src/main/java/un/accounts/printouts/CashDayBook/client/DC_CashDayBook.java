/*
 * Client rules of the daybook summary document: the office's daybook is looked up when the date or the
 * office code is verified (R_GetDate sets its error on both), and the report the server returns
 * for the "Print" final action is shown.
 */
package un.accounts.printouts.CashDayBook.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.accounts.clientUtils.R_PrintReport;
import un.accounts.printouts.CashDayBook.C_CashDayBook;
import un.accounts.printouts.CashDayBook.D_CashDayBook;
import un.accounts.printouts.CashDayBook.client.rules.R_GetDate;

public class DC_CashDayBook extends ClientDocument implements C_CashDayBook
{
	void initRules(D_CashDayBook doc)
	{
		R_GetDate getDate = new R_GetDate(doc);
		doc.de("DAT").addRule(getDate, KernelEventConstants.DATA_VERIFY);
		doc.ds("CUO").de("COD").addRule(getDate, KernelEventConstants.DATA_VERIFY);
		doc.addRule(new R_PrintReport(), KernelEventConstants.OPERATION_DONE);
	}

	void initRules(D_CashDayBook doc, VD_CashDayBook vd)
	{
	}
}
