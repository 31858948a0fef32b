/*
 * Shows an end-of-transaction dialog after an operation finishes, then fires follow-up events
 * based on what the user chose. The dialog message joins the final action's human name with a
 * translated suffix. The dialog gets a print checkbox and a mail panel whose combo box is bound to
 * a temporary field with an e-mail history. After the dialog is shown, the selections are read in
 * order: print, then mail, then the dialog option, which may close the document or close it and
 * start a new "New" operation.
 */
package un.accounts.MngCreAcc.client.rules;

import java.awt.BorderLayout;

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

import un.accounts.MngCreAcc.C_MngCreAcc;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;
import un.kernel.core.KDocument;

public class R_EndOfTransaction extends Rule implements C_MngCreAcc{
	private KDocument doc;
	private KVisualDocument vd;

	public R_EndOfTransaction( KVisualDocument vd ) {
		this.vd = vd;
		// The document is cast to KDocument, so this rule needs a visual document whose document
		// is a KDocument.
		this.doc = (KDocument)vd.getDocument();

	}

	@Override
	public void apply( KernelEvent e ) {
		// The rule must be registered for operation-done events, because any other event type
		// fails this cast.
		OperationDoneEvent ev = (OperationDoneEvent)e;		
		VisualForm vf = vd.getSelectedForm();
		KVisualPage vp = (KVisualPage)vf.getSelectedPage();
		String message = ev.getFinalAction().getHumanName() + " " + lng("is done.");
		// The shared desktop is the dialog's parent, and no extra options are passed.
		KEndOfTransactionDialog dlg = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog( DesktopMain.sharedInstance(), message, null);
			JCheckBox printDocument = new JCheckBox(lng("Print document"));
			dlg.addSelectionComponent(printDocument);

			KOuterPage mailPanel = new KOuterPage(vd);
			mailPanel.setLayout(new BorderLayout(15, 0));

				JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
				mailPanel.add("West", sendTo);

				JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
				mailPanel.add("Center", destinee);

				// This temporary field of the mail panel holds the address edited in the combo
				// box. It is read after the dialog returns.
				DataField fld_destinee = mailPanel.tmp("fld_destinee");
				mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");

			dlg.addSelectionComponent(mailPanel);


		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		int option = dlg.getOption();

		// Event code 1034 is fired on the document only when the print box is ticked.
		if( printDocument.isSelected() )
			 doc.fire( new KernelEvent(doc, 1034));

		if( sendTo.isSelected() ) {
			SendMailEvent sme = new SendMailEvent( doc );
			// A single recipient is added: the field's text, or the empty string if it is unset.
			sme.addTo(fld_destinee.getString(""));
			sme.setSubject( lng("Subject") );
			sme.setContent( lng("Body") );

			// Attach the document, together with the committed server event when there is one.
			if( ev.getServerEvent() instanceof CommitedServerEvent )
				sme.addAttachment( doc, (CommitedServerEvent)ev.getServerEvent() );
			else
				sme.addAttachment( doc );
			doc.fire(sme);
		}
		
		// Option 1 closes the document. Option 4 closes it and then starts a "New" operation on
		// the same document class. Any other option leaves the document open.
		if( option == 1 )
			doc.fire(new DoCloseEvent(ev.getDocument()));
		if( option == 4 ) {
			doc.fire(new DoCloseEvent(ev.getDocument()));
			String ope = "New";
			doc.fire(new StartOperationEvent(doc, doc.getClass().getName(), ope));
		}
	}
	
	/**
	 * Looks up the text in the un.asyacc message bundle.
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc",property);
	}

}
