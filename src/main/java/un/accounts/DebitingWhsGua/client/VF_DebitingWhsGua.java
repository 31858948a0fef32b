/*
 * The one form of debiting a warehouse guarantee account: a single page, so no tab strip is shown.
 */
package un.accounts.DebitingWhsGua.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_DebitingWhsGua extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_DebitingWhsGua()
	{
		setName(lng("General"));
	}

	public void initializePages()
	{
		addPage(new VP_DebitingWhsGua());
	}

	public boolean isTabbedPaneAlwaysVisible()
	{
		return false;
	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
