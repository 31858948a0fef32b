/*
 * Stops the same means-of-payment code from being entered on two rows of a credit account unless a
 * bank code allows it. When a row's code changes, apply compares it with the codes on MOP rows 1
 * to 12. A match on another row triggers a UN_MOP_TAB lookup dated by the document's WDE, and a
 * MOP_BNK of "0" (no bank needed) refuses the duplicate by clearing the new code.
 */
package un.accounts.creditAccount.client.rules;

import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.creditAccount.C_creditAccount;
import un.accounts.creditAccount.DS_creditMop;
import un.accounts.creditAccount.D_creditAccount;
import un.accounts.creditAccount.client.VD_creditAccount;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_CheckDuplicateMop extends Rule implements C_creditAccount {

	// ================================================================================
	// Private fields
	// ================================================================================

	private final D_creditAccount doc;
	private final DS_creditMop mop;
	private final VD_creditAccount vd;

	// ================================================================================
	// Constructor
	// ================================================================================

	public R_CheckDuplicateMop(D_creditAccount doc, DS_creditMop mop,
			VD_creditAccount vd) {
		this.doc = doc;
		this.mop = mop;
		this.vd = vd;
	}

	// ================================================================================
	// Overriding of Rule
	// ================================================================================

	public void apply(KernelEvent e) {
		// mop is the row being edited and mop_sds holds every row; rows are told apart by rank,
		// not by object.
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
		DS_creditMop subdoc = null;
		String codeToCheck = mop.de("COD").getString("");  // Get the new entered code
		// A blank code can never be a duplicate, so clearing a row never runs the check.
		if (!(codeToCheck.equals(""))) {    // check blanks
			for (int j = 1; j <= 12; j++) {
				subdoc = (DS_creditMop) mop_sds.at(j);
				if (subdoc.de("COD").getString("").equals(codeToCheck) 
						&& j != mop.getRankOfDocument() ) {
					ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
					Date wde = (Date) doc.de("WDE").getContent();
					Iterator it = verifier.find("UN_MOP_TAB", wde, "MOP_BNK", "MOP_COD", codeToCheck);
					if (it.hasNext()) {
						/* check it is permitted to enter duplicate means of payment */
						String bnkCod = (String) it.next();
						verifier.closeIterator(it);
						// Only the first value returned is examined; "0" rejects the duplicate,
						// and any other value accepts it and ends the scan.
						if (bnkCod.equals("0")) {
							KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), 
									lng("ERROR: Only those means of payment that require a bank code may be duplicated") + "\n\n" + 
									lng("The last entered means of payment code will now be erased"));
							mop.de("COD").setString("");  // as it's a duplicate and not allowed, erase it
							return;
						} 
						/* else allowed */
						return;
					}
					// Reached only when the lookup found nothing for this code, so the scan goes
					// on to the remaining rows.
					if (it != null) {
						verifier.closeIterator(it);
					}
				}
			}
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}


}
