/*
 * Visual document for the credit account: the forms "General" and "Account Summary". The
 * operation "Account Summary" shows only the summary form; every other operation only "General".
 */
package un.accounts.MngCreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDocument;

import un.accounts.MngCreAcc.C_MngCreAcc;

public class VD_MngCreAcc extends KVisualDocument implements C_MngCreAcc
{
	public VD_MngCreAcc()
	{
		setTitle(lng("Management of Credit Account"));
	}

	public void initializeForms()
	{
		addForm(new VF_MngCreAcc());
		addForm(new VF_MngCreAccSummary());
		setSize(getPreferredSize());
	}

	protected void initRules()
	{
		boolean summary = "Account Summary".equals(getDocument().getStartedOperation().getName());
		setFormVisible(lng("Account Summary"), summary);
		setFormVisible(VF_MngCreAcc.FORM_TITLE, !summary);
	}

	public static String lng(String s)
	{
		return IntlObj.createMessage("un.asyacc", s);
	}
}
