/*
 * Checks during verification that no means of payment on the document is blocked for the company
 * in CRE.HOL. Each MOP row's code is looked up in UN_MOP_BLK as of the document's WDE date. Every
 * hit records an error on the HOL field and consumes the event.
 */
package un.accounts.creditAccount.client.rules;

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

public class R_ChkBlockedMop extends Rule implements C_Common {

	private Document doc;

	public R_ChkBlockedMop(Document doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		
		if (doc == null) {
			return;
		}
		
		String companyCode = doc.ds("CRE").de("HOL").getString("");
		DataField df = doc.ds("CRE").de("HOL");
		// Without a company code there is nothing to match, so the check is skipped.
		if ("".equals(companyCode)) {
			return;
		}
		String fld_cod = "";
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
		// Column names pair by position with the values given to contains: row code, company code
		// and a status of 1.
		String[] columnNames = { "MOP_COD", "CMP_COD", "STA" };
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
		KNumberedSubDocument mop = null;

		// The loop does not stop at the first hit, so each blocked code gets its own setError
		// call.
		for ( int i=1; i <= mop_sds.countDocuments(); i++ ) {

			mop = mop_sds.at(i);
			fld_cod = mop.de("COD").getContentString();

			boolean found = verifier.contains("UN_MOP_BLK", (Date) doc.de("WDE").getContent(), 
				columnNames, new Object[] {fld_cod, companyCode, new Integer(1)});

			if (found) {
				setError(df, lng("Means of payment " + fld_cod + " is not allowed for company: " + companyCode), 
					KernelEventConstants.DOCUMENT_VERIFY);
				e.consume();
			}
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
