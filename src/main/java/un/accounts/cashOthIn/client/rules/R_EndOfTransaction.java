/*
 * Shows the closing dialog once an operation completes. The dialog carries the receipt reference
 * and offers full print, condensed print and e-mail options. After it returns, the selected check
 * boxes fire the matching print or mail events. The dialog option then decides whether a new
 * operation starts and whether the document closes. Events 1075 and 1074 are the ones the
 * document's print rules listen to.
 */
package un.accounts.cashOthIn.client.rules;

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

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.D_cashOthIn;
import un.accounts.cashOthIn.client.VD_cashOthIn;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_cashOthIn {

	private D_cashOthIn cashOthIn;
	private VD_cashOthIn vd;
	public R_EndOfTransaction(VD_cashOthIn vd) {
		this.vd = vd;
		// The document is taken from the visual document once, at construction.
		this.cashOthIn = (D_cashOthIn) vd.getDocument();
	}
	
	public void apply(KernelEvent e) {
		OperationDoneEvent ev = (OperationDoneEvent) e;		
		VisualForm vf = vd.getSelectedForm();
		final KVisualPage vp = (KVisualPage) vf.getSelectedPage();
		Date rcpDat = (Date) cashOthIn.de("DAT").getContent();
		String strRcpDat = "";
		DateFormat formatter;
		// A null receipt date leaves the date part of the message empty.
		formatter = new SimpleDateFormat("dd/MM/yyyy");
		
		if (rcpDat != null)
			strRcpDat = formatter.format(rcpDat);
		
		// Example: final action "Store", series "X", number "12" yields "Store is done." followed
		// by "Receipt ref: X 12" and the date.
		String message = ev.getFinalAction().getHumanName() + " " + lng("is done.") + "\n" + lng("Receipt ref:") +
			" " + cashOthIn.ds("IDE").de("SER").getString("") + 
			" " + cashOthIn.ds("IDE").de("NBR").getString("") + " " + strRcpDat;
			
		KEndOfTransactionDialog dlg = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(DesktopMain.sharedInstance(), message, null);
		
		JCheckBox printDocument = new JCheckBox(lng("Print receipt"));		
		dlg.addSelectionComponent(printDocument);
		
		JCheckBox printDocumentCondensed = new JCheckBox(lng("Print receipt, condensed"));
		
		dlg.addSelectionComponent(printDocumentCondensed);
		   
		// The e-mail row is an outer page bound to vd, holding a check box and a pooled combo box.
		final KOuterPage mailPanel = new KOuterPage(vd);

		mailPanel.setLayout(new BorderLayout(15, 0));

		final JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
		
		mailPanel.add(BorderLayout.WEST, sendTo);

		final JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
		
		mailPanel.add(BorderLayout.CENTER, destinee);

		// A temporary field holds the typed address. addFacet binds the combo box to it with the
		// ANY35 format and a stored history of recipients.
		final DataField fld_destinee = mailPanel.tmp("fld_destinee");
		
		mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");

		dlg.addSelectionComponent(mailPanel);
		
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
		
		// The option and check box states are read only after the dialog has been shown.
		int option = dlg.getOption();
		
		// Full print fires 1075 with the INSTANCE_ID element from the server's result dataset as
		// source.
		if (printDocument.isSelected())
			cashOthIn.fire(new KernelEvent(ev.getServerEvent().getCurrentDataSet().ds("EVENT_RESULT_DATASET").de("INSTANCE_ID"), 1075));

		if (printDocumentCondensed.isSelected())
			cashOthIn.fire(new KernelEvent(cashOthIn, 1074));

if (sendTo.isSelected()) {
SendMailEvent sme = new SendMailEvent(cashOthIn);

// The recipient is whatever the temporary field holds; the subject and body are localized keys.
sme.addTo(fld_destinee.getString(""));
sme.setSubject(lng("Subject"));
sme.setContent(lng("Body"));
// A committed server event is passed with the attachment when available; otherwise only the
// document is attached.
if (ev.getServerEvent() instanceof CommitedServerEvent)
	sme.addAttachment(cashOthIn, (CommitedServerEvent) ev.getServerEvent());
else
	sme.addAttachment(cashOthIn);
	
cashOthIn.fire(sme);
}
		
		// Option 4 starts a fresh "New" operation on the same document class. It then also falls
		// into the close below.
		if (option == 4) {
			String ope = "New";
			String doc_class_name = D_cashOthIn.class.getName();

			StartOperationEvent soe = new StartOperationEvent(cashOthIn, doc_class_name, ope);
			
			cashOthIn.fire(soe);
		}

		// Only options 1 and 4 close the document; any other value leaves it open.
		if (option == 1 || option == 4) {
			cashOthIn.fire(new DoCloseEvent(ev.getDocument()));
		}		
	}

	public static String lng(String property) {
	     return IntlObj.createMessage("un.asyacc", property);
	}

}
