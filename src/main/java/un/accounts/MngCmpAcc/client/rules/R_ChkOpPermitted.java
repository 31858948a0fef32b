/*
 * Blocks update, delete, activate, validate and suspend operations that the record's ACC.DAT
 * validity dates do not allow, showing an error and consuming the event. Today's date comes from
 * the server and is cut to a whole day by formatting and re-parsing it, so no comparison depends
 * on the time of day.
 */
package un.accounts.MngCmpAcc.client.rules;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VD_MngCmpAcc;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.util.AWError;

public class R_ChkOpPermitted extends Rule implements C_MngCmpAcc, AWError {

    /**
     * transient keeps the document out of the rule's serialized form.
     */
    private transient D_MngCmpAcc doc = null;

    public R_ChkOpPermitted(D_MngCmpAcc doc) {
        this.doc = doc;
    }

    public void apply(KernelEvent e) {
        Date todaysDate = null;

        doc.ds("normal");
        // Any other operation name returns at once; names are matched exactly, including case and
        // spaces.
        if (!doc.getOperationClassName().equals("Update")
                && !doc.getOperationClassName().equals("Direct Delete")
                && !doc.getOperationClassName().equals("Activate")
                && !doc.getOperationClassName().equals("Validate")
                && !doc.getOperationClassName().equals("Suspend")) {
            return;
        }

        if (doc != null) {
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

            ServerDate s_date = new ServerDate();
            s_date.initServerDate(doc, e);

            // Formatting to dd/MM/yyyy and parsing back drops the time, so 14:30 becomes midnight
            // of the same day. A parse failure ends the rule without blocking anything.
            String todaysDateString = formatter.format(s_date);
            try {
                todaysDate = formatter.parse(todaysDateString);
            } catch (Exception ex) {
                return;
            }


            DataSet dat = doc.ds("ACC").ds("DAT");
            Date validToDate = (Date) dat.de("END").getContent();
            Date validFromDate = (Date) dat.de("BEG").getContent();

            if (validToDate != null) {

                // Expired means END is strictly before today, so a record ending today passes this
                // test.
                if (validToDate.before(todaysDate)) {
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                            lng("ERROR: ") + lng("This record has already expired"));
                    e.consume();
                    return;
                }

                // Updates need END strictly after today; END equal to today fails, so tomorrow is
                // the earliest allowed end date.
                if (doc.getOperationClassName().equals("Update") && !validToDate.after(todaysDate)) {
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                            lng("ERROR: ") + lng("Updates only permitted on records with an end date of at least tomorrow"));
                    e.consume();
                    return;
                }
            }

            if (validFromDate != null) {

                // Direct Delete is allowed only when BEG is strictly after today. A null END or
                // BEG skips its own checks.
                if (doc.getOperationClassName().equals("Direct Delete") && !validFromDate.after(todaysDate)) {
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                            lng("ERROR: ") + VD_MngCmpAcc.lng(genErrorFromServer2[18]));
                    e.consume();
                    return;
                }

            }
        }

    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
