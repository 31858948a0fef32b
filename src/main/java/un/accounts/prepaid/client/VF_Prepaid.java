/*
 * The form of the prepaid declaration receipt, named "General", holding the one page
 * VP_Prepaid; its tab strip is hidden.
 */
package un.accounts.prepaid.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.accounts.prepaid.C_Prepaid;

public class VF_Prepaid extends VisualForm implements C_Prepaid {
	private static final long serialVersionUID = 1L;

	public VF_Prepaid() {
		setName(lng("General"));
	}

	public void initializePages() {
		addPage(new VP_Prepaid());
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
