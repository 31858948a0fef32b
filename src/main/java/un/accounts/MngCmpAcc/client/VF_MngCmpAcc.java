/*
 * Form named "General" holding one VP_MngCmpAcc page, and reporting through
 * isTabbedPaneAlwaysVisible that its tab pane need not always show.
 */
package un.accounts.MngCmpAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_MngCmpAcc extends VisualForm
{
	public VF_MngCmpAcc ()
	{
		setName (lng("General"));
	}

	public void initializePages ()
	{
		VP_MngCmpAcc vp_MngCmpAcc = new VP_MngCmpAcc ();
		addPage (vp_MngCmpAcc);
	}

	public boolean isTabbedPaneAlwaysVisible()
	{
		return false;
	}

	public static String lng (String s) {return IntlObj.createMessage("un.asyacc",s);}
}
