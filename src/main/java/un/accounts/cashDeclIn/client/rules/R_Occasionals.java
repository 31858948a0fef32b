/*
 * Occasional payer: a payer given by neither a declarant nor a company code must at least have a
 * name. With 1 the check is made when the document is verified; with 0, on a change of the payer's
 * codes or name, the check's message is cleared once the payer has a code or a name.
 */
package un.accounts.cashDeclIn.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.kernel.core.KDocument;

public class R_Occasionals extends Rule implements C_cashDeclIn {
	private KDocument doc;
	private int professional;

	public R_Occasionals(KDocument doc, int professional) {
		this.doc = doc;
		this.professional = professional;
	}

	public void apply(KernelEvent e) {
		DataSet tra = doc.ds("TRA");
		boolean missing = "".equals(tra.ds("DEC").de("COD").getString("").trim())
				&& "".equals(tra.ds("CMP").de("COD").getString("").trim())
				&& "".equals(tra.de("NAM").getString("").trim());
		if (!missing)
			tra.de("NAM").clearMessages(KernelEventConstants.DOCUMENT_VERIFY);
		else if (professional == 1)
			setError(tra.de("NAM"), KR_DataMandatory.lng(tra.de("NAM").getHumanName()), KernelEventConstants.DOCUMENT_VERIFY);
	}
}
