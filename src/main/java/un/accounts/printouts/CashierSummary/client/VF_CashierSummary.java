/*
 * Form named "General" holding the single VP_CashierSummary page; its tab pane need not always show.
 */
package un.accounts.printouts.CashierSummary.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_CashierSummary extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_CashierSummary()
	{
		setName(lng("General"));
	}

	public void initializePages()
	{
		addPage(new VP_CashierSummary());
	}

	public boolean isTabbedPaneAlwaysVisible()
	{
		return false;
	}

	static public String lng(String line)
	{
		return IntlObj.createMessage("un.asyacc", line);
	}
}
