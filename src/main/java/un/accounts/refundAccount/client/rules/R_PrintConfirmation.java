/*
 * Rule that asks for confirmation before a refund account receipt is printed. For operation id 258
 * it shows an OK/Cancel dialog naming the receipt by YEA, SER and NBR. OK fires event 1045 on the
 * document, and Cancel consumes the event. Any other operation passes through untouched.
 */
package un.accounts.refundAccount.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.refundAccount.C_refundAccount;

public class R_PrintConfirmation extends Rule implements C_refundAccount {

	public void apply(KernelEvent e) {
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
		int op = ev.getOperation().getID();
		DataSet doc = null;
		if(op==258) {
			doc = (DataSet)ev.getSource();
		}
		if(doc != null) {
			MessageFormat formater = new MessageFormat(lng("Do you want to print receipt: {0}? please confirm..."));
			// The three parts are passed as the single argument {0}, joined by spaces. In Swing,
			// OK_OPTION and YES_OPTION share the value 0, so the OK button passes the check below;
			// closing the dialog returns -1 and also consumes the event.
			int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					formater.format(new Object[]{
					doc.ds("IDE").de("YEA").getString("")+" "+					
					doc.ds("IDE").de("SER").getString("")+" "+
					doc.ds("IDE").de("NBR").getString("") }), 
					lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null); 
			if(answer == JOptionPane.YES_OPTION) { 
				doc.fire(new KernelEvent(doc,  1045));	    
			}
			else e.consume();
		}
	}

	public static String lng(String property){
		return IntlObj.createMessage("un.asyacc",property);
	}
}
