/*
 * Fetches the cash daybook "DOC" date for the chosen date and customs office. It copies DAT and
 * the office code into a new request DataSet and, only when both are set, sends middle event 1128.
 * A returned DOC element is stored back on the daybook. A missing result raises an error attached
 * to both the date and office fields.
 */
package un.accounts.printouts.CashDayBook.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.util.calendar.DateValue;

import un.accounts.printouts.CashDayBook.C_CashDayBook;
import un.accounts.printouts.CashDayBook.D_CashDayBook;

/**
 * The Rule which gets the cash daybook "DOC" value for the selected date and customs office.
 */

public class R_GetDate extends Rule implements C_CashDayBook {

	/**
	 * The report document that supplies the request values and receives the DOC result.
	 */
	private D_CashDayBook dayBook;

	public R_GetDate (D_CashDayBook dayBook) {
		this.dayBook = dayBook;
	}

	protected void apply (KernelEvent e){
		DataSet result = null;
        
		// The request is built before the null check, but it is only sent when both values are
		// present.
		DataSet source = new DataSet();
		source.add ("DAT");
		source.de ("DAT").tryToSetContent (dayBook.de ("DAT").getContent ());
		source.add ("CUO");
		source.de ("CUO").tryToSetContent (dayBook.ds ("CUO").de ("COD").getContent ());
		// If either the date or the office code is null, no request is sent and no error is
		// raised, so DOC keeps its previous value.
		if (dayBook.de ("DAT").getContent() != null &&
			dayBook.ds ("CUO").de ("COD").getContent() != null) {
			//Prepare event to send.
			TransactionEvent te = dayBook.applyMiddleEvent (
				1128, source);

			//Get results from TransactionEvent.
			result = te.getResult();

			//Test if response not null.
			if (result != null && result.de ("DOC") != null) {
				// The returned DOC content must be a DateValue, or this cast throws.
				DateValue doo = (DateValue) result.de ("DOC").getContent();
				dayBook.de ("DOC").tryToSetContent (doo);
			} else {
				// The error is set on both DAT and CUO/COD, so either field can show it, and it is
				// tied to the triggering event.
				setError (getList (new MessageDestination[] {dayBook.de ("DAT")
					, dayBook.ds ("CUO").de ("COD")})
					, lng ("No cash daybook found for this date at this custom office")
					, e);
			}
		}
	}

    /**
     * Looks up the localized text for a key in the "un.asyacc" message set.
     */
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
