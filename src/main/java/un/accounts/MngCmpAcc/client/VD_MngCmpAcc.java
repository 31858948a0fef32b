/*
 * Visual document for the company guarantee account: it sets its translated title, adds the
 * general, summary and requested procedures forms in that order, then sizes itself to its
 * preferred size.
 */
package un.accounts.MngCmpAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDocument;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;

public class VD_MngCmpAcc extends KVisualDocument implements C_MngCmpAcc
{
	public String locale;
	public VD_MngCmpAcc ()
	{
		setTitle (lng("Management of Company Guarantee Account"));
	}

	public void initializeForms()
	{
		VF_MngCmpAcc vf_MngCmpAcc = new VF_MngCmpAcc();
		addForm(vf_MngCmpAcc);

		VF_MngCmpAccSummary vf_MngCmpAccSummary = new VF_MngCmpAccSummary();
		addForm(vf_MngCmpAccSummary);

		VF_CPR vf_CPR = new VF_CPR();
		addForm(vf_CPR);

		// Sizing after all three forms are added lets the preferred size take them into account.
		setSize (getPreferredSize());
	}

	protected void initRules ()
	{
		D_MngCmpAcc doc = (D_MngCmpAcc) getDocument();

	}

	public static String lng (String s) {return IntlObj.createMessage("un.asyacc",s);}

}
