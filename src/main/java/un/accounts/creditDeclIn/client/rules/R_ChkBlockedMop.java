package un.accounts.creditDeclIn.client.rules;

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
 * Checks every means of payment of the document against the blocked
 * means of payment of the holder company and flags each blocked one.
 */

public class R_ChkBlockedMop extends Rule implements C_Common {

	private Document doc;

	/**
	 * class constructor<br>
	 * Constructor accesses the document in order to <br>
	 * access the MOP master data, that are the blocked MOPs
	 * 
	 * @param doc the document object
	 */
	public R_ChkBlockedMop(Document doc) {
		this.doc = doc;
	}

	/**
	 * Does nothing without a document or holder code; otherwise every payment row is checked and
	 * each blocked one adds an error.
	 */
	public void apply(KernelEvent e) {

		if (doc == null)
			return;
		String companyCode = doc.ds("CRE").de("HOL").getString("");
		DataField df = doc.ds("CRE").de("HOL");
		if ("".equals(companyCode))
			return;
		String fld_cod = "";
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
		String[] columnNames = new String[] { "MOP_COD", "CMP_COD", "STA" };
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
		KNumberedSubDocument mop = null;

		// Iterates over countDocuments() rather than a fixed five, so every row present is
		// checked, including rows with an empty code.
		for (int i = 1; i <= mop_sds.countDocuments(); i++) {
			mop = mop_sds.at(i);
			fld_cod = (mop.de("COD")).getContentString();
			// Blocked status is a UN_MOP_BLK row matching code, company and STA 1, valid on the
			// WDE date.
			boolean found = verifier.contains("UN_MOP_BLK", (Date) doc.de("WDE").getContent(), columnNames, new Object[] { fld_cod, companyCode, new Integer(1) });
			if (found) {
				// The error is attached to the holder field, not the payment row, so several
				// blocked codes all report on that one field.
				setError(df, lng("Means of payment " + fld_cod + " is not allowed for company: " + companyCode), KernelEventConstants.DOCUMENT_VERIFY);
				e.consume();

			}
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
