/*
 * Form named "Account Summary" holding the prepayment account's summary page (VP_MngPreAccSummary).
 */
package un.accounts.MngPreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_MngPreAccSummary extends VisualForm
{
	public VF_MngPreAccSummary()
	{
		super(lng("Account Summary"));
	}

	public void initializePages()
	{
		addPage(new VP_MngPreAccSummary());
	}

	public static String lng(String s)
	{
		return IntlObj.createMessage("un.asyacc", s);
	}
}
