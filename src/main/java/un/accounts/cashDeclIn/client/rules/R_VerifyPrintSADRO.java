/*
 * Gets a zipped PDF through event 1227 and shows it, with a print dialog open while the request
 * runs. A document with a transaction that is not yet committed sends a middle event carrying its
 * TAX data. Otherwise the event source's name and content, with LNG, LCT and TAX, go straight to
 * the server through the document's parent binder shortcut. If no PDF comes back, the ERR text or
 * a generic message is shown and the event is consumed.
 */
package un.accounts.cashDeclIn.client.rules;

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

public class R_VerifyPrintSADRO extends Rule {
	
	private KDocument doc;
	
	public R_VerifyPrintSADRO(KDocument doc) {
		this.doc = doc;
	}
	
	protected void apply(KernelEvent kernelevent) {
		int dlgId = JasperPrintingToolClient.startPrintDialog();
		byte[] zippedPDF = null;
		Data source = null;
		String error = null;
		if ((doc.getTransaction() != null) && (!doc.isDocumentCommited())) {
			// When the document has no TAX data set, an empty data set is sent instead.
			TransactionEvent te = doc.applyMiddleEvent(1227, (doc.ds("TAX") != null) ? doc.ds("TAX") : new DataSet());
			if ((te.getException() == null) && (te.getResult() != null)) {
				if (te.getResult().de("PDF") != null)
					zippedPDF = (byte[])te.getResult().de("PDF").getContent();
				else if (te.getResult().de("ERR") != null)
					error = te.getResult().de("ERR").getContentString();
			}
		} else if ((source = (Data)kernelevent.getSource()) != null) {
			// A source without a name or content sends nothing and falls through to the error
			// dialog.
			if ((source.getContent() != null) && (source.getName() != null)) {
				DataSet criteria = new DataSet();
				criteria.add(source.getName()).tryToSetContent(source.getContent());
				criteria.add("LNG").copyFrom(doc.de("LNG"));
				criteria.add("LCT").copyFrom(doc.de("LCT"));
				if (doc.ds("TAX") != null)
					criteria.add("TAX").tryToSetContent(doc.ds("TAX"));
				BinderShortcut bs = doc.getParentShortcut();
				ServerEvent se = new ServerEvent(criteria, 1227);
				try {
					se = ConnectionToServer.getConnection().applyEvent(bs.getBinderName(), bs.getShortcutId(), se);
					// A PDF element takes precedence over ERR when both are present.
					if (((source = (Data)se.getSource()) != null) && (((DataSet)source).de("PDF") != null))
						zippedPDF = (byte[])((DataSet)source).de("PDF").getContent();
					else if (((source = (Data)se.getSource()) != null) && (((DataSet)source).de("ERR") != null))
						error = ((DataSet)source).de("ERR").getContentString();
				} catch (Exception exception) {
					// A failed server call is only printed; zippedPDF stays null, so the generic
					// message is shown.
					exception.printStackTrace();
				}
			}
		}
		// The print dialog is closed before the PDF or the error dialog is shown.
		JasperPrintingToolClient.endPrintDialog(dlgId);
		if (zippedPDF != null)
			JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
		else {
			KOptionPane.showMessageDialog(
					DesktopMain.sharedInstance(),
					((error != null) ? error :
						lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator.")),
						lng("ERROR on creating the report"),
						JOptionPane.ERROR_MESSAGE);
			kernelevent.consume();
		}
	}
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
