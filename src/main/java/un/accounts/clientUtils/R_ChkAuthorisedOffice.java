/*
 * Checks a field's value against the offices the server lists for the user. It runs only when the
 * field's document has the operation class given to the constructor. The rule fetches the list
 * through a middle event, splits the comma-separated answer and sets an error on the field when no
 * entry matches.
 */
package un.accounts.clientUtils;

import java.util.StringTokenizer;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.sharedUtils.C_Common;

public class R_ChkAuthorisedOffice extends Rule implements C_Common {
	
	private transient int eventId;

	private transient String ocName;

	public R_ChkAuthorisedOffice(int eventId, String ocName) {
		this.eventId = eventId;
		this.ocName = ocName;
	}

	public void apply(KernelEvent e){
		
		DataField d = e.getDataField();
		KDocument doc = (KDocument)d.getDocument();
		// Result Dataset of middle event
		DataSet result = null;

			// Validate if the right document is being filled
			
			if (doc.getOperationClassName().equals(ocName)) {

				// Apply middle event
				TransactionEvent te = doc.applyMiddleEvent(
						eventId, new DataSet());

				// Result of the middle event
				result = te.getResult();

				// With no result there is nothing to compare against, so the field is accepted.
				if (result == null)
					return;

				//User authorized in several customs offices
				boolean authorized = false;

				String usrAuthorizedCuos = result.de(
						"User authorized customs offices")
				.getString("").trim();
				if (usrAuthorizedCuos != null
					&& !usrAuthorizedCuos.equals("")) {

					StringTokenizer st = new StringTokenizer(
							usrAuthorizedCuos, ",");

					while (st.hasMoreTokens()) {
						String usrAuthorizedCuo = st.nextToken()
						.trim();
						// Both sides are trimmed and compared ignoring case. For example, the list
						// "AA01, BB02" accepts a field holding " bb02". An empty list never
						// reaches the loop and raises no error.
						if (usrAuthorizedCuo.equalsIgnoreCase(d.getString("").trim())) {
							authorized = true;
						}
					}

					// User not authorized for introduced customs
					// office
					if (!authorized) {
						setError(d, lng(
								"Warning - You are not authorized to process this in this office "));
						return;
					}

				}
			}
	}
	
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
