/*
 * Visual document of the daybook, titled "Daybook Management", whose single form is VF_Daybook.
 */
package un.accounts.daybook.client;

import so.i18n.IntlObj;

import un.accounts.daybook.C_Daybook;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_Daybook extends KVisualDocument implements C_Daybook
{
	private static final long serialVersionUID = 1L;

	public VD_Daybook()
	{
		setTitle(lng("Daybook Management"));
	}

	public void initializeForms()
	{
		addForm(new VF_Daybook());
	}

	static public String lng(String line)
	{
		return IntlObj.createMessage("un.asyacc", line);
	}
}
