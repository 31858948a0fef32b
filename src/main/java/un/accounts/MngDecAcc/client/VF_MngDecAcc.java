/*
 * Form named "General" holding one VP_MngDecAcc page, the declarant guarantee account.
 */
package un.accounts.MngDecAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_MngDecAcc extends VisualForm
{
	public VF_MngDecAcc ()
	{
		setName (lng("General"));
	}

	public void initializePages ()
	{
		addPage (new VP_MngDecAcc ());
	}

	public static String lng (String s) {return IntlObj.createMessage("un.asyacc",s);}
}
