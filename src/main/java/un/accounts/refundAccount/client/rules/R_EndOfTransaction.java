/*
 * Rule run when an operation on a refund account finishes. It builds a message naming the action
 * and the receipt reference, then shows an end-of-transaction dialog with print, condensed-print
 * and e-mail choices. It fires the events for whatever the user ticked. The ticked choices are
 * acted on first, in the order print, condensed print, mail. The dialog's option code decides last
 * whether the document is closed, or closed and followed by a new operation.
 */
package un.accounts.refundAccount.client.rules;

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

import un.accounts.refundAccount.C_refundAccount;
import un.accounts.refundAccount.D_refundAccount;
import un.accounts.refundAccount.client.VD_refundAccount;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_refundAccount{
	private D_refundAccount refundAccount;
	private VD_refundAccount vd;
	
	public R_EndOfTransaction(VD_refundAccount vd) {
		this.vd = vd;
		this.refundAccount = (D_refundAccount)vd.getDocument();
	}

	public void apply(KernelEvent e){
		OperationDoneEvent ev = (OperationDoneEvent)e;

		VisualForm vf=vd.getSelectedForm();
		KVisualPage vp = (KVisualPage) vf.getSelectedPage();

		Date rcpDat = (Date) refundAccount.de("DAT").getContent();
		String strRcpDat = "";
		// The date part of the reference is written as two-digit day, two-digit month and
		// four-digit year separated by slashes; a missing DAT leaves it empty.
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		if(rcpDat != null) {
			strRcpDat = formatter.format(rcpDat);
		}
		// The reference joins SER, NBR and the formatted date with spaces, so empty parts still
		// leave their separating spaces.
		String message =    ev.getFinalAction().getHumanName() + " " + lng("is done.") + "\n" + lng("Receipt ref:") + " " +
				refundAccount.ds("IDE").de("SER").getString("") + " " +
				refundAccount.ds("IDE").de("NBR").getString("") + " " + strRcpDat;


		KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(),message);


		JCheckBox printDocument = new JCheckBox(lng("Print receipt"));
		dlg.addSelectionComponent(printDocument);

		JCheckBox printDocumentCondensed = new JCheckBox(lng("Print receipt, condensed")); //Condensed
		dlg.addSelectionComponent(printDocumentCondensed);

		KOuterPage mailPanel = new KOuterPage(vd);
		mailPanel.setLayout(new BorderLayout(15, 0));
		JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
		mailPanel.add(BorderLayout.WEST, sendTo);
		JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
		mailPanel.add(BorderLayout.CENTER, destinee);






		// The combo box is bound to a temporary field of the mail panel under the history key, and
		// the recipient address is read back from that field after the dialog returns.
		DataField fld_destinee =  mailPanel.tmp("fld_destinee");
		mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");

		dlg.addSelectionComponent(mailPanel);

		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		// The option is read right after showKEndOfTransaction returns. Values other than 1 and 4
		// leave the document open, but any ticked print or mail choices still take effect.
		int option = dlg.getOption();

		if ( printDocument.isSelected() ){
			// The full print fires event 1045 with the INSTANCE_ID element of the server event's
			// result dataset as its source. The condensed print below fires 1044 with the document
			// itself as source.
			refundAccount.fire(new KernelEvent(ev.getServerEvent().getCurrentDataSet().ds("EVENT_RESULT_DATASET").de("INSTANCE_ID"),1045));
		}

		if ( printDocumentCondensed.isSelected() ){
			refundAccount.fire(new KernelEvent(refundAccount,1044));
		}


		if ( sendTo.isSelected() ){

			SendMailEvent sme = new SendMailEvent(refundAccount);
			sme.addTo(fld_destinee.getString(""));

			sme.setSubject(lng("Subject"));


			sme.setContent(lng("Body"));

			// When the server event is a commit, it is handed to the attachment together with the
			// document; otherwise the document is attached alone.
			if(ev.getServerEvent() instanceof CommitedServerEvent){
				sme.addAttachment(refundAccount, (CommitedServerEvent)ev.getServerEvent());
			}else{
				sme.addAttachment(refundAccount);
			}
			refundAccount.fire(sme);
		}

		if (option == 1){
			refundAccount.fire(new DoCloseEvent(ev.getDocument()));
		}

		if (option == 4){
			refundAccount.fire(new DoCloseEvent(ev.getDocument()));
			// The close is fired before the new operation starts. The new operation is addressed
			// by the D_refundAccount class name with the operation name New.
			String ope = "New";
			refundAccount.fire(new StartOperationEvent(refundAccount,"un.accounts.refundAccount.D_refundAccount",ope));
		}

	}
	
	public static String lng(String property){
		return IntlObj.createMessage("un.asyacc",property);
	}

}
