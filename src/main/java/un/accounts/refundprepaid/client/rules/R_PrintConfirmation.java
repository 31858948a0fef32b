/*
 * Asks the user before a receipt is printed for a document being prepared to send, but only when
 * the operation ID is 258 and the event source is the DataSet. The prompt shows the IDE series and
 * number joined by a space. Answer 0 fires print event 1035 on that DataSet; any other answer
 * consumes the original event.
 */
package un.accounts.refundprepaid.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.refundprepaid.C_RefundPrepaid;

public class R_PrintConfirmation extends Rule implements C_RefundPrepaid
{

	public void apply(KernelEvent e)
	{
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
		int op = ev.getOperation().getID();
		DataSet doc = null;
		if (op == 258)
		{
			doc = (DataSet) ev.getSource();
		}
		if (doc != null)
		{
			MessageFormat formater = new MessageFormat(lng("Do you want to print receipt: {0}? please confirm..."));
			// Missing SER or NBR values become empty strings, so the label is at worst a single
			// space.
			int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					formater.format(new Object[] { doc.ds("IDE").de("SER").getString("") + " " + doc.ds("IDE").de("NBR").getString("") }),
					lng("Confirmation"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null);
			if (answer == JOptionPane.OK_OPTION)
			{
				// allow job
				doc.fire(new KernelEvent(doc, 1035));
			}
			else
			{
				// Consuming the event stops the document from being prepared when the user
				// declines.
				e.consume();
			}
		}
	}
	
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}	
}
