/*
 * Before the document is sent for operation 260, asks the user whether to print the cashier sheet
 * receipt. Other operations pass through untouched. The prompt names the sheet by its DAT value
 * and custom office code. OK fires event 1074 on the document. Any other answer consumes the
 * triggering event.
 */
package un.accounts.cashiersheet.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

/**
 * asks for receipt printing confirmation from the user.
 */
public class R_PrintConfirmation  extends Rule {
    public void apply(KernelEvent event) {
        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)event;
        int op = ev.getOperation().getID();
        if (op != 260)
            return;
        DataSet doc = (DataSet)ev.getSource();
        StringBuilder sb = new StringBuilder();
        int eventId = -1;
        // The label joins DAT and the custom office code with one space, e.g. "X" and "Y" give "X
        // Y"; missing values become empty strings.
        String id = new StringBuilder().append(doc.de("DAT").getString("")).append(" ")
                .append(doc.ds("CUO").de("COD").getString("")).toString();
        // MessageFormat puts the label in place of {0} in the translated text.
        sb.append(MessageFormat.format(lng("Do you want to print cashier sheet"
                                           + " receipt: {0}? please confirm..."),id));
        eventId = 1074;
        int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),sb.toString(),
                                                   lng("Confirmation"),JOptionPane.OK_CANCEL_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE,null);
        // Anything other than OK, such as Cancel, consumes the prepare-to-send event instead of
        // printing.
        if (answer == JOptionPane.OK_OPTION)
            doc.fire(new KernelEvent(doc,eventId));
        else
            event.consume();
    }
    
    /**
     * Translates the text through the "un.asyacc" message set.
     */
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc",property);
    }                                                                             
}
