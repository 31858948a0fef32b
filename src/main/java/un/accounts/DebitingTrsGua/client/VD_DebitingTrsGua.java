/*
 * Visual document of debiting a transit guarantee account: its title and its one form.
 */
package un.accounts.DebitingTrsGua.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.DebitingTrsGua.C_DebitingTrsGua;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_DebitingTrsGua extends KVisualDocument implements C_DebitingTrsGua, Zoomable
{
	private static final long serialVersionUID = 1L;

	public VD_DebitingTrsGua()
	{
		setTitle(lng("Debiting Transit Guarantee Account"));
	}

	public void initializeForms()
	{
		addForm(new VF_DebitingTrsGua());
	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
