/*
 * Visual document of the other refund, titled "Other Refund Form"; its single form is
 * VF_cashOthOut.
 */
package un.accounts.cashOthOut.client;

import so.i18n.IntlObj;

import un.accounts.cashOthOut.C_cashOthOut;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_cashOthOut extends KVisualDocument implements C_cashOthOut {
	private static final long serialVersionUID = 1L;

	public VD_cashOthOut() {
		setTitle(lng("Other Refund Form"));
	}

	public void initializeForms() {
		addForm(new VF_cashOthOut());
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
