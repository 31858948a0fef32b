/*
 * Crediting of a declarant guarantee account: the account (GUA: code, declarant, its name and
 * address), the customs office (IDE), the maximum authorised guarantee and the amount credited
 * (AMT/ADT), and the previous and current balances (BAL/CUR follows the amount as it is entered).
 */
package un.accounts.CreditingDecGua;

import so.kernel.core.DataSet;

import un.accounts.sharedUtils.R_ComputeCurBal;
import un.kernel.core.KDocument;

public class D_CreditingDecGua extends KDocument implements C_CreditingDecGua
{
	public D_CreditingDecGua()
	{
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
