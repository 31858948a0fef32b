/*
 * Form named "Account Summary" holding one VP_MngCmpAccSummary page, with the name translated
 * through the "un.asyacc" message bundle.
 */
package un.accounts.MngCmpAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_MngCmpAccSummary extends VisualForm
{
	public VF_MngCmpAccSummary ()
	{
		setName (lng("Account Summary"));
	}

	public void initializePages ()
	{
		VP_MngCmpAccSummary vp_MngCmpAccSummary = new VP_MngCmpAccSummary ();
		addPage (vp_MngCmpAccSummary);
	}

	public static String lng (String s) {return IntlObj.createMessage("un.asyacc",s);}
}
