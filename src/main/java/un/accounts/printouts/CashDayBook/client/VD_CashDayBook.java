/*
 * Visual document of the daybook summary, titled "Daybook Summary", whose single form is VF_CashDayBook.
 */
package un.accounts.printouts.CashDayBook.client;

import so.i18n.IntlObj;

import un.accounts.printouts.CashDayBook.C_CashDayBook;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_CashDayBook extends KVisualDocument implements C_CashDayBook
{
	private static final long serialVersionUID = 1L;

	public VD_CashDayBook()
	{
		setTitle(lng("Daybook Summary"));
	}

	public void initializeForms()
	{
		addForm(new VF_CashDayBook());
	}

	static public String lng(String line)
	{
		return IntlObj.createMessage("un.asyacc", line);
	}
}
