/*
 * Shift Summary document: the report option (NBR: type of operation or means of payment), the
 * customs office (CUO code and name), the daybook date DAT and the shift number SFT.
 */
package un.accounts.printouts.ShiftSummary;

import un.kernel.core.KDocument;

public class D_ShiftSummary extends KDocument implements C_ShiftSummary
{
	public D_ShiftSummary()
	{
		seg("NBR").add("TYP");
		ds("NBR").add("MEA");
		seg("CUO").add("COD");
		ds("CUO").add("NAM");
		add("DAT");
		add("SFT");
	}
}
