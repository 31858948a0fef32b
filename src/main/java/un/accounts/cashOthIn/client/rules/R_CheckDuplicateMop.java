/*
 * Guards one means-of-payment row. When its code is also present in another of rows 1..10,
 * UN_MOP_TAB is queried for that code with MOP_BNK "0" at the current time. If such an entry
 * exists, the user is warned and this row's code is cleared. Codes with no entry of that kind may
 * repeat across rows.
 */
package un.accounts.cashOthIn.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.DS_cashMop;
import un.accounts.cashOthIn.D_cashOthIn;
import un.accounts.cashOthIn.client.VD_cashOthIn;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_CheckDuplicateMop extends Rule implements C_cashOthIn {
	private final D_cashOthIn doc;
	/**
	 * The row whose COD this instance is registered on; other rows are read from doc.
	 */
	private final DS_cashMop mop;
	private final VD_cashOthIn vd;
	
	public R_CheckDuplicateMop(D_cashOthIn doc, DS_cashMop mop, VD_cashOthIn vd) {
		this.doc = doc;
		this.mop = mop;
		this.vd = vd;
	}
	
	public void apply(KernelEvent e) {
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
		DS_cashMop subdoc = null;		
		String codeToCheck = mop.de("COD").getString("");
		
		// An empty code is never compared, so blank rows never count as duplicates.
		if (!codeToCheck.equals("")) {
			for(int j = 1; j <= 10; j++) {
				subdoc = (DS_cashMop) mop_sds.at(j);
				
				if (subdoc.de("COD").getString("").equals(codeToCheck)) {
					// The scan also meets the row itself, and this rank check skips it. Example: a
					// code typed in row 3 that matches row 1 gives j=1, which differs from 3, so
					// the table is queried.
					if (j != mop.getRankOfDocument()) {
						// Check if code needs A BANK CODE ref
						ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
						Date now = new Date();
						boolean found = verifier.contains("UN_MOP_TAB", now, new String[] { "MOP_COD", "MOP_BNK" }, new Object[] { codeToCheck, "0"});
						
						if(found) {
							KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Only those means of payment that require a bank code may be duplicated") + "\n\n" + lng("The last entered means of payment code will now be erased"));
							// Clears the row being edited, not the earlier one. The return stops
							// after the first report, so the message shows once.
							mop.de("COD").setString("");
							return;
						}
					}
				}
			}
		}
	}
	
	public static String lng(String property) {
	     return IntlObj.createMessage("un.asyacc", property);
	}

}
