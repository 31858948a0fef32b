package un.accounts.cashiersheet.client.rules;

import so.kernel.client.VisualDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashiersheet.client.VP_CashierSheetClose;
import un.accounts.cashiersheet.client.VP_CashierSheetOpen;

public class R_ResetFocusAfterAdd extends Rule {
    private VisualDocument vd;
    
    public R_ResetFocusAfterAdd(VisualDocument vd ) {
        this.vd = vd;
    }
    
    /**
     * Moves focus to the field tied to the event id; the cast fails unless page 0 of form 0 is a
     * VP_CashierSheetOpen (page 0 of form 1 a VP_CashierSheetClose for the closing add, 1129).
     */
    public void apply(KernelEvent event) {
        if (event.getID() == 1129) {
            ((VP_CashierSheetClose)vd.getVisualFormAt(1).getVisualPageAt(0)).jumpFocusOn(1129);
            return;
        }
        //assumes one tab,one form...
        VP_CashierSheetOpen vp = (VP_CashierSheetOpen)vd
              .getVisualFormAt(0).getVisualPageAt(0);
        vp.jumpFocusOn(event.getID());
        
    }
}
