/*
 * Crediting of a warehouse guarantee account: the account code (GUA/COD), the customs office (IDE),
 * the maximum authorised guarantee and the amount credited (AMT/ADT), and the previous and current
 * balances (BAL/CUR follows the amount as it is entered).
 */
package un.accounts.CreditingWhsGua;

import un.accounts.sharedUtils.R_ComputeCurBal;
import un.kernel.core.KDocument;

public class D_CreditingWhsGua extends KDocument implements C_CreditingWhsGua
{
	public D_CreditingWhsGua()
	{
		seg("GUA").add("COD");
		seg("IDE").add("COD");
		ds("IDE").add("NAM");
		seg("AMT").add("PRE");
		ds("AMT").add("ADT");
		seg("BAL").add("PRE");
		ds("BAL").add("CUR");
		new R_ComputeCurBal(this, "ADT", false);
	}
}
