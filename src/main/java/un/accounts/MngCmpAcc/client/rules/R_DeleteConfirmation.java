/*
 * Asks for confirmation before the operation with ID 262 is sent, showing the finder's selected
 * account code with its BEG and END dates. Any answer other than 0 consumes the event. Other
 * operations, and an empty finder selection, pass through untouched.
 */
package un.accounts.MngCmpAcc.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.MngCmpAcc.C_MngCmpAcc;

public class R_DeleteConfirmation extends Rule implements C_MngCmpAcc {

    public void apply(KernelEvent e) {

        // The cast is unchecked, so this rule must only receive PrepareDocumentToSendEvent
        // instances.
        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
        int op = ev.getOperation().getID();
        DataSet doc=null;
        if ((op==262)) {
            doc = ev.getFinderSelectedDocument();
            if (doc!=null) {
                MessageFormat formater = new MessageFormat(lng("Do you want to delete account: {0}? please confirm..."));
                // The whole code-and-dates string fills the single {0} placeholder. For example,
                // code X gives "X Valid From <BEG> To <END>" inside the translated sentence.
                int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
                        (formater.format(new Object[]{doc.ds("ACC").de("COD").getString("") + lng(" Valid From ") + doc.ds("ACC").ds("DAT").de("BEG").getString("") + lng(" To ") + doc.ds("ACC").ds("DAT").de("END").getString("")})),
                        lng("Confirmation"),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
                if (answer != JOptionPane.OK_OPTION) {
                    ev.consume();
                    return;
                }
            }

        }
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
