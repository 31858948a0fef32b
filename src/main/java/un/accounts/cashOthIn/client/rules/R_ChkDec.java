/*
 * Checks the payer's declarant code (on a change of the declarant or of the company code): the
 * server looks it up as of the working date (middle event 1026); an unknown code is refused, a
 * known one gives the payer's name and address unless a company code is given (the company is then
 * the payer, see R_ChkCmp).
 */
package un.accounts.cashOthIn.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.cashOthIn.C_cashOthIn;
import un.kernel.core.KDocument;

public class R_ChkDec extends Rule implements C_cashOthIn {
	private final KDocument doc;

	public R_ChkDec(KDocument doc) {
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		DataSet tra = doc.ds("TRA");
		DataSet result = lookup(doc, 1026, tra.ds("DEC").de("COD").getString("").trim());
		if (result == null)
			return;
		if (result.de("NAM") == null)
			setError(tra.ds("DEC").de("COD"), lng("Declarant code incorrect"), e);
		else if (tra.ds("CMP").de("COD").getString("").trim().equals(""))
			fill(tra, result);
	}

	/** The server's answer on a declarant or company code (NAM and ADD, none when unknown); null for no code. */
	static DataSet lookup(KDocument doc, int code, String cod) {
		if (cod.equals(""))
			return null;
		DataSet source = new DataSet();
		source.add("COD").tryToSetContent(cod);
		source.add("DAT").copyFrom(doc.de("WDE"));
		TransactionEvent te = doc.applyMiddleEvent(code, source);
		return te.getException() != null || te.getResult() == null ? new DataSet() : te.getResult();
	}

	/** The payer's name and address from a look-up. */
	static void fill(DataSet tra, DataSet result) {
		tra.de("NAM").copyFrom(result.de("NAM"));
		tra.de("ADD").copyFrom(result.de("ADD"));
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
