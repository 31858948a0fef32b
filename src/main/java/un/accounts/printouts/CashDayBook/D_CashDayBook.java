/*
 * Daybook Summary document: the report option (NBR: type of operation, means of payment or budget
 * account), the customs office (CUO code and name), the daybook date DAT and the date DOC of the
 * office's daybook that the server finds for that date.
 */
package un.accounts.printouts.CashDayBook;

import un.kernel.core.KDocument;

public class D_CashDayBook extends KDocument implements C_CashDayBook
{
	public D_CashDayBook()
	{
		seg("NBR").add("TYP");
		ds("NBR").add("MEA");
		ds("NBR").add("BUD");
		seg("CUO").add("COD");
		ds("CUO").add("NAM");
		add("DAT");
		add("DOC");
	}
}
