/*
 * Looks up the company code in TRA.CMP.COD through middle event 1027, sending the code and WDE,
 * and copies the returned NAM and ADD into TRA, recording them as original content and disabling
 * both. A blank code or absent document does nothing, and a failed call sets a system error. A
 * result lacking NAM or ADD marks the code incorrect and blanks both fields.
 */
package un.accounts.cashDeclIn.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.cashDeclIn.D_cashDeclIn;

public class R_ChkCmp extends Rule {

	protected void apply(KernelEvent e) {
		D_cashDeclIn doc = (D_cashDeclIn) e.getDataField().getDocument();
		if (doc == null) {
			return;
		}

		String companyCode = doc.ds("TRA").ds("CMP").de("COD").getString("");
		if ("".equals(companyCode)) {
			return;
		}

		DataSet source = new DataSet();
		source.add("COD").tryToSetContent(companyCode);
		source.add("DAT").tryToSetContent(doc.de("WDE").getContent());

		TransactionEvent te = doc.applyMiddleEvent(1027, source);

		// An exception and a missing result are handled the same way, leaving TRA untouched.
		if (te.getException() != null || te.getResult() == null) {
			setError(e.getDataField(), "System error: Server exception in rule un.accounts.cashDeclIn.client.rules.R_ChkCmp", e);
			return;
		}

		DataSet tra = doc.ds("TRA");

		if (te.getResult().de("NAM") == null || te.getResult().de("ADD") == null) {
			setError(e.getDataField(), lng("Company code incorrect"), KernelEventConstants.DATA_VERIFY);
			tra.de("NAM").tryToSetContent("");
			tra.de("ADD").tryToSetContent("");
			return;
		}

		DataSet result = te.getResult();

		tra.de("NAM").tryToSetContent(result.de("NAM").getString(""));
		tra.de("NAM").changeOriginalContent();
		tra.de("NAM").setEnabled(false);

		tra.de("ADD").tryToSetContent(result.de("ADD").getString(""));
		tra.de("ADD").changeOriginalContent();
		tra.de("ADD").setEnabled(false);
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
