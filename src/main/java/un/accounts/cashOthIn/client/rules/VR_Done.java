/*
 * After the receipt is saved, copies the year, serial, number and date that the server gave it
 * into the document, so the form shows them.
 */
package un.accounts.cashOthIn.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.accounts.cashOthIn.C_cashOthIn;
import un.kernel.core.KDocument;

public class VR_Done extends Rule implements C_cashOthIn {
	private final KDocument doc;

	public VR_Done(KDocument doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		DataSet result = ((OperationDoneEvent) e).getServerEvent().getCurrentDataSet().ds("EVENT_RESULT_DATASET");
		if (result == null || result.ds("IDE") == null)
			return;
		for (String f : new String[] { "YEA", "SER", "NBR" })
			doc.ds("IDE").de(f).copyFrom(result.ds("IDE").de(f));
		doc.de("DAT").copyFrom(result.de("DAT"));
	}
}
