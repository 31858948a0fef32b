/*
 * After a server operation finishes, reports it in an end-of-transaction dialog and may follow up
 * with printing or closing. The Print operation is skipped entirely. The instance id comes from
 * the server result's EVENT_RESULT_DATASET when present, else from the document. The document's
 * own INSTANCE_ID is filled from the result only while it reads -1. For Generate the dialog offers
 * a Print report checkbox; ticking it fires event 1074 with that id. An option of 4 fires a
 * DoCloseEvent.
 */
package un.accounts.cashiersheet.client.rules;

import javax.swing.JCheckBox;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;

import un.kernel.client.KEndOfTransactionDialogDisplayer;

/**
 * This rule invokes when operation done , action done..
 */
public class R_OperationDone extends Rule {
    public void apply(KernelEvent event) {
        OperationDoneEvent ev = (OperationDoneEvent)event;
        String operationName = ev.getFinalAction().getName();
        // Print needs no completion dialog, so the rule does nothing for it.
        if ("Print".equals(operationName))
            return;
        Document doc = ev.getDocument();
        DataSet result  = ev.getServerEvent().getDataSet();
        DataField instanceId = doc.de("INSTANCE_ID");
        if (result.ds("EVENT_RESULT_DATASET") != null) {
            result = result.ds("EVENT_RESULT_DATASET");
            if (result.de("INSTANCE_ID") != null) {
                instanceId = result.de("INSTANCE_ID");
                // An empty id also reads as the -1 default, so an unset document id is filled from
                // the server result.
                if (doc.de("INSTANCE_ID").getInt(-1) == -1) {
                    doc.de("INSTANCE_ID").tryToSetContent(instanceId.getContent());
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(operationName).append(" ").append(lng("is done.")).append("\n");
        sb.append("\n");
        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(),sb.toString());
        JCheckBox printDocument = new JCheckBox(lng("Print report"));
        // For other operations the checkbox is never shown, so it stays unticked and no print
        // event fires.
        if ("Generate".equals(operationName))
            dlg.addSelectionComponent(printDocument);
        KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
        int option = dlg.getOption();
        if (printDocument.isSelected()) {
            // The source is the DataField itself: the result's field when one was returned, else
            // the document's.
            doc.fire(new KernelEvent(instanceId,1074));
        }
        if (option == 4)
            doc.fire(new DoCloseEvent(ev.getDocument()));
    }
    
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc",property);
    }
}
