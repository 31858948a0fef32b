/*
 * Deletes the rows selected in the CPR page's table from the document's CPR sub-data set, after
 * the user confirms. The rule acts only when the event carries a D_MngCmpAcc and the view's
 * current form is a VF_CPR. With no selection it shows a message instead.
 */
package un.accounts.MngCmpAcc.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;
import so.swing.KOptionPane;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VD_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VF_CPR;
import un.accounts.MngCmpAcc.client.VP_CPR;

public class R_CPR_Del extends Rule implements C_MngCmpAcc{

    private VD_MngCmpAcc vd;

    public R_CPR_Del(VD_MngCmpAcc vd) {
        this.vd = vd;
    }

    protected void apply(KernelEvent e) {
        if (e.getData() instanceof D_MngCmpAcc) {
            D_MngCmpAcc doc = (D_MngCmpAcc) e.getData();
            VisualForm vf = vd.getSelectedForm();
            if (vf instanceof VF_CPR) {
                VP_CPR vp = (VP_CPR) vf.getSelectedPage();
                int[] selectedRows = vp.getTable().getSelectedRows();

                // A null array and a zero-length array both count as "nothing selected" and lead
                // to the message in the else branch.
                if ((selectedRows != null) && (selectedRows.length > 0)) {
                        int i = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Please confirm the delete!"), "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                        // Only OK goes ahead; any other answer deletes nothing.
                        if (i == JOptionPane.OK_OPTION) {
                            for (int cpt = selectedRows.length-1; cpt >=0; cpt--) { // Need to go backwards because indices shift if control not going backwards!
                                SubDataSet prc = (SubDataSet)doc.ds("CPR");
                                // Table row indices are used directly as positions in the CPR
                                // sub-data set, so the two orders must match. With rows {1, 3},
                                // deleting 3 first leaves row 1 where it was. Deleting 1 first
                                // would move the old row 3 to position 2.
                                prc.deleteDocument((DocumentInterface)prc.getAllAt(selectedRows[cpt]));
                            }
                        }
                // End of if selected rows not null and populated
                } else {
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("No procedure is selected"));
                }
            }
        }
    }
    
    /**
     * Translates the key through IntlObj, using the "un.asyacc" resource.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }

}
