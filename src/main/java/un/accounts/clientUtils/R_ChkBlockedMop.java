package un.accounts.clientUtils;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.accounts.sharedUtils.C_Common;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * Rule that rejects a declaration whose means of payment is blocked for its company, falling back
 * to the declarant code when no company is given.
 */
public class R_ChkBlockedMop extends Rule implements C_Common {

	private Document doc;
		
	public R_ChkBlockedMop(Document doc) {
		this.doc = doc;
	}
	
	public void apply(KernelEvent e){
		// With no document bound there is nothing to check.
		if(doc == null){
			return;
		}
			
		//We obtain the company of the declaration		
		String companyCode = doc.ds("TRA").ds("CMP").de("COD").getString("");
		
		// which data field is invalid
		DataField df = doc.ds("TRA").ds("CMP").de("COD");
		//If the company is not informed, then we have to check the company on the declarant's data
		if ("".equals(companyCode)){
			companyCode = doc.ds("TRA").ds("DEC").de("COD").getString("");
			// The error is reported on whichever field supplied the company code, so the user sees
			// it where the code came from.
			df = doc.ds("TRA").ds("DEC").de("COD");
		}
		
		// If the company is not defined then we cannot check
		// the Means of payment and we will allow the declaration to be verified
		if ("".equals(companyCode)){ 
			return;
		}					
		
		String fld_cod = "";
		
		// ------------------------------------------------------------------------
		//	Check every means of payment against hastable of blocked means of payment
		// ------------------------------------------------------------------------
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);

		String[] columnNames = { "MOP_COD", "CMP_COD", "STA" };
		
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");

		KNumberedSubDocument mop = null;
				
		// Numbered sub-documents are indexed from 1, so the loop runs to countDocuments()
		// inclusive.
		for (int i = 1; i <= mop_sds.countDocuments(); i++) {
			
			mop = mop_sds.at(i);
			
			//Field with the code of the means of payment
			fld_cod = mop.de("COD").getContentString();
			
			// Checks if the means of payment is blocked for the company
			boolean found = verifier.contains("UN_MOP_BLK", (java.util.Date) doc.de("WDE").getContent(),
									columnNames, new Object[]{fld_cod, companyCode, new Integer(1)});
			// Every blocked means of payment is reported, not just the first; each hit also
			// consumes the event so later handlers do not see it.
			if (found) {				
				setError (df, lng("Means of payment " + fld_cod + " is not allowed for company: " + companyCode),
							KernelEventConstants.DOCUMENT_VERIFY);
				e.consume();
			}
		}
	}
	
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
	
}
