/*
 * Form that holds the single page, VP_CreditingCreAcc, under a localised "General" name.
 */
package un.accounts.CreditingCreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_CreditingCreAcc extends VisualForm
{
	private static final long serialVersionUID=1L;
	
	public VF_CreditingCreAcc()
	{
		setName(lng("General"));
	}

	public void initializePages()
	{
		addPage(new VP_CreditingCreAcc());
	}

	/**
	 * Returning false lets the tab strip stay hidden while the form has only this one page.
	 */
	public boolean isTabbedPaneAlwaysVisible()
	{
		return false;
	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
