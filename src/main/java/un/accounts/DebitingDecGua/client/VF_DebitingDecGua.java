/*
 * The one form of debiting a declarant guarantee account: a single page, so no tab strip is shown.
 */
package un.accounts.DebitingDecGua.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_DebitingDecGua extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_DebitingDecGua()
	{
		setName(lng("General"));
	}

	public void initializePages()
	{
		addPage(new VP_DebitingDecGua());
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
