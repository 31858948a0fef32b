/*
 * Debiting of a company guarantee account: the account (GUA: code, holder, the holder's name and
 * address), the customs office (IDE), the SAD registration reference, the maximum authorised
 * amount and the amount withdrawn (AMT/WTD), and the previous and current balances (BAL/CUR
 * follows the amount as it is entered).
 */
package un.accounts.DebitingCmpGua;

import so.kernel.core.DataSet;

import un.accounts.sharedUtils.R_ComputeCurBal;
import un.kernel.core.KDocument;

public class D_DebitingCmpGua extends KDocument implements C_DebitingCmpGua
{
	public D_DebitingCmpGua()
	{
		add("WDE");
		add("LNG");
		DataSet gua = seg("GUA");
		gua.add("COD");
		gua.add("HOL");
		gua.add("NAM");
		gua.add("ADD");
		seg("IDE").add("COD");
		ds("IDE").add("NAM");
		DataSet reg = seg("SAD").seg("REG");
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
