/*
 * Asks the user to confirm printing before a credit-account receipt is sent, but only for
 * operation id 258. An OK fires event 0x415 on the document. Any other answer consumes
 * the PrepareDocumentToSendEvent.
 */
package un.accounts.creditAccount.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.creditAccount.C_creditAccount;

public class R_PrintConfirmation  extends Rule implements C_creditAccount {

	// ================================================================================
	// Public methods
	// ================================================================================

	public void apply(KernelEvent e) {
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
		int op = ev.getOperation().getID();
		DataSet doc = null;	
		// For any other operation doc stays null and the event passes through untouched.
		if (op==258) {
			doc = (DataSet)ev.getSource();
		}		
		if (doc!=null) {
			MessageFormat formater = new MessageFormat(lng("Do you want to print receipt: {0}? please confirm..."));
			// The {0} placeholder receives year, series and number joined by spaces; e.g. "A", "B"
			// and "17" give "A B 17".
			int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					formater.format(new Object[] {doc.ds("IDE").de("YEA").getString("")+" "+ doc.ds("IDE").de("SER").getString("") +" "+doc.ds("IDE").de("NBR").getString("")}),
					lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
			if (answer==JOptionPane.OK_OPTION) {
				doc.fire(new KernelEvent(doc, 0x415));
			}
			else {
				e.consume();
			}
		}
	}

	// ================================================================================
	// Static methods
	// ================================================================================

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
