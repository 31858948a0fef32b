/*
 * The one form of crediting a warehouse guarantee account: a single page, so no tab strip is shown.
 */
package un.accounts.CreditingWhsGua.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_CreditingWhsGua extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_CreditingWhsGua()
	{
		setName(lng("General"));
	}

	public void initializePages()
	{
		addPage(new VP_CreditingWhsGua());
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
