/*
 * Form named "General" holding the single VP_Numbering page; its tab pane need not always show.
 */
package un.accounts.serial.numbering.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Numbering extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_Numbering()
	{
		setName(lng("General"));
	}

	public void initializePages()
	{
		addPage(new VP_Numbering());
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
