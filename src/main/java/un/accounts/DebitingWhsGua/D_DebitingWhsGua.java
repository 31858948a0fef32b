/*
 * Debiting of a warehouse guarantee account: the account code (GUA/COD), the customs office (IDE),
 * the maximum authorised guarantee and the amount withdrawn (AMT/WTD), and the previous and current
 * balances (BAL/CUR follows the amount as it is entered).
 */
package un.accounts.DebitingWhsGua;

import un.accounts.sharedUtils.R_ComputeCurBal;
import un.kernel.core.KDocument;

public class D_DebitingWhsGua extends KDocument implements C_DebitingWhsGua
{
	public D_DebitingWhsGua()
	{
		seg("GUA").add("COD");
		seg("IDE").add("COD");
		ds("IDE").add("NAM");
		seg("AMT").add("PRE");
		ds("AMT").add("WTD");
		seg("BAL").add("PRE");
		ds("BAL").add("CUR");
		new R_ComputeCurBal(this, "WTD", true);
	}
}
