/*
 * Visual document of crediting a declarant guarantee account: its title and its one form.
 */
package un.accounts.CreditingDecGua.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.CreditingDecGua.C_CreditingDecGua;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_CreditingDecGua extends KVisualDocument implements C_CreditingDecGua, Zoomable
{
	private static final long serialVersionUID = 1L;

	public VD_CreditingDecGua()
	{
		setTitle(lng("Crediting Declarant Guarantee Account"));
	}

	public void initializeForms()
	{
		addForm(new VF_CreditingDecGua());
	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
