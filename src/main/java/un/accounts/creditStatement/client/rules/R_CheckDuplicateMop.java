/*
 * Stops a means-of-payment code from being entered twice on the same credit statement unless the
 * code is one that needs a bank code. The code just entered on the current payment row is compared
 * with every row of the statement's MOP list. When another row has the same code, the reference
 * table UN_MOP_TAB is checked as of the current date. If the code exists there with bank code "0",
 * the user is warned and the entered code is cleared.
 */
package un.accounts.creditStatement.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.DS_creditMop;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.creditStatement.client.VD_creditStatement;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_CheckDuplicateMop extends Rule implements C_creditStatement {
	private final D_creditStatement doc;
	private final DS_creditMop mop;
	private final VD_creditStatement vd;

	public R_CheckDuplicateMop(D_creditStatement doc, DS_creditMop mop,
			VD_creditStatement vd) {
		this.doc = doc;
		this.mop = mop;
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
		DS_creditMop subdoc = null;
		String codeToCheck = mop.de("COD").getString("");
		if (!codeToCheck.equals("")) { // Something is filled in
			// Rows are numbered from 1, so the loop runs to countDocuments() inclusive. The row
			// being edited is skipped by comparing its rank with j.
			for (int j = 1; j < mop_sds.countDocuments() + 1; j++) {
				subdoc = (DS_creditMop) mop_sds.at(j);
				if (subdoc.de("COD").getString("").equals(codeToCheck) && j != mop.getRankOfDocument()) {
					ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
					java.util.Date now = new java.util.Date();
					// Check MOPs without bank id's. Second parameter is the
					// version date;
					final boolean mopCodFound = verifier.contains("UN_MOP_TAB", now, "MOP_COD", codeToCheck.trim());
					// Only a code found in the table goes on to the bank-code test. For example,
					// if code "X" is on rows 1 and 2 and the table holds X with MOP_BNK "0", the
					// warning is shown and row 2's code is emptied.
					if (mopCodFound) {
						// Check for duplicate MOP code but with a blank
						// bank code; not allowed!
						boolean mopCodMopBnkFound = verifier.contains("UN_MOP_TAB", now, new String[] { "MOP_COD",
								"MOP_BNK" }, new Object[] { codeToCheck.trim(), "0" });
						if (mopCodMopBnkFound) {
							KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
									lng("ERROR: Only those means of payment that require a bank code may be duplicated")
											+ "\n\n"
											+ lng("The last entered means of payment code will now be erased"));
							mop.de("COD").setString("");
							// Returning after the first erasure means the dialog appears at most
							// once per event.
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Resolves the text through the "un.asyacc" message bundle, and the English text serves as the
	 * key.
	 */
	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc",property );
	}
}// R_CheckDuplicateMop
