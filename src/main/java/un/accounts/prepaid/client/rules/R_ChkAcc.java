/*
 * Looks up the prepaid account ACC/COD on the server (middle event 1035): a known account gives
 * its holder, the holder's name and address; an unknown one is refused and clears them. Shared by
 * the prepaid declaration receipt and its refund.
 */
package un.accounts.prepaid.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

import un.accounts.prepaid.C_Prepaid;

public class R_ChkAcc extends AsynchronousRule implements C_Prepaid
{
	private final Document doc;

	public R_ChkAcc(Document doc)
	{
		addWaitEvent(doc, KernelEventConstants.DOCUMENT_VERIFY);
		this.doc = doc;
	}

	protected void perform(KernelEvent e)
	{
		DataSet acc = doc.ds("ACC");
		DataSet res = null;
		if (!acc.de("COD").getString("").trim().isEmpty()) {
			DataSet req = new DataSet();
			req.add("COD").copyFrom(acc.de("COD"));
			res = doc.applyMiddleEvent(1035, req).getResult();
			if (isStopping())
				return;
			if (res == null || !"0".equals(res.de("Err_flg").getString(""))) {
				setError(acc.de("COD"), lng(res == null ? "Server exception problem in R_ChkAcc" : res.de("Err_flg").getString("")), e);
				res = null;
			}
		}
		for (String f : new String[] { "HOL", "NAM", "ADD" })
			acc.de(f).tryToSetContent(res == null ? null : res.de(f).getContent());
	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
