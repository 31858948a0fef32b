/*
 * The one form of debiting a transit guarantee account: a single page, so no tab strip is shown.
 */
package un.accounts.DebitingTrsGua.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_DebitingTrsGua extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_DebitingTrsGua()
	{
		setName(lng("General"));
	}

	public void initializePages()
	{
		addPage(new VP_DebitingTrsGua());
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
