/*
 * Brings the foreign currency equivalent up to date: the rate and the amount of the chosen
 * currency are computed again from the amount to pay.
 */
package un.accounts.cashDeclIn.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashDeclIn.client.VD_cashDeclIn;

public class R_AdjustFcyData extends Rule implements C_cashDeclIn {
	private D_cashDeclIn doc;

	public R_AdjustFcyData(D_cashDeclIn doc, VD_cashDeclIn vd) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		new R_ComputeFcy(doc).execute(e);
	}
}
