/*
 * Runs when the operation is done and shows the end-of-transaction dialog with the operation name
 * and the receipt reference. The reference is built from series, number and receipt date. After
 * the dialog closes, each ticked option fires its own event: full print (1035), condensed print
 * (1034) and e-mail. The chosen dialog option then either closes the document or closes it and
 * starts a new "New" operation on the same document class.
 */
package un.accounts.creditDeclIn.client.rules;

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

import un.accounts.creditDeclIn.C_creditDeclIn;
import un.accounts.creditDeclIn.D_creditDeclIn;
import un.accounts.creditDeclIn.client.VD_creditDeclIn;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

/** 
 * R_EndOfTransaction<br>
 * Shows the end of transaction dialog with the receipt reference and
 * offers printing, e-mailing, closing or starting a new receipt.
 */

public class R_EndOfTransaction extends Rule implements C_creditDeclIn{			
	private D_creditDeclIn creditDeclIn;
	private VD_creditDeclIn vd;
	
	public R_EndOfTransaction(VD_creditDeclIn vd){
		this.vd = vd;
		// The data document is taken from the visual document once, when the rule is built.
		this.creditDeclIn = (D_creditDeclIn) vd.getDocument();
	}

	public void apply(KernelEvent e) {
		OperationDoneEvent ev = (OperationDoneEvent) e;
		VisualForm vf = vd.getSelectedForm();
		KVisualPage vp = (KVisualPage) vf.getSelectedPage();
		// date of receipt in EOT message
		Date rcpDat = (Date) creditDeclIn.de("DAT").getContent();
		String strRcpDat = "";
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		// A missing receipt date leaves an empty string, so the reference ends with a blank
		// instead of failing. Otherwise the date is written day/month/four-digit year.
		if (rcpDat != null) strRcpDat = formatter.format(rcpDat);
		// Empty series or number fields still leave their separating spaces in the message.
		String message = 
			ev.getFinalAction().getHumanName() + " " + // name of the operation
			lng("is done.") + "\n" +
			lng("Receipt ref:") + " " +
			creditDeclIn.ds("IDE").de("SER").getString("") + " " +
			creditDeclIn.ds("IDE").de("NBR").getString("") + " " +
			strRcpDat;
		
		// dialog standard equipment setting:
		KEndOfTransactionDialog dlg = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(DesktopMain.sharedInstance(), message, null);
		JCheckBox printDocument = new JCheckBox(lng("Print receipt"));
		dlg.addSelectionComponent(printDocument);
		// The two print boxes are independent, so ticking both fires both print events.
		JCheckBox printDocumentCondensed = new JCheckBox(lng("Print receipt, condensed"));
		dlg.addSelectionComponent(printDocumentCondensed);

		// mail panel:
		KOuterPage mailPanel = new KOuterPage(vd);
		mailPanel.setLayout(new BorderLayout(15, 0));
		JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
		mailPanel.add("West", sendTo);
		JComboBox destinee = (JComboBox) KOuterPage.getComboBoxPool().getKComboBox();
		mailPanel.add("Center", destinee);
		// receivers are kept in a history
		DataField fld_destinee = mailPanel.tmp("fld_destinee");
		// Binding the combo box to the temporary field fld_destinee is what lets the e-mail step
		// read the chosen address from that field.
		mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");
		dlg.addSelectionComponent(mailPanel);

		// dialog visualisation:
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		// The option is read only after the dialog returns. Only the values 1 and 4 have an effect
		// below.
		int option = dlg.getOption();
		
		if (printDocument.isSelected()) {
			// Unlike condensed printing, the 1035 event uses the INSTANCE_ID element from the
			// server event's result dataset as its source, not the document.
			creditDeclIn.fire(new KernelEvent(ev.getServerEvent().getCurrentDataSet().ds("EVENT_RESULT_DATASET").de("INSTANCE_ID"), 1035));
		}
		if (printDocumentCondensed.isSelected()) {
			creditDeclIn.fire(new KernelEvent(creditDeclIn, 1034));
		}
		if (sendTo.isSelected()) {
			SendMailEvent sme = new SendMailEvent(creditDeclIn);
			sme.addTo(fld_destinee.getString(""));
			sme.setSubject(lng("Subject"));
			sme.setContent(lng("Body"));
			// The attachment is tied to the committed server event when there is one, and to the
			// document alone otherwise.
			if (ev.getServerEvent() instanceof CommitedServerEvent) {
				sme.addAttachment(creditDeclIn, (CommitedServerEvent) ev.getServerEvent());
			} else {
				sme.addAttachment(creditDeclIn);
			}
			// Print and mail events are fired before any close event, so they run while the
			// document is still open.
			creditDeclIn.fire(sme);
		}

		// close the document, or close it and start a new one
		if (option == 1) {
			creditDeclIn.fire(new DoCloseEvent(ev.getDocument()));
		}
		if (option == 4) {
			// The close is fired before the new operation starts.
			creditDeclIn.fire(new DoCloseEvent(ev.getDocument()));
			String ope = "New";
			creditDeclIn.fire(new StartOperationEvent(creditDeclIn, "un.accounts.creditDeclIn.D_creditDeclIn", ope));
		}

	}
	
	/**
	 * <code>lng</code> is the ASYAPP internationalisation method<br>
	 * for the <code>IntlObj.createMessage("un.asyacc", property)</code> call
	 * 
	 * @param property is the property called from the bundle
	 * @return the localised string
	 */
	public static String lng(String property){
		return IntlObj.createMessage("un.asyacc", property);
	}
}
