/*
 * Looks up the credit account CRE/COD on the server (middle event 1035): an unknown account is
 * refused and clears the holder; a known one gives its holder CRE/HOL (whose checks fill the name
 * and address) and, where the document shows it, its balance as the previous balance BAL/PRE.
 * Shared by the documents that take a credit account.
 */
package un.accounts.creditAccount.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.accounts.creditAccount.C_creditAccount;

public class R_ChkAcc extends Rule implements C_creditAccount
{
	private final Document doc;

	public R_ChkAcc(Document doc)
	{
		this.doc = doc;
	}

	protected void apply(KernelEvent e)
	{
		DataSet cre = doc.ds("CRE");
		DataSet res = null;
		if (!cre.de("COD").getString("").trim().isEmpty()) {
			DataSet req = new DataSet();
			req.add("COD").copyFrom(cre.de("COD"));
			res = doc.applyMiddleEvent(1035, req).getResult();
			if (res == null || !"0".equals(res.de("Err_flg").getString(""))) {
				setError(cre.de("COD"), lng(res == null ? "Server exception problem in R_ChkAcc" : res.de("Err_flg").getString("")),
						KernelEventConstants.DATA_VERIFY);
				res = null;
			}
		}
		cre.de("HOL").tryToSetContent(res == null ? null : res.de("HOL").getContent());
		if (doc.ds("BAL") != null)
			doc.ds("BAL").de("PRE").tryToSetContent(res == null ? null : res.de("BAL").getContent());
	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
