/*
 * Form titled "Requested Procedures" holding a single VP_CPR page; both constructors give it the
 * same translated title.
 */
package un.accounts.MngCmpAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_CPR extends VisualForm
{
	public VF_CPR ()
	{
		super (lng ("Requested Procedures"));
	}

	public VF_CPR(String name)
	{
		setName (lng ("Requested Procedures"));
	}

	protected void initializePages ()
	{
		VP_CPR vp_CPR = new VP_CPR ();
		addPage (vp_CPR);
	}

	private static String lng (String s) {return IntlObj.createMessage("un.asyacc",s);}
}
