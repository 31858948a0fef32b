/*
 * Asks the user to confirm before a receipt is printed for a document being prepared to send. Only
 * operation ID 258 with a DataSet source is handled; any other operation leaves the rule inert.
 * The prompt names the document by its series and number. Confirming fires event 1035 on the
 * document, and any other answer consumes the incoming event instead.
 */
package un.accounts.prepaid.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.prepaid.C_Prepaid;

public class R_PrintConfirmation extends Rule implements C_Prepaid {

    @Override
	public void apply(KernelEvent e){
        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
        // Only this operation ID triggers the prompt; for any other, doc stays null and nothing
        // happens.
        int op = ev.getOperation().getID();

        DataSet doc = null;
        if( op == 258 ){
            // For operation 258 the event source must be a DataSet, or this cast fails.
            doc = (DataSet)ev.getSource();
        }

        if( doc!=null ){
			MessageFormat formater = new MessageFormat(lng("Do you want to print receipt: {0}? please confirm..."));
            // The {0} placeholder is filled with IDE/SER and IDE/NBR joined by a space, so series
            // "A" and number "15" show as "A 15".
            int answer
                = KOptionPane.showConfirmDialog(
                DesktopMain.sharedInstance(),
                    formater.format(new Object[]{doc.ds("IDE").de("SER").getString("")+" "+doc.ds("IDE").de("NBR").getString("")}),
					lng("Confirmation"),
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null
            );

            // An OK fires the print event on the document itself.
            if( answer == JOptionPane.OK_OPTION ){
                doc.fire(new KernelEvent(doc, 1035));
            } else {
                // Any other answer consumes the original event, so no print event is fired.
                e.consume();
            }
        }
    }

	public static String lng (String property) {
		return IntlObj.createMessage ("un.asyacc", property);
	}

}
