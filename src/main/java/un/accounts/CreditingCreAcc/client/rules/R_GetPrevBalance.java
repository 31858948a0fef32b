/*
 * Fetches the holder, the amounts, the previous balance and the principal details for the
 * guarantee code entered in GUA.COD. It runs asynchronously and registers DOCUMENT_VERIFY as a
 * wait event. A blank code, a server exception or a non-"0" Err_flg each clear HOL, BAL.PRE and
 * AMT.PRE; the last two also set an error on GUA.COD. On success it copies HOL, AMT.PRE, BAL, NAM
 * and ADD from the reply into the document.
 */
package un.accounts.CreditingCreAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;

import un.accounts.CreditingCreAcc.C_CreditingCreAcc;
import un.accounts.CreditingTrsGua.client.VD_CreditingTrsGua;
import un.kernel.core.KDocument;
import un.kernel.util.AWUtil;

/**
 Gets Previous Balance for the chosen Guarantee
 */
public class R_GetPrevBalance extends AsynchronousRule implements C_CreditingCreAcc
{

	private KDocument doc;

	public R_GetPrevBalance(KDocument doc)
	{
		addWaitEvent(doc, KernelEventConstants.DOCUMENT_VERIFY);
		this.doc = doc;
	}

	protected void perform(KernelEvent e)
	{
		//Empty code: clear holder, balance and amount
		if((doc.ds("GUA").de("COD").getString("").trim().equals("")))
		{
			doc.ds("GUA").de("HOL").setString("");
			doc.ds("GUA").de("HOL").changeOriginalContent();

			doc.ds("BAL").de("PRE").setDouble(0);
			doc.ds("BAL").de("PRE").changeOriginalContent();
			doc.ds("AMT").de("PRE").tryToSetContent(null);

			return;
		}

		// isStopping is checked both before and after the server call, so a stopped run does not
		// go on to write its results.
		if(isStopping()) return;

		DataSet source = new DataSet();
		source.add("COD");
		// Only the code is sent; copyFrom moves it from GUA.COD into the request.
		source.de("COD").copyFrom(doc.ds("GUA").de("COD"));

		// 1035: balance check
		TransactionEvent te = doc.applyMiddleEvent(1035, source);

		if(isStopping()) return;

		if((te.getException()!=null))
		{
			doc.ds("GUA").de("HOL").setString("");
			doc.ds("GUA").de("HOL").changeOriginalContent();

			doc.ds("BAL").de("PRE").setDouble(0);
			doc.ds("BAL").de("PRE").changeOriginalContent();
			doc.ds("AMT").de("PRE").tryToSetContent(null);

			setError(doc.ds("GUA").de("COD"), lng("Server exception problem in R_GetPrevBalance"), e);
		}
		else
		{
			DataSet result = te.getResult();

			// проверка дали е OK
			if(!result.de("Err_flg").getString("").equals("0"))
			{
				doc.ds("GUA").de("HOL").setString("");
				doc.ds("GUA").de("HOL").changeOriginalContent();

				doc.ds("BAL").de("PRE").setDouble(0);
				doc.ds("BAL").de("PRE").changeOriginalContent();
				doc.ds("AMT").de("PRE").tryToSetContent(null);

				setError(doc.ds("GUA").de("COD"), VD_CreditingTrsGua.lng(result.de("Err_flg").getString("").trim()), e);
				return;
			}

			//Set Holder
			doc.ds("GUA").de("HOL").setString(result.de("HOL").getString("").trim());
			doc.ds("GUA").de("HOL").changeOriginalContent();

			//Set AMT
			doc.ds("AMT").de("PRE").tryToSetContent(result.ds("AMT").de("PRE").getContent());
			doc.ds("AMT").de("PRE").changeOriginalContent();

			// BAL arrives as a string and is trimmed, then stored into BAL.PRE through
			// AWUtil.setDoubleField.
			AWUtil.setDoubleField(doc.ds("BAL").de("PRE"), result.de("BAL").getString("").trim());

			//Set Principal Details
			doc.ds("GUA").de("NAM").tryToSetContent(result.de("NAM").getContent());
			doc.ds("GUA").de("NAM").changeOriginalContent();

			doc.ds("GUA").de("ADD").tryToSetContent(result.de("ADD").getContent());
			doc.ds("GUA").de("ADD").changeOriginalContent();
		}
	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
