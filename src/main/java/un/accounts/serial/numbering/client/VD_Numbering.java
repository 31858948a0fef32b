/*
 * Visual document of the serial numbering, titled "Serial Numbering", whose single form is VF_Numbering.
 */
package un.accounts.serial.numbering.client;

import so.i18n.IntlObj;

import un.accounts.serial.numbering.C_Numbering;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_Numbering extends KVisualDocument implements C_Numbering
{
	private static final long serialVersionUID = 1L;

	public VD_Numbering()
	{
		setTitle(lng("Serial Numbering"));
	}

	public void initializeForms()
	{
		addForm(new VF_Numbering());
	}

	static public String lng(String line)
	{
		return IntlObj.createMessage("un.asyacc", line);
	}
}
