/*
 * Looks up the declarant code in TRA.DEC.COD through middle event 1026, sending the code and WDE.
 * On success it copies NAM and ADD into TRA, records them as original content and disables them.
 */
package un.accounts.cashDeclIn.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.cashDeclIn.D_cashDeclIn;

public class R_ChkDec extends Rule {

	protected void apply(KernelEvent e) {
		D_cashDeclIn doc = (D_cashDeclIn) e.getDataField().getDocument();
		if (doc == null) {
			return;
		}

		String declarantCode = doc.ds("TRA").ds("DEC").de("COD").getString("");
		// A blank code sets NAM and ADD to null and records null as their original content,
		// without any lookup.
		if ("".equals(declarantCode)) {
			doc.ds("TRA").de("NAM").tryToSetContentNull();
			doc.ds("TRA").de("NAM").changeOriginalContent();
			doc.ds("TRA").de("ADD").tryToSetContentNull();
			doc.ds("TRA").de("ADD").changeOriginalContent();
			return;
		}

		DataSet source = new DataSet();
		source.add("COD").tryToSetContent(declarantCode);
		source.add("DAT").tryToSetContent(doc.de("WDE").getContent());

		TransactionEvent te = doc.applyMiddleEvent(1026, source);

		// An exception or a missing result sets a system error and leaves TRA as it was.
		if (te.getException() != null || te.getResult() == null) {
			setError(e.getDataField(), "System error: Server exception in rule un.accounts.cashDeclIn.client.rules.R_ChkDec", e);
			return;
		}

		DataSet tra = doc.ds("TRA");

		// Unlike the company check, an incorrect declarant code only sets the error; NAM and ADD
		// keep their previous values.
		if (te.getResult().de("NAM") == null || te.getResult().de("ADD") == null) {
			setError(e.getDataField(), lng("Declarant code incorrect"), KernelEventConstants.DATA_VERIFY);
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
