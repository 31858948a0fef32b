/*
 * Form named "Account Summary" holding one VP_MngWhsAccSummary page, the movements of the
 * warehouse guarantee account over a date interval.
 */
package un.accounts.MngWhsAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_MngWhsAccSummary extends VisualForm
{
	public VF_MngWhsAccSummary ()
	{
		setName (lng("Account Summary"));
	}

	public void initializePages ()
	{
		addPage (new VP_MngWhsAccSummary ());
	}

	public static String lng (String s) {return IntlObj.createMessage("un.asyacc",s);}
}
