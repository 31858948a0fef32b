/*
 * Top-level window for crediting a credit account; it sets a localised title and adds the single
 * form, VF_CreditingCreAcc.
 */
package un.accounts.CreditingCreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.CreditingCreAcc.C_CreditingCreAcc;
import un.adtcommons.client.visual.KVisualDocument;

/**
 Root visual component for crediting a credit account
 */
public class VD_CreditingCreAcc extends KVisualDocument implements C_CreditingCreAcc, Zoomable
{
	private static final long serialVersionUID=1L;
	
	/**
	 * The title is resolved once, when the window is built.
	 */
	public VD_CreditingCreAcc()
	{
		setTitle(lng("Crediting Credit Account"));
	}

	public void initializeForms()
	{
		addForm(new VF_CreditingCreAcc());
	}

	/**
	 * Resolves a label through IntlObj under the "un.asyacc" key, the same key every class here
	 * uses.
	 */
	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
