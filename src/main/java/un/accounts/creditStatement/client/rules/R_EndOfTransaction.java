/*
 * Runs after an operation on a credit statement has finished, and lets the user pick follow-up
 * actions from an end-of-transaction dialog. For result IDs 260 and 262 the dialog offers
 * printing, condensed printing and sending by e-mail, then acts on the choices. For 257 it shows a
 * short message built from the server's RES data set. In both cases option 1 closes the document,
 * and option 4 closes it and starts a new credit statement. Any other result just closes the
 * document.
 */
package un.accounts.creditStatement.client.rules;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.KVisualDocument;
import so.kernel.client.KVisualPage;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.creditStatement.client.VD_creditStatement;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction
     extends Rule
     implements C_creditStatement {

	/**
	 * Taken from the visual document in the constructor, so it is the same document the dialogs
	 * report on.
	 */
	private D_creditStatement creditStatement;
	private VD_creditStatement vd;

	public R_EndOfTransaction(VD_creditStatement vd) {
		this.vd = vd;
		this.creditStatement = (D_creditStatement) vd.getDocument();
	}

	public void apply(KernelEvent e) {
		OperationDoneEvent ev = (OperationDoneEvent) e;
		// vf and vp are set here but not used again in this method.
		VisualForm vf = vd.getSelectedForm();
		KVisualPage vp = (KVisualPage) vf.getSelectedPage();

		java.util.Date rcpDat =
			(java.util.Date) creditStatement.de("DAT").getContent();
		String strRcpDat = "";
		DateFormat formatter;
		// Formats the receipt date as day/month/year. A null date leaves the text empty.
		formatter = new SimpleDateFormat("dd/MM/yyyy");
		if (rcpDat != null) {
			strRcpDat = formatter.format(rcpDat);
		}
		DataSet set = ev.getServerEvent().getDataSet();
		// The RES data set is read only in the 257 branch, for the year and reference shown there.
		DataSet result = set.ds("RES");

		int res = ev.getFinalAction().getID();
		// Example: a final action with ID 260 shows the receipt series, number and date, with the
		// full set of print and mail options.
		if (res == 260 || res == 262) {
			String message =
				ev.getFinalAction().getHumanName()
					+ " "
					+ lng("is done.")
					+ "\n"
					+ lng("Receipt ref:")
					+ " "
					+ creditStatement.ds("IDE").de("SER").getString("")
					+ " "
					+ creditStatement.ds("IDE").de("NBR").getString("")
					+ " "
					+ strRcpDat;

			KEndOfTransactionDialog dlg = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(
				DesktopMain.sharedInstance(),
				message,
				null);
			JCheckBox printDocument = new JCheckBox(lng("Print receipt"));
			dlg.addSelectionComponent(printDocument);
			JCheckBox printDocumentCondensed =
				new JCheckBox(lng("Print receipt, condensed"));
			dlg.addSelectionComponent(printDocumentCondensed);
			// The combo box is bound to the temporary field fld_destinee, and the history key
			// "history_email_recievers" is used for it. The address chosen there is later read
			// from that field.
			KOuterPage mailPanel = new KOuterPage(vd);
			JComboBox destinee;
			DataField fld_destinee;
			mailPanel.setLayout(new BorderLayout(15, 0));
			JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
			mailPanel.add(BorderLayout.WEST, sendTo);
			destinee = KOuterPage.getComboBoxPool().getKComboBox();
			mailPanel.add(BorderLayout.CENTER, destinee);
			fld_destinee = mailPanel.tmp("fld_destinee");
			mailPanel.addFacet(
				destinee,
				fld_destinee,
				KVisualDocument.fmt_ANY35(),
				"history_email_recievers");
			dlg.addSelectionComponent(mailPanel);
			// The check boxes and the option are read right after this call, so they reflect the
			// user's choices in the dialog.
			KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
			int option = dlg.getOption();
			if (printDocument.isSelected()) {
				// A full print fires event 1035 from the INSTANCE_ID field, while a condensed
				// print fires 1034 from the document itself. Both can be requested together.
				creditStatement.fire(
					new KernelEvent(
						creditStatement.de("INSTANCE_ID"),
						1035));
			}
			if (printDocumentCondensed.isSelected()) {
				creditStatement.fire(
					new KernelEvent(creditStatement, 1034));
			}
			if (sendTo.isSelected()) {
				SendMailEvent sme = new SendMailEvent(creditStatement);
				sme.addTo(fld_destinee.getString(""));
				sme.setSubject(lng("Subject"));
				sme.setContent(lng("Body"));
				// After a commit, the server event is passed along with the attachment. Otherwise
				// only the document is attached.
				if (ev.getServerEvent() instanceof CommitedServerEvent) {
					sme.addAttachment(
						creditStatement,
						(CommitedServerEvent) ev.getServerEvent());
				} else {
					sme.addAttachment(creditStatement);
				}
				creditStatement.fire(sme);
			}

			// Options 1 and 4 both close the document. Option 4 then starts a "New" operation on
			// the credit-statement document class.
			if (option == 1) {
				creditStatement.fire(new DoCloseEvent(ev.getDocument()));
			}
			if (option == 4) {
				creditStatement.fire(new DoCloseEvent(ev.getDocument()));
				String ope = "New";
				creditStatement.fire(
					new StartOperationEvent(
						creditStatement,
						"un.accounts.creditStatement.D_creditStatement",
						ope));
			}
		} else if (res == 257) {
			// Writes the action name, year and reference to standard output.
			System.out.println("Event " + ev.getFinalAction().getHumanName());
			System.out.println("Year " + result.de("YEA").getString(""));
			System.out.println("Ref " + result.de("REF").getString(""));

			String message = ev.getFinalAction().getHumanName() + " " + lng("is done.") +
				"\n" + lng("Receipt ref:") + " " + result.de("YEA").getString("") +
				" " + result.de("REF").getString("");
			// This dialog has only the message and the close or new choices, without print or mail
			// options.
			KEndOfTransactionDialog dlg =
				new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message);

			dlg.show();
			int option = dlg.getOption();

			if (option == 1) {
				creditStatement.fire(new DoCloseEvent(ev.getDocument()));

			}
			if (option == 4) {
				creditStatement.fire(new DoCloseEvent(ev.getDocument()));
				String ope = "New";
				creditStatement.fire(
					new StartOperationEvent(
						creditStatement,
						"un.accounts.creditStatement.D_creditStatement",
						ope));
			}
		} else {
			// Every other result ID closes the document without showing a dialog.
			creditStatement.fire(new DoCloseEvent(ev.getDocument()));
		}
		}
		public static String lng(String property)
		{
			return IntlObj.createMessage("un.asyacc",property );
		}
}//R_EndOfTransaction
