package un.accounts.creditDeclIn.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.accounts.creditDeclIn.C_creditDeclIn;

/**
 * Asks the user to confirm the receipt printout before the final action.
 * On confirmation the receipt is printed, otherwise the final action is aborted.
 */

public class R_PrintConfirmation extends Rule implements C_creditDeclIn{
	
	public R_PrintConfirmation(){}
	
	/**
	 * Applies only to operation id 258; for any other operation doc stays null and the final
	 * action proceeds unprompted.
	 */
	public void apply(KernelEvent e){
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
		int op = ev.getOperation().getID();
		DataSet doc = null;
		if (op == 258)
			doc = (DataSet)ev.getSource();
		if (doc != null) {
			MessageFormat formater = new MessageFormat(lng("Do you want to print receipt: {0}? please confirm..."));
			
			// The receipt is shown as year, series and number separated by spaces, for example
			// "2024 A 17".
			int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), formater.format(new Object[]{ doc.ds("IDE").de("YEA").getString("") + " " + doc.ds("IDE").de("SER").getString("") + " " + doc.ds("IDE").de("NBR").getString("")}), lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null);
			if (answer == JOptionPane.OK_OPTION) {
				// Confirming fires print event 1035 on the document and lets the final action
				// continue.
				KernelEvent ke = new KernelEvent(doc, 1035);
			
				doc.fire(ke);			
				return;
			}else{
				// abort the original event.
				e.consume();
			}		
		}
	}
	
	/**
	 * <code>lng</code> is the ASYAPP internationalisation method prefix<br>
	 * for the <code>IntlObj.createMessage("un.asyacc", property)</code> call
	 * 
	 * @param property is the property called from the bundle
	 * @return the localised string
	 */
	public static String lng(String property){
		return IntlObj.createMessage("un.asyacc", property);
	}
}
