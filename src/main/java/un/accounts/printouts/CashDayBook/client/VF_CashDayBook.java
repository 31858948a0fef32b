/*
 * Form named "General" holding the single VP_CashDayBook page; its tab pane need not always show.
 */
package un.accounts.printouts.CashDayBook.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_CashDayBook extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_CashDayBook()
	{
		setName(lng("General"));
	}

	public void initializePages()
	{
		addPage(new VP_CashDayBook());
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
