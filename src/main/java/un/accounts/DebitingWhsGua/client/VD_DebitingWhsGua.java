/*
 * Visual document of debiting a warehouse guarantee account: its title and its one form.
 */
package un.accounts.DebitingWhsGua.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.DebitingWhsGua.C_DebitingWhsGua;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_DebitingWhsGua extends KVisualDocument implements C_DebitingWhsGua, Zoomable
{
	private static final long serialVersionUID = 1L;

	public VD_DebitingWhsGua()
	{
		setTitle(lng("Debiting Warehouse Guarantee Account"));
	}

	public void initializeForms()
	{
		addForm(new VF_DebitingWhsGua());
	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
