/*
 * Visual document of crediting a warehouse guarantee account: its title and its one form.
 */
package un.accounts.CreditingWhsGua.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.CreditingWhsGua.C_CreditingWhsGua;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_CreditingWhsGua extends KVisualDocument implements C_CreditingWhsGua, Zoomable
{
	private static final long serialVersionUID = 1L;

	public VD_CreditingWhsGua()
	{
		setTitle(lng("Crediting Warehouse Guarantee Account"));
	}

	public void initializeForms()
	{
		addForm(new VF_CreditingWhsGua());
	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
