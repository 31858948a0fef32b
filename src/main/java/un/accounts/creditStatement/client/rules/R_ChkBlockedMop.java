/*
 * Rejects means of payment that are blocked for the statement's company. The company code comes
 * from CRE.HOL. Each payment row's code is looked up in UN_MOP_BLK as of the document's WDE date,
 * together with that company and status 1. Every match sets an error on the company field for
 * document verification and consumes the event.
 */
package un.accounts.creditStatement.client.rules;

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
		// Without a document there is nothing to check, so the rule does nothing.
		if (doc == null) return;
		final String companyCode = doc.ds("CRE").de("HOL").getString("");
		DataField df = doc.ds("CRE").de("HOL");

		// If there is no company defined, skip the rule
		if ("".equals(companyCode))
			return;

		String fld_cod = "";
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
		String[] columnNames = new String[] { "MOP_COD", "CMP_COD", "STA" };
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc
				.ds("MOP");
		KNumberedSubDocument mop = null;
		// Rows are numbered from 1, and every row is checked, so several blocked codes each raise
		// their own error.
		for (int i = 1; i <= mop_sds.countDocuments(); i++) { // for all mop
			mop = mop_sds.at(i);
			fld_cod = mop.de("COD").getContentString();
			// check for every mop_type
			boolean found = verifier.contains("UN_MOP_BLK", (Date) doc.de("WDE")
							.getContent(), columnNames, new Object[] {
							fld_cod, companyCode, new Integer(1) });
			if (found) {
				// The code and company are joined into the text before lng is called, so the
				// bundle lookup key includes them.
				setError(df, lng("Means of payment "
					+ fld_cod + " is not allowed for company: " + companyCode),
					KernelEventConstants.DOCUMENT_VERIFY);
				e.consume();
			}
		}
	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc",property );
	}
}
