/*
 * Brings the foreign currency equivalent up to date: the rate and the amount of the chosen
 * currency are computed again from the amount to pay.
 */
package un.accounts.cashOthIn.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.D_cashOthIn;
import un.accounts.cashOthIn.client.VD_cashOthIn;

public class R_AdjustFcyData extends Rule implements C_cashOthIn {
	private D_cashOthIn doc;

	public R_AdjustFcyData(D_cashOthIn doc, VD_cashOthIn vd) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		new R_ComputeFcy(doc).execute(e);
	}
}
