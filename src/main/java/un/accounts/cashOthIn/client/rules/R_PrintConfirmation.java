/*
 * Asks the user to confirm printing a receipt when a document being prepared for sending carries
 * operation ID 258. It shows year, series and number from IDE. On OK it fires event 1075, the
 * event R_PrintOutReceipt is registered for in DC_cashOthIn. Any other answer consumes the
 * triggering event.
 */
package un.accounts.cashOthIn.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.cashOthIn.C_cashOthIn;

public class R_PrintConfirmation extends Rule implements C_cashOthIn{
    
	public R_PrintConfirmation() {
	
	}
    
	public void apply (KernelEvent e) {
    	// The cast requires this rule to be registered for PrepareDocumentToSendEvent.
    	PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
    	int op = ev.getOperation().getID();
    	DataSet doc = null;
    	
        // Other operation IDs leave doc null, and the rule then does nothing.
        if (op == 258)
            doc = (DataSet) ev.getSource();
        
    	if (doc != null)
    	{
            MessageFormat formater = new MessageFormat(lng("Do you want to print receipt: {0}? please confirm..."));
            
            // For YEA "A", SER "B" and NBR "7" the placeholder {0} becomes "A B 7".
            int answer = (KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), formater.format(new Object[]{doc.ds("IDE").de("YEA").getString("") + " " + doc.ds("IDE").de("SER").getString("") + " " + doc.ds("IDE").de("NBR").getString("")}), lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null));
            
            // Cancel or closing the dialog consumes the event instead.
            if (answer == JOptionPane.OK_OPTION) {

                doc.fire(new KernelEvent(doc, 1075));
                
                return;
            } 
            else
                e.consume();
        }
    }
    
    /**
     * Resolves the key in the "un.asyacc" messages through IntlObj.
     */
    public static String lng(String property) {
    	return IntlObj.createMessage("un.asyacc", property);
    }
}
