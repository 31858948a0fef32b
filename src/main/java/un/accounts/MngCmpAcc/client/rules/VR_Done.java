/*
 * After an operation completes, copies account values computed by the server back into the
 * document so the form shows them.
 */
package un.accounts.MngCmpAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;

/**
 * Fill data validated at the server to display new results
*
 */
public class VR_Done extends Rule implements C_MngCmpAcc {
	D_MngCmpAcc doc;
	
	public VR_Done(D_MngCmpAcc doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		DataSet set, result ;
		OperationDoneEvent event = (OperationDoneEvent) e;
		
		// Only the final action with ID 260 is handled; other actions leave the document
		// unchanged.
		if (event.getFinalAction().getID() == 260) {
			set = event.getServerEvent().getDataSet();
			result = set.ds("RES");
			// BAL, AMT and INF are copied from RES/ACC in the server event's dataset.
			doc.ds("ACC").de("BAL").tryToSetContent(result.ds("ACC").de("BAL").getContent());
			doc.ds("ACC").de("AMT").tryToSetContent(result.ds("ACC").de("AMT").getContent());
			doc.ds("ACC").de("INF").tryToSetContent(result.ds("ACC").de("INF").getContent());
			// The END date field is disabled before it is filled with the server's value.
			doc.ds("ACC").ds("DAT").de("END").setEnabled(false);
			doc.ds("ACC").ds("DAT").de("END").tryToSetContent(result.ds("ACC").ds("DAT").de("END").getContent());
		}
		
		
	}
	
	  public static String lng(String property) {
			return  IntlObj.createMessage("un.asyacc", property);
		}
}
