/*
 * After final action 260, copies the account values the server computed (RES/ACC: information,
 * end date) back into the document; the end date is locked.
 */
package un.accounts.MngPreAcc.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.accounts.MngPreAcc.C_MngPreAcc;
import un.accounts.MngPreAcc.D_MngPreAcc;

public class VR_Done extends Rule implements C_MngPreAcc
{
	private transient D_MngPreAcc doc;

	public VR_Done(D_MngPreAcc doc)
	{
		this.doc = doc;
	}

	public void apply(KernelEvent e)
	{
		OperationDoneEvent event = (OperationDoneEvent) e;
		if (event.getFinalAction().getID() == 260) {
			DataSet acc = event.getServerEvent().getDataSet().ds("RES").ds("ACC");
			doc.ds("ACC").de("INF").tryToSetContent(acc.de("INF").getContent());
			doc.ds("ACC").ds("DAT").de("END").setEnabled(false);
			doc.ds("ACC").ds("DAT").de("END").tryToSetContent(acc.ds("DAT").de("END").getContent());
		}
	}
}
