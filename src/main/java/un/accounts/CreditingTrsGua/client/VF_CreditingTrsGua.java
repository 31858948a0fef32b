/*
 * The one form of crediting a transit guarantee account: a single page, so no tab strip is shown.
 */
package un.accounts.CreditingTrsGua.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_CreditingTrsGua extends VisualForm
{
	private static final long serialVersionUID = 1L;

	public VF_CreditingTrsGua()
	{
		setName(lng("General"));
	}

	public void initializePages()
	{
		addPage(new VP_CreditingTrsGua());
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
