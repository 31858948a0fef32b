/*
 * Runs after an operation on a credit account finishes and offers follow-up actions in one
 * end-of-transaction dialog. It builds a message naming the finished action and the receipt's
 * series, number and date. It then adds checkboxes for a normal and a condensed print and a panel
 * for mailing the receipt, and shows the dialog. Once that call returns, each ticked option fires
 * its event on the document. The dialog's option value may then close the document, or close it
 * and start a new one.
 */
package un.accounts.creditAccount.client.rules;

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
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;

import un.accounts.creditAccount.C_creditAccount;
import un.accounts.creditAccount.D_creditAccount;
import un.accounts.creditAccount.client.VD_creditAccount;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_creditAccount {


	// ================================================================================
	// Private fields
	// ================================================================================

	private D_creditAccount creditAccount;
	private VD_creditAccount vd;

	// ================================================================================
	// Ctor
	// ================================================================================

	public R_EndOfTransaction(VD_creditAccount vd) {
		this.vd = vd;
		// The document is taken from the visual document once, at construction, and reused for
		// every later event.
		this.creditAccount = (D_creditAccount) vd.getDocument();
	}	

	// ================================================================================
	// Public methods
	// ================================================================================

	public void apply(KernelEvent e) {
		// The cast means this rule must only receive OperationDoneEvent instances; any other event
		// throws ClassCastException.
		OperationDoneEvent ev = (OperationDoneEvent)e; 
		VisualForm vf = vd.getSelectedForm();
		KVisualPage vp = (KVisualPage)vf.getSelectedPage();
		Date rcpDat = (Date)creditAccount.de("DAT").getContent();
		String strRcpDat = "";
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		// A missing receipt date leaves an empty string, so the message ends with a blank instead
		// of failing.
		if (rcpDat != null) { 
			strRcpDat = formatter.format(rcpDat);
		}
		String message = ev.getFinalAction().getHumanName() + " " + lng("is done.") + "\n" + lng("Receipt ref:")
		+ " " + creditAccount.ds("IDE").de("SER").getString("")
		+ " " + creditAccount.ds("IDE").de("NBR").getString("")
		+ " " + strRcpDat;
		KEndOfTransactionDialog dlg 
		= KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(DesktopMain.sharedInstance(), message, null);

		JCheckBox printDocument = new JCheckBox(lng("Print receipt"));
		dlg.addSelectionComponent(printDocument);

		JCheckBox printDocumentCondensed = new JCheckBox ( lng("Print receipt, condensed") );
		dlg.addSelectionComponent(printDocumentCondensed);

		KOuterPage mailPanel = new KOuterPage(vd);
		mailPanel.setLayout(new BorderLayout(15, 0));
		JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
		mailPanel.add(BorderLayout.WEST, sendTo);
		JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
		mailPanel.add(BorderLayout.CENTER, destinee);
		// The combo box is bound to the temporary field fld_destinee, and the chosen address is
		// read back from that field after the dialog returns.
		DataField fld_destinee = mailPanel.tmp("fld_destinee");
		mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");
		dlg.addSelectionComponent(mailPanel);

		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);

		// Choices are read only after showKEndOfTransaction returns, and the print and mail events
		// fire before any DoCloseEvent below.
		int option = dlg.getOption();

		if (printDocument.isSelected()==true) {
			// The normal print fires event id 0x415 with the INSTANCE_ID field of the server
			// result dataset as its source. The condensed print below uses id 1044 with the
			// document itself as its source.
			creditAccount.fire(new KernelEvent(ev.getServerEvent().getCurrentDataSet().ds("EVENT_RESULT_DATASET").de("INSTANCE_ID"), 0x415));
		}

		if (printDocumentCondensed.isSelected()==true) {
			creditAccount.fire(new KernelEvent ( creditAccount, 1044 ) ) ;
		}

		if (sendTo.isSelected()==true) {
			SendMailEvent sme = new SendMailEvent(creditAccount);
			// If no address was typed, an empty string is added as the recipient.
			sme.addTo(fld_destinee.getString(""));
			sme.setSubject(lng("Subject"));
			sme.setContent(lng("Body"));
			// When the server event is a committed one it is passed along with the attachment;
			// otherwise only the document is attached.
			if (ev.getServerEvent() instanceof CommitedServerEvent) {
				sme.addAttachment(creditAccount, (CommitedServerEvent)ev.getServerEvent());
			} else {
				sme.addAttachment(creditAccount);
			}
			creditAccount.fire(sme);
		}

		if (option==1) {
			creditAccount.fire(new DoCloseEvent(ev.getDocument()));
		}

		// Option 4 closes the current document first and then starts a New operation on the
		// credit-account document class.
		if (option==4) {
			creditAccount.fire(new DoCloseEvent(ev.getDocument()));
			String ope = "New";
			creditAccount.fire(new StartOperationEvent(creditAccount, "un.accounts.creditAccount.D_creditAccount", ope));
		}
	}

	// ================================================================================
	// Static methods
	// ================================================================================

	public static String lng(String property){
		return IntlObj.createMessage("un.asyacc", property);
	}

}
