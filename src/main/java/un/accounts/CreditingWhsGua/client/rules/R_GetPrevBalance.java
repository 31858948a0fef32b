/*
 * Gets the maximum authorised guarantee and the previous balance of the warehouse guarantee account
 * GUA/COD (1035), for the crediting and the debiting of such an account: the account lookup of the
 * other guarantee accounts without the holder, which the warehouse pages do not show.
 */
package un.accounts.CreditingWhsGua.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;

import un.accounts.CreditingWhsGua.C_CreditingWhsGua;
import un.kernel.core.KDocument;
import un.kernel.util.AWUtil;

public class R_GetPrevBalance extends AsynchronousRule implements C_CreditingWhsGua
{
	private KDocument doc;

	public R_GetPrevBalance(KDocument doc)
	{
		// Document verification waits for this asynchronous lookup to finish.
		addWaitEvent(doc, KernelEventConstants.DOCUMENT_VERIFY);
		this.doc = doc;
	}

	protected void perform(KernelEvent e)
	{
		TransactionEvent te = null;
		if(!doc.ds("GUA").de("COD").getString("").trim().equals(""))
		{
			if(isStopping()) return;
			DataSet source = new DataSet();
			source.add("COD");
			source.de("COD").copyFrom(doc.ds("GUA").de("COD"));
			// 1035: balance check
			te = doc.applyMiddleEvent(1035, source);
			if(isStopping()) return;
		}
		// Empty code, server exception or refused account: no balance and no amount
		if(te == null || te.getException() != null || !te.getResult().de("Err_flg").getString("").equals("0"))
		{
			doc.ds("BAL").de("PRE").setDouble(0);
			doc.ds("BAL").de("PRE").changeOriginalContent();
			doc.ds("AMT").de("PRE").tryToSetContent(null);
			if(te != null)
				setError(doc.ds("GUA").de("COD"), te.getException() != null ? lng("Server exception problem in R_GetPrevBalance")
						: lng(te.getResult().de("Err_flg").getString("").trim()), e);
			return;
		}
		DataSet result = te.getResult();
		doc.ds("AMT").de("PRE").tryToSetContent(result.ds("AMT").de("PRE").getContent());
		doc.ds("AMT").de("PRE").changeOriginalContent();
		// The balance arrives as text and is converted into the numeric field.
		AWUtil.setDoubleField(doc.ds("BAL").de("PRE"), result.de("BAL").getString("").trim());
	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
