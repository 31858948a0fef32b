/*
 * Enables operation 1044 on the document only while a VF_CPR form has focus, and disables it when
 * any other form gains focus.
 */
package un.accounts.MngCmpAcc.client.rules;

import so.kernel.client.VisualForm;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.client.GUIFormGainFocusEvent;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VF_CPR;

public class R_ManageVisualEvents extends Rule implements C_MngCmpAcc{

	  /**
	   * Returns a new instance on every call, not one shared object.
	   */
	  public static final R_ManageVisualEvents sharedInstance() {
		    return new R_ManageVisualEvents();
		  }

		  public void apply(KernelEvent e) {
		    if (e instanceof GUIFormGainFocusEvent) {

			      GUIFormGainFocusEvent ev = (GUIFormGainFocusEvent) e;
			      Document doc = (Document)ev.getSource();
			      VisualForm vf = ev.getForm();

			      if (vf instanceof VF_CPR) 
			        doc.setEnabledOperationEvent(1044, true);
			      else
			        doc.setEnabledOperationEvent(1044, false);

			    
		    }
		  }
}
