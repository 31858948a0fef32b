/*
 * Handles the end of an operation on the cash document. It builds a summary from the action name
 * and the receipt series, number and date, then shows an end-of-transaction dialog with a print
 * box and an e-mail box with a recipient combo. It fires print and mail requests for the ticked
 * boxes and finally acts on the option the dialog returned.
 */
package un.accounts.cashDeclOut.client.rules;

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

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.D_cashDeclOut;
import un.accounts.cashDeclOut.client.VD_cashDeclOut;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_cashDeclOut {
	private D_cashDeclOut cashDeclOut;
	private VD_cashDeclOut vd;
	
	public R_EndOfTransaction(VD_cashDeclOut vd) {
		super();
		this.vd = vd;
		cashDeclOut = (D_cashDeclOut)vd.getDocument();
	}

	public void apply(KernelEvent e) {
		// The cast means this rule must be fired with an OperationDoneEvent; any other event type
		// throws ClassCastException.
		OperationDoneEvent ev = (OperationDoneEvent) e;
		VisualForm vf = vd.getSelectedForm();
		KVisualPage vp = (KVisualPage)vf.getSelectedPage();
		
		Date rcpDat =(Date) cashDeclOut.de(DAT_DAT).getContent();
		String strRcpDat = "";
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		// A null date leaves the date part of the message empty; otherwise it prints as two-digit
		// day and month and four-digit year separated by slashes.
		if(rcpDat!=null) strRcpDat = formatter.format(rcpDat);
					
		
		String message = ev.getFinalAction().getHumanName()+" "+lng("is done.") + "\n"+
				lng("Receipt ref:") + " "+
				cashDeclOut.ds(SEG_IDE).de(DAT_SER).getString("")+" "+
				cashDeclOut.ds(SEG_IDE).de(DAT_NBR).getString("") +" "+
				strRcpDat;	
		KEndOfTransactionDialog dlg = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(DesktopMain.sharedInstance(), message, null);
		
		final JCheckBox printDocument = new JCheckBox(lng("Print receipt"));				
		dlg.addSelectionComponent(printDocument);
					
		final KOuterPage mailPanel = new KOuterPage(vd);
		mailPanel.setLayout(new BorderLayout(15,0));
		final JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
		mailPanel.add("West", sendTo);
		final JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
		mailPanel.add("Center", destinee);
		// The combo is bound to the temporary field fld_destinee, which later supplies the mail
		// recipient.
		DataField fld_destinee = mailPanel.tmp("fld_destinee");
		mailPanel.addFacet(destinee, fld_destinee,
				KVisualDocument.fmt_ANY35(),
				"history_email_recievers");
		dlg.addSelectionComponent(mailPanel);
		
		// Show dialog and get user response
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		// The option is read after the dialog has been shown, so it carries the user's response.
		int option = dlg.getOption();

		if(printDocument.isSelected()){
			// Printing fires kernel event code 1080 on INSTANCE_ID from the server's
			// EVENT_RESULT_DATASET. Both print and mail are fired before the close handling below,
			// whatever option was chosen.
			cashDeclOut.fire(new KernelEvent(ev.getServerEvent().getCurrentDataSet().ds("EVENT_RESULT_DATASET").de("INSTANCE_ID"), 1080));
		}
		
		if(sendTo.isSelected()){
			SendMailEvent sme = new SendMailEvent(cashDeclOut);
			sme.addTo(fld_destinee.getString(""));
			sme.setSubject(lng("Subject"));
			sme.setContent(lng("Body"));
			// With a committed server event the attachment is built from it; otherwise only the
			// document is attached.
			if(ev.getServerEvent() instanceof CommitedServerEvent)
				sme.addAttachment(cashDeclOut,(CommitedServerEvent)ev.getServerEvent());
			else
				sme.addAttachment(cashDeclOut);
			cashDeclOut.fire(sme);
		}
		
		// close
		if(option==1){
			cashDeclOut.fire(new DoCloseEvent(ev.getDocument()));
		}
				
		// view
		if(option==2){
			vd.setTitle(cashDeclOut.getDescription() + " - " + lng("View"));
		}
		
		// close and start a new document
		if(option==4){
			// Closes before firing the New operation, which is named by the document class string.
			cashDeclOut.fire(new DoCloseEvent(ev.getDocument()));
			String ope = "New";
			cashDeclOut.fire(new StartOperationEvent(cashDeclOut, "un.accounts.cashDeclOut.D_cashDeclOut", ope));
		}
	
	}
	
	public static String lng(String property){
		return IntlObj.createMessage("un.asyacc", property);
	}
}
