/*
 * Empties the SAD list of the document that owns the changed field, then fires event 1043 on that
 * document.
 */
package un.accounts.paymentorder.client.rules;

import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_ChkCmpDecChange extends Rule {

  public void apply(KernelEvent e) {
    Document doc = e.getDataField().getDocument();
    KNumberedSubDataSet sds = (KNumberedSubDataSet)doc.ds("SAD");
    int totalItems = sds.countDocuments();
    // Deletes from the highest index down, for example 3, 2, 1.
    for (int i = totalItems; i > 0; i--) {
      sds.deleteDocument(i);
    }
    doc.fire(new KernelEvent(doc, 1043));
  }
}
