/*
 * Cashier Summary document: the report option (RPT: type of operation or means of payment), the
 * customs office (CUO code and name), the daybook date DAT and the cashier CSH.
 */
package un.accounts.printouts.CashierSummary;

import un.kernel.core.KDocument;

public class D_CashierSummary extends KDocument implements C_CashierSummary
{
	public D_CashierSummary()
	{
		seg("RPT").add("TYP");
		ds("RPT").add("MEA");
		seg("CUO").add("COD");
		ds("CUO").add("NAM");
		add("DAT");
		add("CSH");
	}
}
