/*
 * Visual document for the debiting screen: sets its translated title from the un.asyacc bundle and
 * supplies a single VF_DebitingCreAcc form when forms are initialised.
 */
package un.accounts.DebitingCreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.DebitingCreAcc.C_DebitingCreAcc;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_DebitingCreAcc extends KVisualDocument implements C_DebitingCreAcc, Zoomable {
	private static final long serialVersionUID = 1L;

	public VD_DebitingCreAcc() {
		setTitle(lng("Debiting Credit Account"));
	}

	public void initializeForms() {
		addForm(new VF_DebitingCreAcc());
	}
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
