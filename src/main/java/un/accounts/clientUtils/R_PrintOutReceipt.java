/*
 * Fetches a zipped PDF receipt from the server and shows it, or shows an error dialog when none
 * comes back. While the document has an open, uncommitted transaction, it asks through a middle
 * event. Otherwise it sends a server event to the binder shortcut that owns the document. That
 * event carries the event source's value, the document's LNG and LCT, and the TAX data.
 */
package un.accounts.clientUtils;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.ServerEvent;
import so.swing.KOptionPane;

import un.kernel.util.JasperPrintingToolClient;

public class R_PrintOutReceipt extends Rule {

	
	private KDocument doc;
	
	private int serverEventID;
	
	public R_PrintOutReceipt(KDocument doc, int serverEventID){
		this.serverEventID = serverEventID;
		this.doc = doc;
	}

	protected void apply(KernelEvent kernelevent) {
	
		// The progress dialog opens first and is closed before either outcome is shown.
		int dlgId = JasperPrintingToolClient.startPrintDialog();

		byte[] zippedPDF = null;

		Data source = null;
		
		
		if(doc.getTransaction() != null && !doc.isDocumentCommited()){
			// The document's TAX data set is sent when it has one, else an empty set, so the event
			// never gets a null argument.
			TransactionEvent te = doc.applyMiddleEvent(serverEventID, doc.ds("TAX")!=null?doc.ds("TAX"):new DataSet());
			if(te.getException() == null && te.getResult()!=null &&
					te.getResult().de("PDF") != null){
				zippedPDF = (byte[]) te.getResult().de("PDF").getContent();
			}			
		}else if((source = (Data) kernelevent.getSource()) != null &&
				source.getContent() != null && source.getName()!=null){
		
			// The source's name becomes the key of the criterion, so the server sees the value
			// under the same name as the field that fired the event.
			DataSet criteria = new DataSet();
	
			criteria.add(source.getName()).tryToSetContent(source.getContent());
			
			criteria.add("LNG").copyFrom(doc.de("LNG"));
			criteria.add("LCT").copyFrom(doc.de("LCT"));
			
			if(doc.ds("TAX") != null){
				criteria.add("TAX").tryToSetContent(doc.ds("TAX"));	
			}			
	
			BinderShortcut bs = doc.getParentShortcut();
			
			ServerEvent se = new ServerEvent(criteria,serverEventID);
			
			try {
				se = ConnectionToServer.getConnection().applyEvent(bs.getBinderName(), bs.getShortcutId(), se);
	
				if((source = (Data) se.getSource())!= null
						&& ((DataSet) source).de("PDF") != null) {
					zippedPDF = (byte[]) ((DataSet) source).de("PDF").getContent();
				}
			} catch (Exception e) {
				// A failed call is only logged; zippedPDF stays null, so the user gets the error
				// dialog below.
				e.printStackTrace();
			}
		}

		JasperPrintingToolClient.endPrintDialog(dlgId);

		if (zippedPDF != null) {
			JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
		} else {
			KOptionPane
			.showMessageDialog(
					DesktopMain.sharedInstance(),
					lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator."),
					lng("ERROR on creating the report"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property );
	}


	
}
