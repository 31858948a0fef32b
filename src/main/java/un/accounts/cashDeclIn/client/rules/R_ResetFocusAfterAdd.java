/*
 * Moves focus on the first page of the first form of the cash declaration view, passing the
 * triggering event's ID so the page picks the target field.
 */
package un.accounts.cashDeclIn.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashDeclIn.client.VD_cashDeclIn;
import un.accounts.cashDeclIn.client.VP_cashDeclIn;

public class R_ResetFocusAfterAdd extends Rule {

	private VD_cashDeclIn vd;

	public R_ResetFocusAfterAdd (VD_cashDeclIn vd) {
		this.vd = vd;
	}

	@Override
	public void apply(KernelEvent e) {
		VP_cashDeclIn vp = (VP_cashDeclIn)vd.getVisualFormAt(0).getVisualPageAt(0);
		vp.jumpFocusOn(e.getID());
	}

}
