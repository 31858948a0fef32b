/*
 * Deletes every SAD row of the document and then fires kernel event 1525 on it.
 */
package un.accounts.cashDeclIn.client.rules;

import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_ChkCmpDecChange extends Rule {

	public void apply(KernelEvent e) {
		// Remove all SADs
		Document doc = e.getDataField().getDocument();
		KNumberedSubDataSet sds = (KNumberedSubDataSet) doc.ds("SAD");
		int totalItems = sds.countDocuments();
		// The count is taken before deleting and ranks go from last to first, e.g. 3, 2, 1 for
		// three rows.
		for (int i = totalItems; i > 0; i--) {
			sds.deleteDocument(i);
		}

		doc.fire(new KernelEvent(doc, 1525));
	}

}
