/*
 * Prepaid declaration receipt: a declaration (SAD: customs registration and assessment references,
 * type and procedure) paid by direct debit of a prepaid account (ACC: code, holder, the holder's
 * name and address) by the amount AMT/TOT in the currency CUR, with the receipt's office, serial,
 * number, date and time (IDE).
 */
package un.accounts.prepaid;

import un.accounts.cashOthIn.D_cashOthIn;
import un.kernel.core.KDocument;

public class D_Prepaid extends KDocument implements C_Prepaid
{
	public D_Prepaid()
	{
		D_cashOthIn.addFields(this, "INSTANCE_ID", "WDE", "LNG", "LCT", "ACC.COD", "ACC.HOL", "ACC.NAM", "ACC.ADD", "IDE.COD",
				"IDE.NAM", "IDE.SER", "IDE.NBR", "IDE.DAT", "IDE.TIM", "AMT.TOT", "CUR.COD", "CUR.NAM", "SAD.REG.YER",
				"SAD.REG.SER", "SAD.REG.NBR", "SAD.REG.DAT", "SAD.AST.YER", "SAD.AST.SER", "SAD.AST.NBR", "SAD.AST.DAT",
				"SAD.TYP", "SAD.PRC");
	}
}
