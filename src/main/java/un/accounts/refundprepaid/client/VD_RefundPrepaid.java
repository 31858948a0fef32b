/*
 * Visual document of the refund of a prepaid declaration receipt, titled "Refund Prepaid
 * Declaration Receipt"; its single form is VF_RefundPrepaid.
 */
package un.accounts.refundprepaid.client;

import so.i18n.IntlObj;

import un.accounts.refundprepaid.C_RefundPrepaid;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_RefundPrepaid extends KVisualDocument implements C_RefundPrepaid {
	private static final long serialVersionUID = 1L;

	public VD_RefundPrepaid() {
		setTitle(lng("Refund Prepaid Declaration Receipt"));
	}

	public void initializeForms() {
		addForm(new VF_RefundPrepaid());
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
