/*
 * Debiting of a declarant guarantee account: the account (GUA: code, declarant, its name and
 * address), the customs office (IDE), the maximum authorised guarantee and the amount withdrawn
 * (AMT/WTD), and the previous and current balances (BAL/CUR follows the amount as it is entered).
 */
package un.accounts.DebitingDecGua;

import so.kernel.core.DataSet;

import un.accounts.sharedUtils.R_ComputeCurBal;
import un.kernel.core.KDocument;

public class D_DebitingDecGua extends KDocument implements C_DebitingDecGua
{
	public D_DebitingDecGua()
	{
		DataSet gua = seg("GUA");
		gua.add("COD");
		gua.add("HOL");
		gua.add("NAM");
		gua.add("ADD");
		seg("IDE").add("COD");
		ds("IDE").add("NAM");
		seg("AMT").add("PRE");
		ds("AMT").add("WTD");
		seg("BAL").add("PRE");
		ds("BAL").add("CUR");
		new R_ComputeCurBal(this, "WTD", true);
	}
}
