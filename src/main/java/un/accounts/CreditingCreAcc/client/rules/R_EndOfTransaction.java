/*
 * Runs when an operation finishes and shows a dialog that offers to print the document, to e-mail
 * it, and to close or restart. After the dialog returns, it fires the print event 1039 and a mail
 * event, each only if its checkbox was ticked. It then acts on the chosen option: 1 closes the
 * document, and 4 closes it and starts a new "New" operation on the same document class.
 */
package un.accounts.CreditingCreAcc.client.rules;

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

import un.accounts.CreditingCreAcc.C_CreditingCreAcc;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;
import un.kernel.core.KDocument;

public class R_EndOfTransaction extends Rule implements C_CreditingCreAcc
{
	private KDocument doc;
	private KVisualDocument vd;

	public R_EndOfTransaction(KVisualDocument vd)
	{
		this.vd = vd;
		this.doc = (KDocument) vd.getDocument();
	}

	public void apply(KernelEvent e)
	{
		OperationDoneEvent ev = (OperationDoneEvent) e;
		VisualForm vf = vd.getSelectedForm();
		// The cast assumes that the selected page of the selected form is a KVisualPage.
		KVisualPage vp = (KVisualPage) vf.getSelectedPage();
		// The message is the final action's human-readable name followed by "is done.".
		String message = ev.getFinalAction().getHumanName()+" "+lng("is done.");

		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message);

		// Печат на документ
		JCheckBox printDocument = new JCheckBox(lng("Print document"));
		dlg.addSelectionComponent(printDocument);

		// Изпращане на е-mail
		KOuterPage mailPanel = new KOuterPage(vd);
		mailPanel.setLayout(new BorderLayout(15, 0));

		JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
		mailPanel.add("West", sendTo);
		JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
		mailPanel.add("Center", destinee);
		// A temporary data field backs the address combo; its string is read as the recipient once
		// the dialog returns.
		DataField fld_destinee = mailPanel.tmp("fld_destinee");
		mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");

		dlg.addSelectionComponent(mailPanel);

		// Показване на диалогова кутия
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		int option = dlg.getOption();

		if(printDocument.isSelected())
		{
			// 1039: print WYSIWYG
			doc.fire(new KernelEvent(doc, 1039));
		}

		if(sendTo.isSelected())
		{
			SendMailEvent sme = new SendMailEvent(doc);
			sme.addTo(fld_destinee.getString(""));
			sme.setSubject(lng("Subject"));
			sme.setContent(lng("Body"));
			// A committed server event is passed along with the attachment; any other outcome
			// attaches the document alone.
			if(ev.getServerEvent() instanceof CommitedServerEvent)
			{
				sme.addAttachment(doc, ((CommitedServerEvent) ev.getServerEvent()));
			}
			else
			{
				sme.addAttachment(doc);
			}
			doc.fire(sme);
		}

		// 1: close
		if(option==1)
		{
			doc.fire(new DoCloseEvent(ev.getDocument()));
		}

		// 4: close and start a new operation
		if(option==4)
		{
			doc.fire(new DoCloseEvent(ev.getDocument()));
			String ope = "New";

			// The new operation uses the document's runtime class name, so it reopens the same
			// kind of document.
			doc.fire(new StartOperationEvent(doc, doc.getClass().getName(), ope));
		}

	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
