/*
 * After final action 260, copies the account values the server computed (RES/ACC: maximum
 * authorised overdraft, information, end date) back into the document; the end date is locked.
 */
package un.accounts.MngCreAcc.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.accounts.MngCreAcc.C_MngCreAcc;
import un.accounts.MngCreAcc.D_MngCreAcc;

public class VR_Done extends Rule implements C_MngCreAcc
{
	private transient D_MngCreAcc doc;

	public VR_Done(D_MngCreAcc doc)
	{
		this.doc = doc;
	}

	public void apply(KernelEvent e)
	{
		OperationDoneEvent event = (OperationDoneEvent) e;
		if (event.getFinalAction().getID() == 260) {
			DataSet acc = event.getServerEvent().getDataSet().ds("RES").ds("ACC");
			doc.ds("ACC").de("AMT").tryToSetContent(acc.de("AMT").getContent());
			doc.ds("ACC").de("INF").tryToSetContent(acc.de("INF").getContent());
			doc.ds("ACC").ds("DAT").de("END").setEnabled(false);
			doc.ds("ACC").ds("DAT").de("END").tryToSetContent(acc.ds("DAT").de("END").getContent());
		}
	}
}
