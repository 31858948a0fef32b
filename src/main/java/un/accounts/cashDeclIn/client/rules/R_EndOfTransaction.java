/*
 * Runs after an operation finishes and builds an end-of-transaction dialog that states the final
 * action and the receipt reference (IDE series, number and DAT). The dialog offers printing the
 * receipt, printing declarations when the document is simplified, and e-mailing to an address
 * chosen from a history combo. Once the dialog has been shown, each ticked option fires its event
 * in the order receipt, declarations, mail. The dialog's option code then decides whether to
 * close, switch to view, or close and start a new operation. The instance id used for printing
 * comes from the server event's EVENT_RESULT_DATASET.
 */
package un.accounts.cashDeclIn.client.rules;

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
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;
import so.kernel.core.interfaces.KNumberedDocumentInterface;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashDeclIn.client.VD_cashDeclIn;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_cashDeclIn {

	private D_cashDeclIn cashDeclIn;
	private VD_cashDeclIn vd;

	public R_EndOfTransaction(VD_cashDeclIn vd) {
		this.vd = vd;
		// The document is taken from vd once, so vd must already hold a D_cashDeclIn when the rule
		// is built.
		this.cashDeclIn = (D_cashDeclIn) vd.getDocument();
	}

	public void apply(KernelEvent e) {
		OperationDoneEvent ev = (OperationDoneEvent) e;
		VisualForm vf = vd.getSelectedForm();
		KVisualPage vp = (KVisualPage) vf.getSelectedPage();

		Date rcpDat = (Date) cashDeclIn.de("DAT").getContent();
		String strRcpDat = "";
		// A null DAT leaves the date part empty; otherwise it is written as day/month/four-digit
		// year.
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		if (rcpDat != null) {
			strRcpDat = formatter.format(rcpDat);
		}

		String message = ev.getFinalAction().getHumanName() + " " + lng("is done.") + "\n" + lng("Receipt ref:") + " " + cashDeclIn.ds("IDE").de("SER").getString("") + " "
				+ cashDeclIn.ds("IDE").de("NBR").getString("") + " " + strRcpDat;

		KEndOfTransactionDialog dlg = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(DesktopMain.sharedInstance(), message, null);

		JCheckBox printDocument = new JCheckBox(lng("Print receipt"));
		dlg.addSelectionComponent(printDocument);

		JCheckBox printSAD = new JCheckBox(lng("Print declaration(s) and release order(s)"));
		// The declarations box always exists but is added and preselected only for simplified
		// documents. Otherwise it stays unticked and its branch below is skipped.
		if (isSimplified(cashDeclIn)) {
			dlg.addSelectionComponent(printSAD);
			printSAD.setSelected(true);
		}

		// e-Mail Panel With combo
		KOuterPage mailPanel = new KOuterPage(vd);
		mailPanel.setLayout(new BorderLayout(15, 0));

		JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
		mailPanel.add(BorderLayout.WEST, sendTo);

		JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
		mailPanel.add(BorderLayout.CENTER, destinee);
		// This temporary field is bound to the combo, and its text becomes the mail recipient.
		DataField fld_destinee = mailPanel.tmp("fld_destinee");
		mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");

		dlg.addSelectionComponent(mailPanel);

		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);

		int option = dlg.getOption();

		if (printDocument.isSelected()) {
			cashDeclIn.fire(new KernelEvent(ev.getServerEvent().getCurrentDataSet().ds("EVENT_RESULT_DATASET").de("INSTANCE_ID"), 1080));
		}

		if (printSAD.isSelected()) {
			// The committed instance id is put into a clone of the document keys, which are then
			// passed to the print operation.
			DataSet keys = (DataSet) cashDeclIn.getKeys().clone();
			keys.de("INSTANCE_ID").tryToSetContent(ev.getServerEvent().getCurrentDataSet().ds("EVENT_RESULT_DATASET").de("INSTANCE_ID").getContent());
			cashDeclIn.fire(new StartOperationEvent(cashDeclIn, "un.accounts.cashDeclIn.D_cashDeclIn", "Print SAD and release order", keys));
		}

		if (sendTo.isSelected()) {
			SendMailEvent sme = new SendMailEvent(cashDeclIn);
			sme.addTo(fld_destinee.getString(""));
			sme.setSubject(lng("Subject"));
			sme.setContent(lng("Body"));

			// With a committed server event, the attachment is tied to that event; otherwise only
			// the document is attached.
			if (ev.getServerEvent() instanceof CommitedServerEvent) {
				sme.addAttachment(cashDeclIn, (CommitedServerEvent) ev.getServerEvent());
			} else {
				sme.addAttachment(cashDeclIn);
			}

			cashDeclIn.fire(sme);
		}

		// Option 1 closes the document, 2 retitles the window as a view, and 4 closes and starts a
		// "New" operation; other values do nothing here.
		if (option == 1) {
			cashDeclIn.fire(new DoCloseEvent(ev.getDocument()));
		}

		if (option == 2) {
			vd.setTitle(cashDeclIn.getDescription() + " - " + lng("View"));
		}

		if (option == 4) {
			cashDeclIn.fire(new DoCloseEvent(ev.getDocument()));
			String ope = "New";
			cashDeclIn.fire(new StartOperationEvent(cashDeclIn, "un.accounts.cashDeclIn.D_cashDeclIn", ope));
		}
	}

	private boolean isSimplified(DataSet doc) {
		String simplifiedSAD = GlobalConfigUtilities.getGlobalProperty("Client.jm.asysad.simplifiedSAD");
		// True only when simplifiedSAD is "Y" and some SAD row's trimmed normal.MOD equals typSAD
		// followed by typPRC; e.g. "A" and "B" match a MOD of " AB ".
		if ("Y".equals(simplifiedSAD)) {
			//Get model and profile and check they appear in the SADs
			String simplifiedModel = GlobalConfigUtilities.getGlobalProperty("Client.config.NonCommercial.typSAD") + GlobalConfigUtilities.getGlobalProperty("Client.config.NonCommercial.typPRC");
			KNumberedSubDataSet sads = (KNumberedSubDataSet) doc.ds("SAD");
			int totalSads = sads.countDocuments();
			for (int i = 1; i <= totalSads; i++) {
				KNumberedDocumentInterface sad = sads.getDocumentRank(i);
				String model = sad.ds("normal").de("MOD").getString("").trim();
				if (model.equals(simplifiedModel)) {
					return true;
				}
			}
		}
		return false;
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
