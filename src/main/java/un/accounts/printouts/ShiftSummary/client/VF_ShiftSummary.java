/*
 * Form named "General" holding the single VP_ShiftSummary page; its tab pane need not always show.
 */
package un.accounts.printouts.ShiftSummary.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_ShiftSummary extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_ShiftSummary()
	{
		setName(lng("General"));
	}

	public void initializePages()
	{
		addPage(new VP_ShiftSummary());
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
