/*
 * Checks the payer's company code: the server looks it up as of the working date (middle event
 * 1027); an unknown code is refused, a known one gives the payer's name and address.
 */
package un.accounts.cashOthIn.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashOthIn.C_cashOthIn;
import un.kernel.core.KDocument;

public class R_ChkCmp extends Rule implements C_cashOthIn {
	private final KDocument doc;

	public R_ChkCmp(KDocument doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		DataSet tra = doc.ds("TRA");
		DataSet result = R_ChkDec.lookup(doc, 1027, tra.ds("CMP").de("COD").getString("").trim());
		if (result == null)
			return;
		if (result.de("NAM") == null)
			setError(tra.ds("CMP").de("COD"), lng("Company code incorrect"), e);
		else
			R_ChkDec.fill(tra, result);
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
