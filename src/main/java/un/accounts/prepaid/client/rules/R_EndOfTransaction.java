/*
 * Shows an end-of-transaction dialog after a prepaid operation finishes and acts on the user's
 * choices. The dialog offers checkboxes for a full receipt, a condensed receipt and an e-mail
 * whose address comes from a history-backed combo box. Once the displayer call returns, each
 * ticked box fires its own event on the prepaid document. The returned option can then close the
 * document, or close it and start a new prepaid operation.
 */
package un.accounts.prepaid.client.rules;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.KVisualDocument;
import so.kernel.client.KVisualPage;
import so.kernel.client.Resources;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;

import un.accounts.prepaid.C_Prepaid;
import un.accounts.prepaid.D_Prepaid;
import un.accounts.prepaid.client.VD_Prepaid;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

/** End of transaction rule, prompts the user to print the receipt
 * and/or to mail it to an address.
 */
public class R_EndOfTransaction extends Rule implements C_Prepaid {

	/**
	 * The document behind vd, cast once at construction so every fired event goes to the same
	 * D_Prepaid.
	 */
	private D_Prepaid prepaid;
	private VD_Prepaid vd;

	/**
	 * vd's document must be a D_Prepaid, or the cast throws a ClassCastException.
	 */
	public R_EndOfTransaction (VD_Prepaid vd) {
		this.vd = vd;
		prepaid = (D_Prepaid)vd.getDocument();
	}

	public void apply (KernelEvent e){
		// The rule must only be attached to OperationDoneEvent, or this cast fails.
		OperationDoneEvent ev = (OperationDoneEvent)e;
		VisualForm vf = vd.getSelectedForm ();
		KVisualPage vp = (KVisualPage) vf.getSelectedPage();
		// The message is the final action's human name plus the localized suffix, separated by a
		// space.
		String message = ev.getFinalAction().getHumanName() + ' ' + lng("is done.");
		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog (DesktopMain.sharedInstance(), message);
		JCheckBox printDocument = new JCheckBox(lng("Print receipt"));
		dlg.addSelectionComponent (printDocument);
		JCheckBox printDocumentCondensed = new JCheckBox(lng("Print receipt, condensed"));
		dlg.addSelectionComponent (printDocumentCondensed);
		KOuterPage mailPanel = new KOuterPage (vd);
		mailPanel.setLayout (new BorderLayout (15, 0));
		JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
		mailPanel.add ("West", sendTo);
		// The combo box is taken from the shared pool in KOuterPage rather than created here.
		JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
		mailPanel.add ("Center", destinee);
		DataField fld_destinee = mailPanel.tmp("fld_destinee");
		// Binds the combo box to the temporary field fld_destinee, so the chosen address can be
		// read back from that field when the mail is built.
		mailPanel.addFacet (destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");
		dlg.addSelectionComponent (mailPanel);

		KEndOfTransactionDialogDisplayer.showKEndOfTransaction (dlg);

		// The option and the checkbox states are read only after the displayer call returns.
		int option = dlg.getOption();

		// The full receipt event (1035) uses as its source the INSTANCE_ID element of the server
		// result's EVENT_RESULT_DATASET, not the document itself.
		if (printDocument.isSelected())
			prepaid.fire (new KernelEvent
				(ev.getServerEvent().getCurrentDataSet().ds("EVENT_RESULT_DATASET").de("INSTANCE_ID"), 1035));

		// The condensed receipt event (1034) uses the prepaid document as its source.
		if (printDocumentCondensed.isSelected())
			prepaid.fire (new KernelEvent (prepaid, 1034));

		if (sendTo.isSelected()) {
			SendMailEvent sme = new SendMailEvent (prepaid);
			sme.addTo (fld_destinee.getString(""));
			sme.setSubject (lng("Subject"));
			sme.setContent (lng("Body"));
			// When the server event is a committed one, it is passed along with the attachment;
			// otherwise only the document is attached.
			if (ev.getServerEvent() instanceof CommitedServerEvent) {
				sme.addAttachment (prepaid, (CommitedServerEvent)ev.getServerEvent());
			} else {
				sme.addAttachment (prepaid);
			}
			prepaid.fire (sme);
		}

		// close option
		if (option == 1)
			prepaid.fire (new DoCloseEvent(ev.getDocument()));

		// new option: close and start a new document
		if (option == 4) {
			// The close event is fired before the start event, so the old document is closed
			// before the new "New" operation begins.
			prepaid.fire (new DoCloseEvent(ev.getDocument()));
			prepaid.fire (new StartOperationEvent(prepaid, "un.accounts.prepaid.D_Prepaid", "New"));
		}
	}

	/**
	 * Looks up the localized text for a key in the "un.asyacc" resource set.
	 */
	public static String lng (String property) {
		return Resources.lng (property, "un.asyacc");
	}
}
