/*
 * Deletes the table rows selected on the current page from the DET detail list once the user
 * confirms, then recomputes the ACC/AMT guarantee limit from the details that remain. Nothing
 * happens unless the event carries a D_MngCmpAcc, and an empty selection only produces a notice.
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

public class R_Det_Del extends Rule implements C_MngCmpAcc {

	private VD_MngCmpAcc vd;

	public R_Det_Del(VD_MngCmpAcc vd) {
		this.vd = vd;
	}

	protected void apply(KernelEvent e) {
		if (e.getData() instanceof D_MngCmpAcc) {
			D_MngCmpAcc doc = (D_MngCmpAcc) e.getData();
			VisualForm vf = vd.getSelectedForm();
			VP_MngCmpAcc vp = (VP_MngCmpAcc) vf.getSelectedPage();
			int[] selectedRows = vp.getTable().getSelectedRows();
			int selectedRow = vp.getTable().getSelectedRow();
			// A null or empty selection goes to the "No row selected" notice below and skips the
			// confirmation.
			if( selectedRows != null && selectedRows.length > 0  ){
				int i = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), 
		    			lng("Please confirm the delete!"), "", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
				// Only OK goes ahead; any other answer leaves the details
				// untouched.
				if(i == JOptionPane.OK_OPTION){
					// Walks the selected indices from highest to lowest so that removing one row
					// does not shift rows still waiting to be deleted; with rows 1 and 3 selected,
					// row 3 is removed first and index 1 still points at the same detail.
					for( int cpt = selectedRows.length -1; cpt >=0; cpt--){
						SubDataSet ctn = (SubDataSet) doc.ds("DET");
						KNumberedSubDataSet subDoc = (KNumberedSubDataSet)doc.ds("TMPDET");
						DS_MngCmpAccDetails	itm = (DS_MngCmpAccDetails)	subDoc.at(selectedRows[cpt]+1);
						itm.de("STA").tryToSetContent("D");
						
						ctn.deleteDocument(((DocumentInterface)ctn.getAllAt(selectedRows[cpt])));
					}
					// The limit is recomputed only after a confirmed deletion, from the company
					// code, the reduced DET set and the ACC/FAC number.
					doc.ds("ACC").de("AMT").tryToSetContent(
							doc.computeGtyLimit(doc.ds("ACC").ds("CMP").
								de("COD").getString(""), (SubDataSet)doc.ds("DET"), doc.ds("ACC").de("FAC").getContentNumber()));
					
					}
			}else{
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("No row selected"));
			}
			
		}
	}
		private static String lng(String property) {
			return IntlObj.createMessage("un.asyacc", property); //$NON-NLS-1$
		}
}
