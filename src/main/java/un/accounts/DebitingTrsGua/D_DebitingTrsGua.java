/*
 * Debiting of a transit guarantee account: the account (GUA: code, principal, its name and
 * address), the customs office (IDE), the T1 registration reference, the maximum authorised
 * guarantee and the amount withdrawn (AMT/WTD), and the previous and current balances (BAL/CUR
 * follows the amount as it is entered).
 */
package un.accounts.DebitingTrsGua;

import so.kernel.core.DataSet;

import un.accounts.sharedUtils.R_ComputeCurBal;
import un.kernel.core.KDocument;

public class D_DebitingTrsGua extends KDocument implements C_DebitingTrsGua
{
	public D_DebitingTrsGua()
	{
		DataSet gua = seg("GUA");
		gua.add("COD");
		gua.add("HOL");
		gua.add("NAM");
		gua.add("ADD");
		seg("IDE").add("COD");
		ds("IDE").add("NAM");
		DataSet reg = seg("T1").seg("REG");
		reg.seg("CUO").add("COD");
		reg.add("YER");
		reg.add("SER");
		reg.add("NBR");
		seg("AMT").add("PRE");
		ds("AMT").add("WTD");
		seg("BAL").add("PRE");
		ds("BAL").add("CUR");
		new R_ComputeCurBal(this, "WTD", true);
	}
}
