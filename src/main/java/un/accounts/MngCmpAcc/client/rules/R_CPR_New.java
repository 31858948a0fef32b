/*
 * Adds a new CPR entry built from the TMP.CPR template fields, reusing R_CPR_Update's event
 * handling, validation and template reset. It overrides the two hooks that the inherited final
 * apply(KernelEvent) calls. check adds a duplicate-code test after the inherited checks, and apply
 * appends a new entry instead of overwriting the selected row.
 */
package un.accounts.MngCmpAcc.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.DS_CPR;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VD_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VF_CPR;

public class R_CPR_New extends R_CPR_Update implements C_MngCmpAcc {

    /**
     * Kept here as well because the parent's vd field is private.
     */
    private VD_MngCmpAcc vd;

    public R_CPR_New(VD_MngCmpAcc vd) {
        super(vd);
        this.vd = vd;
    }
    
    @Override
    protected void apply(SubDataSet sds_cmp, int selectedRow, DataSet tmp_cmp) {
        // selectedRow is ignored: new entries are always appended at the end.
        VisualForm vf = vd.getSelectedForm();
        if (vf instanceof VF_CPR) {
            // The element is created, filled from the template by fillCmp, and only then added, so
            // the set never holds a half-filled entry.
            DS_CPR newCmp = (DS_CPR)sds_cmp.createDocument();
            D_MngCmpAcc.fillCmp(tmp_cmp, newCmp);
            sds_cmp.addDocument(newCmp);
        }
    }
    
    @Override
    protected Object check(SubDataSet sds_cmp, DataSet tmp_cmp) {
        // The duplicate search runs only when the inherited checks pass, so the first failure
        // found is the one reported.
        Object message = super.check(sds_cmp, tmp_cmp);
        if (message == null) {
            Object cmp_cod = tmp_cmp.de("COD").getContent();
            Enumeration enume = sds_cmp.getAllElements();
            DataSet sec_cmp;
            while (enume.hasMoreElements()) {
                sec_cmp = (DataSet) enume.nextElement();
                // Codes are compared with equals, so "A1" and "a1" are different codes. cmp_cod
                // cannot be null here because the inherited mandatory check on COD has already
                // passed.
                if (cmp_cod.equals(sec_cmp.de("COD").getContent())) {
                    message = lng("This code already exists in the list");
                    break;
                }
            }
        }
        return message;
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }

}
