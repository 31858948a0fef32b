/*
 * Visual document for the prepayment account: the forms "General" and "Account Summary". The
 * operation "Account Summary" shows only the summary form; every other operation only "General".
 */
package un.accounts.MngPreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDocument;

import un.accounts.MngPreAcc.C_MngPreAcc;

public class VD_MngPreAcc extends KVisualDocument implements C_MngPreAcc
{
	public VD_MngPreAcc()
	{
		setTitle(lng("Management of Prepayment Account"));
	}

	public void initializeForms()
	{
		addForm(new VF_MngPreAcc());
		addForm(new VF_MngPreAccSummary());
		setSize(getPreferredSize());
	}

	protected void initRules()
	{
		boolean summary = "Account Summary".equals(getDocument().getStartedOperation().getName());
		setFormVisible(lng("Account Summary"), summary);
		setFormVisible(VF_MngPreAcc.FORM_TITLE, !summary);
	}

	public static String lng(String s)
	{
		return IntlObj.createMessage("un.asyacc", s);
	}
}
