/*
 * Checks a newly entered means-of-payment code against the other rows of the document's payment
 * segment. If another of ranks 1 to 10 holds the same code, and the verifier's UN_MOP_TAB has that
 * code with bank field "0" at the current date, an error dialog is shown and the entered code is
 * blanked.
 */
package un.accounts.cashDeclOut.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.DS_cashMop;
import un.accounts.cashDeclOut.D_cashDeclOut;
import un.accounts.cashDeclOut.client.VD_cashDeclOut;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_CheckDuplicateMop extends Rule implements C_cashDeclOut {
	private final D_cashDeclOut doc;
	private final DS_cashMop mop;
	private final VD_cashDeclOut vd;
	public R_CheckDuplicateMop(D_cashDeclOut doc, DS_cashMop mop, VD_cashDeclOut vd){
		this.doc = doc;
		this.mop = mop;
		this.vd = vd;
	}
	
	public void apply(KernelEvent e){
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet)doc.ds(SEG_MOP);
		DS_cashMop subdoc = null;
		
		String codeToCheck = mop.de(DAT_COD).getString("");
		// An empty code has nothing to compare, so the scan is skipped.
		if(!codeToCheck.equals("")){
			for(int j=1; j<=10; j++){
				subdoc = (DS_cashMop)mop_sds.at(j);
				if(subdoc.de(DAT_COD).getString("").equals(codeToCheck)){
					// Every rank is compared, including this row's own, and this rank test drops
					// that self-match. Example: a code typed at rank 3 that also sits at rank 7
					// reaches the lookup.
					if(j!=mop.getRankOfDocument()){
						ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
						Date now = new Date();
						// a means of payment without bank code may not appear twice
						boolean found = verifier.contains("UN_MOP_TAB", now, new String[]{"MOP_COD", "MOP_BNK"}, new Object[]{codeToCheck, "0"});
						if(found){
							KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Only those means of payment that require a bank code may be duplicated")+"\n\n"+ lng("The last entered means of payment code will now be erased"));
							mop.de(DAT_COD).setString("");
							// Returning stops the scan, so the dialog appears only once even if
							// the code sits in several rows.
							return;
						}
					}
				}
			}
		}
	}
	
	public static String lng(String property){
		return IntlObj.createMessage("un.asyacc", property);
	}
}
