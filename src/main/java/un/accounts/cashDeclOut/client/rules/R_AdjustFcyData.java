/*
 * Brings the foreign currency equivalent up to date: the rate and the amount of the chosen
 * currency are computed again from the amount refunded.
 */
package un.accounts.cashDeclOut.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.D_cashDeclOut;
import un.accounts.cashDeclOut.client.VD_cashDeclOut;

public class R_AdjustFcyData extends Rule implements C_cashDeclOut {
	private D_cashDeclOut doc;

	public R_AdjustFcyData(D_cashDeclOut doc, VD_cashDeclOut vd) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		new R_ComputeFcy(doc).execute(e);
	}
}
