/*
 * Asks the user to confirm a credit-statement operation while the document is being prepared for
 * sending. Operation ID 262 gets no prompt here; R_PrintConfirmation handles that ID. ID 267 shows
 * a cancel prompt naming the statement's REF and YEA, and every other ID shows a general prompt.
 * Any answer other than OK consumes the event.
 */
package un.accounts.creditStatement.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;

public class R_Confirmation extends Rule implements C_creditStatement {

  public void apply(KernelEvent e) {
	  D_creditStatement doc = (D_creditStatement)e.getSource();
    PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
    int op = ev.getOperation().getID();
    int answer=0;
    // ID 262 is left to R_PrintConfirmation, which prompts for it.
    if (op == 262)
      return;

    if (op == 267) {
      answer = KOptionPane.showConfirmDialog(
                 DesktopMain.sharedInstance(),
                 lng("Do you really want to cancel this credit statement?")
                     + " " + doc.de("REF").getString("")+"/ "+doc.de("YEA").getString("")+" ?",
                 lng("Confirmation"),
                 JOptionPane.OK_CANCEL_OPTION,
                 JOptionPane.QUESTION_MESSAGE,
                 null);
      // Closing the dialog is not OK either, so it also consumes the event.
      if(answer!=JOptionPane.OK_OPTION){
        e.consume();
        return;
      }
    }else{
      answer = KOptionPane.showConfirmDialog(
               DesktopMain.sharedInstance(),
               lng("Do you really want to perform this operation?"),
               lng("Confirmation"),
               JOptionPane.OK_CANCEL_OPTION,
               JOptionPane.QUESTION_MESSAGE,
               null);
      if(answer!=JOptionPane.OK_OPTION){
	    e.consume();
        return;
      }
    }
  }

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc",property );
	}
}
