/*
 * Debiting of a credit account: the account (GUA: code, holder, the holder's name and address),
 * the customs office (IDE), the maximum authorised amount and the amount withdrawn (AMT/ADT), and
 * the previous and current balances (BAL/CUR follows the amount as it is entered).
 */
package un.accounts.DebitingCreAcc;

import so.kernel.core.DataSet;

import un.accounts.sharedUtils.R_ComputeCurBal;
import un.kernel.core.KDocument;

public class D_DebitingCreAcc extends KDocument implements C_DebitingCreAcc
{
	public D_DebitingCreAcc()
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
		new R_ComputeCurBal(this, "ADT", true);
	}
}
