/*
 * Tax breakdown: after declaration (SAD) or other-tax (OTH) rows are added or removed, asks the
 * server, with the middle event given at construction, for the amount of each tax over those
 * rows, and refills the TAX table (COD, NAM, AMT) from its answer rows "1".."n".
 */
package un.accounts.sharedUtils;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

public class R_DecompteTaxes extends Rule
{
	private int serverEvent;

	public R_DecompteTaxes(int serverEvent)
	{
		this.serverEvent = serverEvent;
	}

	protected void apply(KernelEvent e)
	{
		Document doc = e.getDocument();
		if (doc == null || doc.getTransaction() == null)
			return;
		DataSet request = new DataSet();
		request.add("SAD").tryToSetContent(doc.ds("SAD"));
		request.add("OTH").tryToSetContent(doc.ds("OTH"));
		TransactionEvent te = doc.applyMiddleEvent(serverEvent, request);
		if (te.getException() != null || te.getResult() == null)
			return;
		KNumberedSubDataSet tax = (KNumberedSubDataSet) doc.ds("TAX");
		while (tax.countDocuments() > 0)
			tax.deleteDocument(tax.countDocuments());
		for (int i = 1; te.getResult().ds("" + i) != null; i++) {
			KNumberedSubDocument row = tax.at(i);
			DataSet answer = te.getResult().ds("" + i);
			row.de("COD").copyFrom(answer.de("COD"));
			row.de("NAM").copyFrom(answer.de("NAM"));
			row.de("AMT").copyFrom(answer.de("AMT"));
		}
	}
}
