/*
 * Rule that keeps a means-of-payment code from being used on two payment lines of a refund account
 * unless the code table allows it. apply compares the edited line's code with the lines at ranks 1
 * to 3 of the document's MOP subdataset. On a match, it asks the verifier two things about the
 * document's WDE date: whether the code is in UN_MOP_TAB, and whether it is there with MOP_BNK
 * "0". Only when both answers are yes is the user warned and the edited code cleared.
 */
package un.accounts.refundAccount.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.refundAccount.C_refundAccount;
import un.accounts.refundAccount.DS_creditMop;
import un.accounts.refundAccount.D_refundAccount;
import un.accounts.refundAccount.client.VD_refundAccount;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_CheckDuplicateMop extends Rule implements C_refundAccount {

	private final D_refundAccount doc;
	private final DS_creditMop mop;
	private final VD_refundAccount vd;

	public R_CheckDuplicateMop(D_refundAccount doc, DS_creditMop mop,VD_refundAccount vd) {
		this.doc = doc;
		this.mop = mop;
		this.vd = vd;

	}

	public void apply(KernelEvent e) {
		KNumberedSubDataSet mop_sds=(KNumberedSubDataSet)doc.ds("MOP");
		DS_creditMop subdoc= null;
		// An empty code cannot clash with anything, so the whole check is skipped.
		String codeToCheck = mop.de("COD").getString("");
		if(!codeToCheck.equals("")){
			for (int j=1;j<=3;j++){	
				subdoc=(DS_creditMop)mop_sds.at(j);
				// Skipping the edited line's own rank stops it from matching itself. For example,
				// editing rank 2 to code X and finding X at rank 1 leads on to the table lookups.
				// The match uses the raw codes, but the lookups use the trimmed code.
				if (subdoc.de("COD").getString("").equals(codeToCheck)&&j!=mop.getRankOfDocument()){
					ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
					Date wde=(Date) doc.de("WDE").getContent();
					boolean mopCodFound=verifier.contains("UN_MOP_TAB", wde, "MOP_COD", codeToCheck.trim());
					if (mopCodFound){				
						boolean mopCodMopBnkFound=verifier.contains("UN_MOP_TAB", wde, new String[]{"MOP_COD","MOP_BNK"}, new Object[]{codeToCheck.trim(), ("0")});
						if (mopCodMopBnkFound){				

							KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Only those means of payment that require a bank code may be duplicated") 
									+"\n\n" + lng("The last entered means of payment code will now be erased"));  
							// Clearing the code and returning ends the check at the first clash,
							// so later ranks are not examined.
							mop.de("COD").setString("");
							return;							
						}
					}
				}
			}
		}
	}

	public static String lng(String property){
		return IntlObj.createMessage("un.asyacc",property);
	}

}
