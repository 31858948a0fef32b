/*
 * Form named "Account Summary" holding the credit account's summary page (VP_MngCreAccSummary).
 */
package un.accounts.MngCreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_MngCreAccSummary extends VisualForm
{
	public VF_MngCreAccSummary()
	{
		super(lng("Account Summary"));
	}

	public void initializePages()
	{
		addPage(new VP_MngCreAccSummary());
	}

	public static String lng(String s)
	{
		return IntlObj.createMessage("un.asyacc", s);
	}
}
