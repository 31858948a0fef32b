/*
 * Adds a new detail instead of overwriting the selected one. It reuses R_Det_Update's event
 * handling and validation, but its storing step creates and appends a fresh DS_MngCmpAccDetails.
 * Its validation also rejects an account number that is already in DET.
 */
package un.accounts.MngCmpAcc.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfSystem;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.DS_MngCmpAccDetails;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VD_MngCmpAcc;

public class R_Det_New extends R_Det_Update implements C_MngCmpAcc {

	private VD_MngCmpAcc vd = null;

	public R_Det_New(VD_MngCmpAcc vd) {
		super(vd);
		this.vd = vd;
	}

	protected void apply(SubDataSet sds_det, int selected_row, DataSet tmp_det) {

		// Commits any value still being typed in the focused field before the temporary detail is
		// copied.
		ElfSystem.saveFocusedFieldInData();

		DS_MngCmpAccDetails newMngCmpAccDet = (DS_MngCmpAccDetails) sds_det
				.createDocument();

		D_MngCmpAcc.fillDetail(tmp_det, newMngCmpAccDet);
		sds_det.addDocument(newMngCmpAccDet);

	}

	protected Object check(SubDataSet sds_ctn, DataSet tmp_ctn) {
		Object message = super.check(sds_ctn, tmp_ctn);

		if (message == null) {
			// check if the account number already exists
			Object ctn_idt = tmp_ctn.ds("BNK").de("NBR").getContent();
			DataSet det;
			// Every existing detail is compared against the entered account number. Any match sets
			// the same message, so the result does not depend on how many duplicates exist.
			Enumeration enume = sds_ctn.getAllElements();
			while (enume.hasMoreElements()) {
				det = (DataSet) enume.nextElement();
				if (ctn_idt.equals(det.ds("BNK").de("NBR")
						.getContent())) {
					message = lng("This account number already exists in the list");
				}
			}
		}
		return message;
	}

	 private static String lng(String property) {
		 return IntlObj.createMessage("un.asyacc", property); //$NON-NLS-1$
	 }


}
