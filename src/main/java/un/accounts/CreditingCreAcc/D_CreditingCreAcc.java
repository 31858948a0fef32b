/*
 * Crediting of a credit account: the account (GUA: code, holder, the holder's name and address),
 * the customs office (IDE), the maximum authorised amount and the amount credited (AMT/ADT), and
 * the previous and current balances (BAL/CUR follows the amount as it is entered).
 */
package un.accounts.CreditingCreAcc;

import so.kernel.core.DataSet;

import un.accounts.sharedUtils.R_ComputeCurBal;
import un.kernel.core.KDocument;

public class D_CreditingCreAcc extends KDocument implements C_CreditingCreAcc
{
	public D_CreditingCreAcc()
	{
		add("WDE");
		DataSet gua = seg("GUA");
		gua.add("COD");
		gua.add("HOL");
		gua.add("NAM");
		gua.add("ADD");
		seg("IDE").add("COD");
		ds("IDE").add("NAM");
		seg("AMT").add("PRE");
		ds("AMT").add("ADT");
		seg("BAL").add("PRE");
		ds("BAL").add("CUR");
		new R_ComputeCurBal(this, "ADT", false);
	}
}
