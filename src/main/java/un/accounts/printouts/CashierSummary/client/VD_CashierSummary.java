/*
 * Visual document of the cashier summary, titled "Cashier Summary", whose single form is VF_CashierSummary.
 */
package un.accounts.printouts.CashierSummary.client;

import so.i18n.IntlObj;

import un.accounts.printouts.CashierSummary.C_CashierSummary;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_CashierSummary extends KVisualDocument implements C_CashierSummary
{
	private static final long serialVersionUID = 1L;

	public VD_CashierSummary()
	{
		setTitle(lng("Cashier Summary"));
	}

	public void initializeForms()
	{
		addForm(new VF_CashierSummary());
	}

	static public String lng(String line)
	{
		return IntlObj.createMessage("un.asyacc", line);
	}
}
