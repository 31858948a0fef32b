/*
 * Form named "General" holding one VP_MngWhsAcc page, the warehouse guarantee account.
 */
package un.accounts.MngWhsAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_MngWhsAcc extends VisualForm
{
	public VF_MngWhsAcc ()
	{
		setName (lng("General"));
	}

	public void initializePages ()
	{
		addPage (new VP_MngWhsAcc ());
	}

	public static String lng (String s) {return IntlObj.createMessage("un.asyacc",s);}
}
