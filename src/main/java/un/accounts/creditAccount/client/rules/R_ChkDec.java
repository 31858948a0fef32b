/*
 * Holder check of a credit account: looks the holder CRE/HOL up on the server as a declarant
 * (middle event 1026) at the working date and shows that declarant's name and address (none when
 * the holder is not a declarant). R_ChkCmp, registered after it, does the same for a company.
 */
package un.accounts.creditAccount.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.creditAccount.C_creditAccount;

public class R_ChkDec extends Rule implements C_creditAccount
{
	private final Document doc;
	private final int code;

	public R_ChkDec(Document doc)
	{
		this(doc, 1026);
	}

	R_ChkDec(Document doc, int code)
	{
		this.doc = doc;
		this.code = code;
	}

	protected void apply(KernelEvent e)
	{
		DataSet cre = doc.ds("CRE");
		DataSet res = null;
		if (!cre.de("HOL").getString("").trim().isEmpty()) {
			DataSet req = new DataSet();
			req.add("COD").copyFrom(cre.de("HOL"));
			req.add("DAT").copyFrom(doc.de("WDE"));
			res = doc.applyMiddleEvent(code, req).getResult();
		}
		// the declarant check clears the name and address; the company check only fills them
		if (code == 1026 || res != null && res.de("NAM") != null)
			for (String f : new String[] { "NAM", "ADD" })
				cre.de(f).tryToSetContent(res == null || res.de(f) == null ? null : res.de(f).getContent());
	}
}
