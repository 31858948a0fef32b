/*
 * Visual document of debiting a declarant guarantee account: its title and its one form.
 */
package un.accounts.DebitingDecGua.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.DebitingDecGua.C_DebitingDecGua;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_DebitingDecGua extends KVisualDocument implements C_DebitingDecGua, Zoomable
{
	private static final long serialVersionUID = 1L;

	public VD_DebitingDecGua()
	{
		setTitle(lng("Debiting Declarant Guarantee Account"));
	}

	public void initializeForms()
	{
		addForm(new VF_DebitingDecGua());
	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
