/*
 * Form named "General" holding the single VP_Daybook page; its tab pane need not always show.
 */
package un.accounts.daybook.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Daybook extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_Daybook()
	{
		setName(lng("General"));
	}

	public void initializePages()
	{
		addPage(new VP_Daybook());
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
