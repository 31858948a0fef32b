/*
 * Looks up the account owner whose code field it is registered on, on the server at the document's
 * WDE date: the declarant ACC.OWN.DEC (1026), or, as R_ChkCmp, the company ACC.OWN.CMP (1074), or
 * with the code and fields given, the transit principal or the warehouse. A known code fills the
 * owner's fields beside the code (name and address) and locks them; an unknown code is an error on
 * the field and clears them, as an empty code does. The credit, prepayment and guarantee account
 * documents share it.
 */
package un.accounts.MngCreAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.MngCreAcc.C_MngCreAcc;

public class R_ChkDec extends Rule implements C_MngCreAcc
{
	private transient Document doc;
	private int code;
	private String error;
	private String[] fields;

	public R_ChkDec(Document doc)
	{
		this(doc, 1026, "Declarant code incorrect", "NAM", "ADD");
	}

	public R_ChkDec(Document doc, int code, String error, String... fields)
	{
		this.doc = doc;
		this.code = code;
		this.error = error;
		this.fields = fields;
	}

	protected void apply(KernelEvent e)
	{
		DataField cod = e.getDataField();
		DataSet own = cod.getParent();
		if (cod.getString("").trim().equals("")) {
			for (String f : fields)
				own.de(f).tryToSetContent("");
			return;
		}

		DataSet source = new DataSet();
		source.add("COD").tryToSetContent(cod.getString("").trim());
		source.add("DAT").tryToSetContent(doc.de("WDE").getContent());
		TransactionEvent te = doc.applyMiddleEvent(code, source);
		if (te.getException() != null || te.getResult() == null) {
			setError(cod, "System error: Server exception " + lng(error), e);
			return;
		}

		DataSet result = te.getResult();
		if (result.de("NAM") == null || result.de("ADD") == null) {
			setError(cod, lng(error), KernelEventConstants.DATA_VERIFY);
			for (String f : fields)
				own.de(f).tryToSetContent("");
			return;
		}
		for (String f : fields) {
			own.de(f).tryToSetContent(result.de(f).getString(""));
			own.de(f).changeOriginalContent();
			own.de(f).setEnabled(false);
		}
	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
