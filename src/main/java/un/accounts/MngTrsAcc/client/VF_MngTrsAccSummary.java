/*
 * Form named "Account Summary" holding one VP_MngTrsAccSummary page, the movements of the
 * transit guarantee account over a date interval.
 */
package un.accounts.MngTrsAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_MngTrsAccSummary extends VisualForm
{
	public VF_MngTrsAccSummary ()
	{
		setName (lng("Account Summary"));
	}

	public void initializePages ()
	{
		addPage (new VP_MngTrsAccSummary ());
	}

	public static String lng (String s) {return IntlObj.createMessage("un.asyacc",s);}
}
