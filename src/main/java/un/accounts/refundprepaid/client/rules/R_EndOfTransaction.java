/*
 * Runs when an operation on a refund-prepaid document finishes. It shows an end-of-transaction
 * dialog that offers a receipt print, a condensed receipt print and an e-mail to an address picked
 * in a combo. The combo writes into a temporary data field. After the dialog call returns, the
 * rule reads the checkbox states and the dialog option and fires the matching events on the
 * document. Close and "New" come last, after any print or mail events.
 */
package un.accounts.refundprepaid.client.rules;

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

import un.accounts.refundprepaid.C_RefundPrepaid;
import un.accounts.refundprepaid.D_RefundPrepaid;
import un.accounts.refundprepaid.client.VD_RefundPrepaid;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_RefundPrepaid
{
	/**
	 * Cached from the visual document in the constructor, so vd.getDocument() must already return
	 * a D_RefundPrepaid or the cast throws.
	 */
	private D_RefundPrepaid prepaid;
	private VD_RefundPrepaid vd;

	public R_EndOfTransaction(VD_RefundPrepaid vd)
	{
		this.vd = vd;
		prepaid = (D_RefundPrepaid) vd.getDocument();
	}

	public void apply(KernelEvent e)
	{
		// The rule assumes it is only registered for OperationDoneEvent; any other event type
		// fails with a ClassCastException here.
		OperationDoneEvent ev = (OperationDoneEvent) e;
		VisualForm vf = vd.getSelectedForm();
		KVisualPage vp = (KVisualPage) vf.getSelectedPage();
		// The finished action's human name is joined with the translated suffix, so an action
		// named "Save" yields "Save is done.".
		String message = ev.getFinalAction().getHumanName() + " "
				+ lng("is done.");
		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(
				DesktopMain.sharedInstance(), message);
		// selection options
		final JCheckBox printDocument = new JCheckBox(lng("Print receipt"));
		dlg.addSelectionComponent(printDocument);
		final JCheckBox printDocumentCondensed = new JCheckBox(
				lng("Print receipt, condensed"));
		dlg.addSelectionComponent(printDocumentCondensed);
		KOuterPage mailPanel = new KOuterPage(vd);
		mailPanel.setLayout(new BorderLayout(15, 0));
		final JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
		mailPanel.add("West", sendTo);
		JComboBox destinee = KOuterPage.getComboBoxPool()
				.getKComboBox();
		mailPanel.add(BorderLayout.CENTER, destinee);
		// The typed or chosen address is read later from this temporary field, not from the combo,
		// so the facet binding below is what carries it.
		DataField fld_destinee = mailPanel.tmp("fld_destinee");
		mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(),
				"history_email_recievers");
		dlg.addSelectionComponent(mailPanel);
		// launch the dialog
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		// The option and checkbox states are read right after the show call, so they reflect the
		// user's choice only once that call has returned with the dialog closed.
		int option = dlg.getOption();
		// The full receipt event takes the INSTANCE_ID element of the server result dataset as its
		// source, while the condensed one below uses the document itself.
		if (printDocument.isSelected())
			prepaid
					.fire(new KernelEvent(ev.getServerEvent().getCurrentDataSet()
							.ds("EVENT_RESULT_DATASET").de("INSTANCE_ID"),
							1035));
		if (printDocumentCondensed.isSelected())
			prepaid.fire(new KernelEvent(prepaid,
					1034));
		if (sendTo.isSelected())
		{
			SendMailEvent sme = new SendMailEvent(prepaid);
			// An unset field gives an empty recipient string rather than null.
			sme.addTo(fld_destinee.getString(""));
			sme.setSubject(lng("Subject"));
			sme.setContent(lng("Body"));
			// A committed server event is handed to the attachment so it can be built from that
			// result; otherwise only the document is attached.
			if (ev.getServerEvent() instanceof CommitedServerEvent)
				sme
						.addAttachment(prepaid, (CommitedServerEvent) ev
								.getServerEvent());
			else
				sme.addAttachment(prepaid);
			prepaid.fire(sme);
		}
		// Option 1 only closes; option 4 closes and then starts a "New" operation on the same
		// document class; any other option leaves the document open.
		if (option == 1)
			prepaid.fire(new DoCloseEvent(ev.getDocument()));
		if (option == 4)
		{
			prepaid.fire(new DoCloseEvent(ev.getDocument()));
			prepaid.fire(new StartOperationEvent(prepaid, D_RefundPrepaid.class
					.getName(), "New"));
		}
	}

	public static String lng(String property)
	{
		return Resources.lng(property, "un.asyacc");
	}
}
