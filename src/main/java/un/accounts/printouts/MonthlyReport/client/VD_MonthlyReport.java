/*
 * Visual document of the monthly report, titled "Monthly Report", whose single form is VF_MonthlyReport.
 */
package un.accounts.printouts.MonthlyReport.client;

import so.i18n.IntlObj;

import un.accounts.printouts.MonthlyReport.C_MonthlyReport;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_MonthlyReport extends KVisualDocument implements C_MonthlyReport
{
	private static final long serialVersionUID = 1L;

	public VD_MonthlyReport()
	{
		setTitle(lng("Monthly Report"));
	}

	public void initializeForms()
	{
		addForm(new VF_MonthlyReport());
	}

	static public String lng(String line)
	{
		return IntlObj.createMessage("un.asyacc", line);
	}
}
