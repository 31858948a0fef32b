/*
 * Prevents a means-of-payment code from being entered in more than one of the five payment rows
 * when the reference table marks that code with bank code "0". A duplicate is looked up in the
 * table UN_MOP_TAB for the document's working date WDE. When such a duplicate is found, the rule
 * shows a message and blanks the code of the row being verified rather than consuming the event.
 */
package un.accounts.creditDeclIn.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.creditDeclIn.C_creditDeclIn;
import un.accounts.creditDeclIn.DS_creditMop;
import un.accounts.creditDeclIn.D_creditDeclIn;
import un.accounts.creditDeclIn.client.VD_creditDeclIn;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_CheckDuplicateMop extends Rule implements C_creditDeclIn{
	private final D_creditDeclIn doc;
	private final DS_creditMop mop;
	private final VD_creditDeclIn vd;

	public R_CheckDuplicateMop(D_creditDeclIn doc, DS_creditMop mop, VD_creditDeclIn vd) {
		this.doc = doc;
		this.mop = mop;
		this.vd = vd;
	}
	
	public void apply(KernelEvent e) {
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
		DS_creditMop subdoc = null;
		
		//Get the current mop being checked.
		String codeToCheck = mop.de("COD").getString("");
		// A blank code returns at once, so empty rows are never reported as duplicates of each
		// other.
		if(codeToCheck.equals(""))
			return;

		// The bound of five matches the five payment rows given rules in DC_creditDeclIn. The row
		// whose rank equals j is skipped so a code never matches itself.
		for (int j = 1; j <= 5; j++) {
			subdoc = (DS_creditMop) mop_sds.at(j);
			// This comparison is exact, while the lookups below use the trimmed code.
			if ((subdoc.de("COD").getString("")).equals(codeToCheck) &&
					j != mop.getRankOfDocument()) {
				
				ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
				Date wde = (Date) doc.de("WDE").getContent();
				// If the code is not in the table at all, duplicates of it pass without a message.
				boolean mopCodFound = verifier.contains(
						"UN_MOP_TAB", wde, "MOP_COD", codeToCheck.trim());
				
				if( mopCodFound)
				{
					// Both columns must match, so the message appears only for codes stored with
					// MOP_BNK equal to "0".
					boolean mopCodMopBnkFound = verifier.contains(
							"UN_MOP_TAB", 
							wde,
							new String[] {"MOP_COD", "MOP_BNK"},
							new Object[] {codeToCheck.trim(), "0"});
					
					if( mopCodMopBnkFound)
					{
						KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
								lng("ERROR: Only those means of payment that require a bank code may be duplicated")+
								"\n\n"+
								lng("The last entered means of payment code will now be erased"));
						// Only the row under verification is cleared. The earlier row that holds
						// the same code keeps it.
						mop.de("COD").setString("");
						return;
					}
				}
			}
		}
	}
	
	/**
	 * <code>lng</code> is the ASYAPP internationalisation method prefix<br>
	 * for the <code>IntlObj.createMessage("un.asyacc", property)</code> call
	 * 
	 * @param property is the property called from the bundle
	 * @return the localised string
	 */
	public static String lng(String property){
		return IntlObj.createMessage("un.asyacc", property);
	}
	
}
