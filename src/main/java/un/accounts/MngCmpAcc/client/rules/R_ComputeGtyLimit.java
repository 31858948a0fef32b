/*
 * Recalculates ACC.AMT each time the rule fires, using the document's computeGtyLimit with the
 * company code, the DET sub-data set and the ACC.FAC number. A null document leaves AMT unchanged.
 */
package un.accounts.MngCmpAcc.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VD_MngCmpAcc;

public class R_ComputeGtyLimit extends Rule implements C_MngCmpAcc {


    private VD_MngCmpAcc vd;
    private D_MngCmpAcc doc;

    public R_ComputeGtyLimit(D_MngCmpAcc doc,VD_MngCmpAcc vd) {
        this.doc = doc;
        this.vd = vd;
    }

    public void apply(KernelEvent e) {

        if (doc==null) return;

        SubDataSet sds_det = (SubDataSet)doc.ds("DET");
        // The company code is read with "" as its default, and the result is written into AMT
        // through tryToSetContent.
        doc.ds("ACC").de("AMT").tryToSetContent(doc.computeGtyLimit(doc.ds("ACC").ds("CMP").de("COD").getString(""),sds_det,doc.ds("ACC").de("FAC").getContentNumber()));

    }
}
