/*
 * Reacts to a finished payment-order operation on the client. Print operations only display the
 * zipped PDF that the server returned, or show an error dialog when it is absent. Other operations
 * copy the identifiers and date returned by the server into the document and show an
 * end-of-transaction dialog with a summary. Depending on the ticked checkbox and the chosen
 * option, the rule then asks print() for a receipt or pre-form, and may start a new payment order
 * and close the current one.
 */
package un.accounts.paymentorder.client.rules;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.StartOperationEvent;
import so.swing.KOptionPane;

import un.accounts.paymentorder.D_PaymentOrder;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.util.JasperPrintingToolClient;

public class R_OperationDone extends Rule {

	@Override
	public void apply(KernelEvent e) {

		OperationDoneEvent ev = (OperationDoneEvent)e;
		String operationName = ev.getFinalAction().getName();
		// Both print operations expect the server to have put the zipped PDF in a PDF element of
		// its current data set. If there is no such element, nothing is shown.
		if("Print Pre-Form".equals(operationName) || "Print".equals(operationName)) {
			DataField de = ev.getServerEvent().getCurrentDataSet().de("PDF");
			if(de != null) {
				byte[] zippedPDF = (byte[])de.getContent();
				if(zippedPDF != null) {
					JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
				}
				else {
					// A PDF element with null content means the report was not produced on the
					// server, so the user gets an error dialog instead of a viewer.
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator."), lng("ERROR on creating the report"), JOptionPane.ERROR_MESSAGE);
				}
			}
		} else {
			Document doc = ev.getDocument();
			DataSet result = ev.getServerEvent().getDataSet();
			doc.de("INSTANCE_ID");
			// The values to copy back sit in a nested EVENT_RESULT_DATASET. Without it, the
			// document keeps its current identifiers and only the dialog is shown.
			if (result.ds("EVENT_RESULT_DATASET") != null) {
				result = result.ds("EVENT_RESULT_DATASET");
				if (result.ds("IDE") != null) {
					doc.ds("IDE").de("YEA").setString(result.ds("IDE").de("YEA").getString(""));
					doc.ds("IDE").de("SER").setString(result.ds("IDE").de("SER").getString(""));
					doc.ds("IDE").de("NBR").setString(result.ds("IDE").de("NBR").getString(""));
					doc.de("DAT").tryToSetContent((Date) result.de("DAT").getContent());
				}
				if (result.ds("SEQ") != null) {
					doc.ds("SEQ").de("YEA").setString(result.ds("SEQ").de("YEA").getString(""));
					doc.ds("SEQ").de("NBR").setString(result.ds("SEQ").de("NBR").getString(""));
				}
				if (result.de("INSTANCE_ID") != null) {
					int id = result.de("INSTANCE_ID").getInt(-1);
					// The server id is taken only when the document has none yet. A document id of
					// -1, or one that reads as the -1 default, is replaced by the server id, while
					// an existing id such as 42 is kept.
					if (doc.de("INSTANCE_ID").getInt(-1) == -1) {
						doc.de("INSTANCE_ID").tryToSetContent(id);
					}
				}
			}
			StringBuilder sb = new StringBuilder();
			sb.append(operationName).append(" ").append(lng("is done.")).append("\n");
			// The text is built from the document after the copy above. For operation Pay with SEQ
			// year Y and number N, it reads "Pay is done." and then "Payment Order Reference: Y -
			// N", with both labels passed through lng.
			sb.append(lng("Payment Order Reference:")).append(" ").append(doc.ds("SEQ").de("YEA").getContent()).append(" - ").append(doc.ds("SEQ").de("NBR").getContent());
			sb.append("\n");
			
			
			if ("Pay".equals(operationName)) {
				sb.append(lng("Receipt ref:")).append(" ").append(doc.ds("IDE").de("SER").getString("")).append(" ");
				sb.append(doc.ds("IDE").de("NBR").getString("")).append(" ").append(new SimpleDateFormat("dd/MM/yyyy").format((Date)doc.de("DAT").getContent()));
			}
			
			KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), sb.toString());
			// Both checkboxes are always created, but at most one is added to the dialog. The one
			// not shown stays unselected, so its print below is skipped.
			JCheckBox printDocument = new JCheckBox(lng("Print receipt"));
			JCheckBox printForm = new JCheckBox(lng("Print pre-form"));
			if ("Pay".equals(operationName)) {
				dlg.addSelectionComponent(printDocument);
			} else if ("Generate".equals(operationName) || "Modify".equals(operationName)) {
				dlg.addSelectionComponent(printForm);
			}
			KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
			int option = dlg.getOption();
			if (printDocument.isSelected()) {
				print(doc.getKeys(), 1048);
			}
			if (printForm.isSelected()) {
				print(doc.getKeys(), 1049);
			}
			// The new-order operation is fired before the close. Option 4 also falls into the
			// close below, so the current document closes in both cases.
			if (option == 4) {
				doc.fire(new StartOperationEvent(doc, "un.accounts.paymentorder.D_PaymentOrder", "New"));
			}
			if (option == 1 || option == 4) {
				doc.fire(new DoCloseEvent(ev.getDocument()));
			}
		}
	}


	/**
	 * Sends the document keys with the given event id to the first binder registered for
	 * D_PaymentOrder, then shows the zipped PDF from the reply. Nothing is shown when there is no
	 * binder, when the reply has no content, or when an exception occurs, which is only printed.
	 */
	private void print(DataSet keys, int event) {
		Enumeration<Object> binderNames = ClientBinderInfo.getBinderNames(D_PaymentOrder.class.getName());
		if(binderNames != null && binderNames.hasMoreElements()) {
			String binderName = binderNames.nextElement().toString();
			try {
				KernelEvent kernelEvent = ConnectionToServer.getConnection().applyClientEvent(binderName, new KernelEvent(keys, event));
				if(kernelEvent != null && kernelEvent.getCurrentDataSet() != null && kernelEvent.getCurrentDataSet().getContent() != null) {
					byte[] zippedPDF = (byte[])kernelEvent.getCurrentDataSet().getContent();
					if(zippedPDF != null) {
						JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
					}
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
