/*
 * Asks the user to confirm printing a receipt while a document is being prepared for sending. The
 * question appears only when the operation ID is 258. It shows the receipt as year, series and
 * number taken from the IDE sub-dataset. On OK, kernel event 1080 is fired on the document; any
 * other answer consumes the triggering event.
 */
package un.accounts.cashDeclOut.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.cashDeclOut.C_cashDeclOut;

public class R_PrintConfirmation extends Rule implements C_cashDeclOut {

    public R_PrintConfirmation() {
    }

    public void apply(KernelEvent e) {

        // The cast assumes this rule is registered only for PrepareDocumentToSendEvent; any other
        // event type would throw ClassCastException.
        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
        int op = ev.getOperation().getID();
        DataSet doc = null;

        // For every other operation ID, doc stays null and the rule does nothing.
        if (op == 258) {
            doc = (DataSet) ev.getSource();
        }

        if (doc != null) {
            MessageFormat formater = new MessageFormat(lng("Do you want to print receipt: {0}? please confirm..."));

            // The three parts fill the single {0} placeholder. For YEA "A", SER "B" and NBR "7"
            // the text reads "A B 7"; empty parts leave extra spaces.
            int answer = (KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), formater.format(new Object[]{doc.ds("IDE").de("YEA").getString("") + " " + doc.ds("IDE").de("SER").getString("") + " " + doc.ds("IDE").de("NBR").getString("")}), lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE, null));

            // Cancel and closing the dialog both fall to the else branch.
            if (answer == JOptionPane.OK_OPTION) {

                doc.fire(new KernelEvent(doc, 1080));

                return;
            } else {
                e.consume();
            }
        }
    }

    /**
     * Resolves a message key against the "un.asyacc" resource through IntlObj.
     */
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
