/*
 * Visual document of the shift summary, titled "Shift Summary", whose single form is VF_ShiftSummary.
 */
package un.accounts.printouts.ShiftSummary.client;

import so.i18n.IntlObj;

import un.accounts.printouts.ShiftSummary.C_ShiftSummary;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_ShiftSummary extends KVisualDocument implements C_ShiftSummary
{
	private static final long serialVersionUID = 1L;

	public VD_ShiftSummary()
	{
		setTitle(lng("Shift Summary"));
	}

	public void initializeForms()
	{
		addForm(new VF_ShiftSummary());
	}

	static public String lng(String line)
	{
		return IntlObj.createMessage("un.asyacc", line);
	}
}
