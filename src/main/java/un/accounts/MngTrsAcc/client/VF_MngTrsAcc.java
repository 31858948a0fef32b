/*
 * Form named "General" holding one VP_MngTrsAcc page, the transit guarantee account.
 */
package un.accounts.MngTrsAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_MngTrsAcc extends VisualForm
{
	public VF_MngTrsAcc ()
	{
		setName (lng("General"));
	}

	public void initializePages ()
	{
		addPage (new VP_MngTrsAcc ());
	}

	public static String lng (String s) {return IntlObj.createMessage("un.asyacc",s);}
}
