/*
 * Validates the TMP.CPR template fields and writes them into the CPR entry selected in the table,
 * then clears the template for the next entry. apply(KernelEvent) is final and fixes the order:
 * read the selected row, call check, then either show the returned message or call the
 * apply(SubDataSet, int, DataSet) hook followed by the reset. Subclasses change behaviour only
 * through check and that hook, as R_CPR_New does to add entries instead of updating them.
 */
package un.accounts.MngCmpAcc.client.rules;

import java.util.Enumeration;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Message;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.rules.KR_DataMandatory;
import so.swing.KOptionPane;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VD_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VF_CPR;
import un.accounts.MngCmpAcc.client.VP_CPR;

public class R_CPR_Update extends Rule implements C_MngCmpAcc {

    private VD_MngCmpAcc vd;

    public R_CPR_Update(VD_MngCmpAcc vd) {
        this.vd = vd;
    }
    /**
     * Does nothing unless the event data is a D_MngCmpAcc and the current form is a VF_CPR.
     */
    protected final void apply(KernelEvent e) {
        if (e.getData() instanceof D_MngCmpAcc) {
            D_MngCmpAcc doc = (D_MngCmpAcc) e.getData();
            VisualForm vf = vd.getSelectedForm();
            if (vf instanceof VF_CPR) {
                VP_CPR vp = (VP_CPR) vf.getSelectedPage();
                DataSet tmp_cmp = doc.ds("TMP").ds("CPR");
                // The row is read before validation and handed unchanged to the hook, which uses
                // it as a position in the CPR sub-data set.
                int selectedRow = vp.getTable().getSelectedRow();
                SubDataSet sds_cmp = (SubDataSet)doc.ds("CPR");
                Object message = check(sds_cmp, tmp_cmp);
                if (message != null) {
                    // On failure nothing is written, and the template keeps its values so the user
                    // can correct them.
                    KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), message, lng("Procedure code incorrect"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
                } else {
                    apply(sds_cmp, selectedRow, tmp_cmp);
                    // Clear the template fields on the view form for next entry
                    D_MngCmpAcc.fillCmp(null, tmp_cmp);
                    // Re-enabling COD and the table after a successful save lets the next entry
                    // type a new code and pick another row.
                    tmp_cmp.de("COD").setEnabled(true);
                    vp.getTable().setEnabled(true);
                }
            }
        }
    }
    
    /**
     * Returns the first problem found, or null when the template is valid. COD must be filled,
     * then NAM, then no field under tmp_cmp may be in ERROR state. Each later step runs only while
     * message is still null, so the order decides which message the user sees.
     */
    protected Object check(SubDataSet sds_cmp, DataSet tmp_cmp) {
        Object message = getMandatoryMessage(tmp_cmp.de("COD"));
        if (message == null) {
            message = getMandatoryMessage(tmp_cmp.de("NAM"));
        }
        if (message == null) {
            CheckError chk_error = new CheckError();
            tmp_cmp.doDownwards(chk_error);
            message = chk_error.message;
        }
        return message;
    }

    /**
     * Checks only that COD is filled, the first step of check.
     */
    protected Object checkTar(SubDataSet sds_cmp, DataSet tmp_cmp) {
        Object message = getMandatoryMessage(tmp_cmp.de("COD"));
        return message;
    }

    /**
     * Tree visitor that captures the message text attached to the first DataField found in ERROR
     * state.
     */
    private class CheckError implements DataSet.RunnableOnData {

        private Object message;

        /**
         * Returns true only while no message has been captured.
         */
        public boolean check(Data data) {
            return message == null;
        }

        public void applyBeforeTree(Data data) {
            if ((data instanceof DataField) && (data.getErrorStatus() == Data.ERROR)) {
                int cpt = 0;
                // Messages and destinations are matched by position: cpt counts the messages
                // already passed, so getMessageDestinationAt(cpt) is the destination of msg. A
                // field in error with no matching destination leaves message null.
                for (Enumeration enume = vd.getDocument().getMessageContainer().getMessages(); enume.hasMoreElements();) {
                    Message msg = (Message) enume.nextElement();
                    MessageDestination msg_dest = vd.getDocument().getMessageContainer().getMessageDestinationAt(cpt);
                    // Identity comparison: the destination's shadow source must be this exact Data
                    // object.
                    if (msg_dest.getShadowSource() == data) {
                        message = msg.getMessage();
                        break;
                    }
                    cpt++;
                }
            }
        }

        public void applyAfterTree(Data data) {
        }
    }

    /**
     * Returns the translated mandatory-field text when the content is null or blank after
     * trimming, so "  " counts as empty; otherwise returns null. The human name is used in the
     * text, falling back to the field name when it is null.
     */
    protected String getMandatoryMessage(DataField df) {
        String message = null;

        if ((df.getContent() == null) || ("".equals(df.getString("").trim()))) {
            Object name = df.getHumanName();
            if (name == null) {
                name = df.getName();
            }
            message = KR_DataMandatory.lng(name).getTranslation();
        }

        return message;
    }

    /**
     * Updates in place: the selected CPR element holds a CMP sub-data set, and the template is
     * copied into its element at index 0.
     */
    protected void apply(SubDataSet sds_cmp, int selectedRow, DataSet tmp_cmp) {
        DataSet sec_cmp = (DataSet)sds_cmp.getAllAt(selectedRow);
        SubDataSet sds_sec_cmp = (SubDataSet)sec_cmp.ds("CMP");
        DataSet cmp = (DataSet) sds_sec_cmp.getAllAt(0);
        D_MngCmpAcc.fillCmp(tmp_cmp, cmp);
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }

}
