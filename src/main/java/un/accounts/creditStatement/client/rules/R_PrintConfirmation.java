/*
 * Asks the user to confirm printing when a credit statement is prepared for sending with operation
 * ID 262. The prompt names the statement by IDE year, series and number. On OK it fires print
 * event 1035 on the document. Any other answer consumes the event.
 */
package un.accounts.creditStatement.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.creditStatement.C_creditStatement;

public class R_PrintConfirmation extends Rule implements C_creditStatement {
  public R_PrintConfirmation() {
  }
  
  public void apply(KernelEvent e){
    PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
    int op = ev.getOperation().getID();
    DataSet doc=null;
    // For every other operation doc stays null, so no prompt is shown.
    if (op == 262){
      doc = (DataSet)ev.getSource();
    }

    if(doc != null){
      // {0} is replaced with year, series and number separated by spaces. For example, 2023, A and
      // 15 give "2023 A 15".
      MessageFormat formater = new MessageFormat
        (lng("Do you want to print credit statement: {0}? please confirm..."));

      int answer = KOptionPane.showConfirmDialog(
           DesktopMain.sharedInstance(),
           formater.format
           (new Object[]{
             doc.ds("IDE").de("YEA").getString("")+" "+
             doc.ds("IDE").de("SER").getString("")+" "+
             doc.ds("IDE").de("NBR").getString("")
           }),
           lng("Confirmation"),
           JOptionPane.OK_CANCEL_OPTION,
           JOptionPane.QUESTION_MESSAGE,
           null);
      // Cancelling or closing the dialog consumes the event, so no print event is fired.
      if(answer!=JOptionPane.OK_OPTION){
        e.consume();
      } else {
        doc.fire(new KernelEvent(doc, 1035));
      }
    }
  }// apply(KernelEvent e)

    public static String lng(String property)
    {
        return IntlObj.createMessage("un.asyacc",property );
    }
}
