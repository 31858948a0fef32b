/*
 * Passes the triggering event's id to the first page of the first form of the given visual
 * document to move focus there. That page must be a VP_PaymentOrder.
 */
package un.accounts.paymentorder.client.rules;

import so.kernel.client.VisualDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.paymentorder.client.VP_PaymentOrder;

public class R_ResetFocusAfterAdd extends Rule {
	
	private VisualDocument vd = null;
	
	public R_ResetFocusAfterAdd(VisualDocument vd) {
		this.vd = vd;
	}


	@Override
	public void apply(KernelEvent e) {
		VP_PaymentOrder vp = (VP_PaymentOrder)vd.getVisualFormAt(0).getVisualPageAt(0);
		vp.jumpFocusOn(e.getID());
	}

}
