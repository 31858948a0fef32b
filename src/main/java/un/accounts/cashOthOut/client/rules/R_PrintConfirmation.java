/*
 * Before the document is sent, this rule asks for confirmation to print the receipt, but only for
 * operation id 258. The receipt is shown as IDE YEA, SER and NBR joined by spaces. An OK
 * fires event 1075 on the document. Any other answer consumes the event.
 */
package un.accounts.cashOthOut.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.cashOthOut.C_cashOthOut;

public class R_PrintConfirmation extends Rule implements C_cashOthOut {

	public void apply(KernelEvent e) {
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;

		int op = ev.getOperation().getID();
		DataSet doc = null;

		// For any other operation, doc stays null, so the rule does nothing and leaves the event
		// unconsumed.
		if (op == 258) {
			doc = (DataSet)ev.getSource();
		}

		if (doc != null) {
			MessageFormat formater = new MessageFormat(lng("Do you want to print receipt: {0}? please confirm..."));

			// With YEA "Y", SER "A" and NBR "7", the placeholder becomes "Y A 7".
			String msg = formater.format(new Object[]{doc.ds("IDE").de("YEA").getString("") + " " +
											doc.ds("IDE").de("SER").getString("") + " " +
											doc.ds("IDE").de("NBR").getString("")});

			int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
									msg, lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION,
									JOptionPane.QUESTION_MESSAGE, null);

			if (answer == JOptionPane.OK_OPTION) {
				doc.fire(new KernelEvent(doc, 1075));
			} else {
				// Closing or declining the dialog consumes the event, which is this rule's only
				// way to stop the send.
				e.consume();
			}
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
