/*
 * Visual document of crediting a transit guarantee account: its title and its one form; the
 * rules of the credit account crediting and debiting also translate the server's messages with
 * its lng.
 */
package un.accounts.CreditingTrsGua.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.CreditingTrsGua.C_CreditingTrsGua;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_CreditingTrsGua extends KVisualDocument implements C_CreditingTrsGua, Zoomable
{
	private static final long serialVersionUID = 1L;

	public VD_CreditingTrsGua()
	{
		setTitle(lng("Crediting Transit Guarantee Account"));
	}

	public void initializeForms()
	{
		addForm(new VF_CreditingTrsGua());
	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
