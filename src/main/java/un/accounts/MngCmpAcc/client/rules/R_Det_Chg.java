/*
 * Deletes the rows selected in the page's table from the DET sub-data set after confirmation,
 * marks a TMPDET entry with status "D", then recomputes ACC.AMT from the rows that remain. With
 * nothing selected it shows a message instead.
 */
package un.accounts.MngCmpAcc.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;
import so.swing.KOptionPane;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.DS_MngCmpAccDetails;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VD_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VP_MngCmpAcc;

public class R_Det_Chg extends Rule implements C_MngCmpAcc {

    private VD_MngCmpAcc vd;

    public R_Det_Chg(VD_MngCmpAcc vd) {
        this.vd = vd;
    }

    protected void apply(KernelEvent e) {
        if (e.getData() instanceof D_MngCmpAcc) {
            D_MngCmpAcc doc = (D_MngCmpAcc) e.getData();
            VisualForm vf = vd.getSelectedForm();
            // The selected page must be a VP_MngCmpAcc; the cast is not preceded by a type check.
            VP_MngCmpAcc vp = (VP_MngCmpAcc) vf.getSelectedPage();
            int[] selectedRows = vp.getTable().getSelectedRows();
            int selectedRow = 0;
            selectedRow = vp.getTable().getSelectedRow();

            if ((selectedRows != null) && (selectedRows.length > 0)) {
                int i = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Please confirm the delete!"), "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                if (i == JOptionPane.OK_OPTION) {
                    for (int cpt = selectedRows.length-1; cpt >=0; cpt--) { // Need to go backwards because indices shift if control not going backwards!
                        SubDataSet ctn = (SubDataSet)doc.ds("DET");
                        KNumberedSubDataSet subDoc = (KNumberedSubDataSet)doc.ds("TMPDET");
                        // The TMPDET lookup uses the table row + 1, so table row 0 reads TMPDET
                        // entry 1.
                        DS_MngCmpAccDetails itm = (DS_MngCmpAccDetails)subDoc.at(selectedRows[cpt]+1);
                        System.out.println("cpt>>>>>>>>>>>>>>>>" + cpt);
                        System.out.println("cpt>>>>>>>>>>>>>>>>" + selectedRows[cpt]);
                        System.out.println("to delete>>>>>>" + itm.ds("BNK").de("NBR").getString(""));
                        System.out.println("to delete>>>>>>" + itm.ds("BNK").de("COD").getString(""));
                        System.out.println("to delete>>>>>>" + itm.de("STA").getString(""));

                        // Status "D" is set on the TMPDET entry, while the DET row itself is
                        // removed by deleteDocument.
                        itm.de("STA").tryToSetContent("D");
                        System.out.println("to delete>>>>>>" + itm.de("STA").getString(""));
                        ctn.deleteDocument((DocumentInterface)ctn.getAllAt(selectedRows[cpt]));

                    }
                    // Recomputed once after all deletions and only when confirmed, with the same
                    // inputs as R_ComputeGtyLimit, so AMT reflects only the remaining DET rows.
                    doc.ds("ACC").de("AMT").tryToSetContent(doc.computeGtyLimit(doc.ds("ACC").ds("CMP").de("COD").getString(""), (SubDataSet)doc.ds("DET"),doc.ds("ACC").de("FAC").getContentNumber()));
                }
                // End of if selected rows not null and populated
            } else {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("No container is selected"));
            }
        }
    }

    
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
