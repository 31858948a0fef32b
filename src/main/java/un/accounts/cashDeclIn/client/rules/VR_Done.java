/*
 * After the receipt is saved, copies the receipt's year, serial, number and date that the server
 * gave it into the document, so the form and the end dialog show them.
 */
package un.accounts.cashDeclIn.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;

public class VR_Done extends Rule implements C_cashDeclIn {
	private D_cashDeclIn doc;

	public VR_Done(D_cashDeclIn doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		DataSet result = ((OperationDoneEvent) e).getServerEvent().getCurrentDataSet().ds("EVENT_RESULT_DATASET");
		if (result == null || result.ds("IDE") == null)
			return;
		doc.ds("IDE").de("YEA").copyFrom(result.ds("IDE").de("YEA"));
		doc.ds("IDE").de("SER").copyFrom(result.ds("IDE").de("SER"));
		doc.ds("IDE").de("NBR").copyFrom(result.ds("IDE").de("NBR"));
		doc.de("DAT").copyFrom(result.de("DAT"));
	}
}
