/*
 * Form named "Account Summary" holding one VP_MngDecAccSummary page, the movements of the
 * declarant guarantee account over a date interval.
 */
package un.accounts.MngDecAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_MngDecAccSummary extends VisualForm
{
	public VF_MngDecAccSummary ()
	{
		setName (lng("Account Summary"));
	}

	public void initializePages ()
	{
		addPage (new VP_MngDecAccSummary ());
	}

	public static String lng (String s) {return IntlObj.createMessage("un.asyacc",s);}
}
