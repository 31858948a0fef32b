/*
 * Asks the user to confirm a receipt or pre-form print before the operation is sent, showing the
 * identifier that will be printed. Only operations 260 and 261 are handled. Each maps to its own
 * print event and to an identifier built from the IDE or SEQ data set.
 */
package un.accounts.paymentorder.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

public class R_PrintConfirmation extends Rule {

	@Override
	public void apply(KernelEvent e) {
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
		int op = ev.getOperation().getID();
		// Any other operation returns here and leaves the event untouched.
		switch (op) {
		case 260:
		case 261:
			break;
		default:
			return;
		}
		DataSet doc = (DataSet) ev.getSource();
		StringBuilder sb = new StringBuilder();
		int eventId = -1;
		switch (op) {
		case 260:
			// Year, serial and number are joined by spaces, so Y, S and N give "Y S N". Missing
			// values become empty strings.
			String id = doc.ds("IDE").de("YEA").getString("") + " " + doc.ds("IDE").de("SER").getString("") + " " + doc.ds("IDE").de("NBR").getString("");
			sb.append(MessageFormat.format(lng("Do you want to print receipt: {0}? please confirm..."), id));
			eventId = 1038;
			break;
		case 261:
			// The pre-form identifier uses year and number only, joined as "Y - N".
			id = doc.ds("SEQ").de("YEA").getString("") + " - " + doc.ds("SEQ").de("NBR").getString("");
			sb.append(MessageFormat.format(lng("Do you want to print pre-form: {0}? please confirm..."), id));
			eventId = 1040;
			break;
		}
		int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), sb.toString(), lng("Confirmation"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
		// An OK fires the matching print event. Any other answer consumes the event, so
		// the operation is not sent.
		if (answer == JOptionPane.OK_OPTION) {
			// dispatch print event - 1038, 1040;
			doc.fire(new KernelEvent(doc, eventId));
		} else {
			e.consume();
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
