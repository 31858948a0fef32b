/*
 * Single form named "General" that holds one VP_DebitingCreAcc page and reports through
 * isTabbedPaneAlwaysVisible that its tabbed pane need not always be shown.
 */
package un.accounts.DebitingCreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_DebitingCreAcc extends VisualForm {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for VF_DebitingCreAcc
	 */
	public VF_DebitingCreAcc() {
		setName(lng("General"));
	}

	public void initializePages() {
		addPage(new VP_DebitingCreAcc());
	}
	
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
