/*
 * After an operation completes, this rule shows the end-of-transaction dialog with the action name
 * and the receipt reference, built from IDE.SER, IDE.NBR and DAT formatted as dd/MM/yyyy. Before
 * the dialog is shown, it adds two print check boxes and an e-mail panel. After the dialog
 * returns, it acts on each choice independently: event 1075 for a receipt, event 1074 for a
 * condensed receipt, and a SendMailEvent for the recipient typed or picked in the combo box. Last,
 * it closes the document or closes it and starts a new operation, depending on the dialog option.
 */
package un.accounts.cashOthOut.client.rules;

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

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.D_cashOthOut;
import un.accounts.cashOthOut.client.VD_cashOthOut;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_cashOthOut {

  public R_EndOfTransaction(VD_cashOthOut vd) {
    this.vd = vd;
    // The document is taken from the visual document once, at construction.
    this.cashOthOut = (D_cashOthOut)vd.getDocument();
  }

  public void apply(KernelEvent e) {
    OperationDoneEvent ev = (OperationDoneEvent)e;
    VisualForm vf = vd.getSelectedForm();
    KVisualPage vp = (KVisualPage)vf.getSelectedPage();
    Date rcpDat = (Date)cashOthOut.de("DAT").getContent();
    String strRcpDat = "";
    DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

    // A null DAT leaves the date empty; with SER "A" and NBR "12" the line reads "Receipt ref: A
    // 12 " with a trailing space.
    if (rcpDat != null) {
      strRcpDat = formatter.format(rcpDat);
    }
    String message = ev.getFinalAction().getHumanName() + " " +
                     lng("is done.") + "\n" +
                     lng("Receipt ref:") + " " +
                     cashOthOut.ds("IDE").de("SER").getString("") + " " +
                     cashOthOut.ds("IDE").de("NBR").getString("") + " " +
                     strRcpDat;
    KEndOfTransactionDialog dlg = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(DesktopMain.sharedInstance(), message, null);

    // add a JCheckBox as an additional component. The box must be added BEFORE show
    // add the additional components
    JCheckBox printDocument = new JCheckBox(lng("Print receipt"));

    dlg.addSelectionComponent(printDocument);

    JCheckBox printDocumentCondensed = new JCheckBox(lng("Print receipt, condensed"));

    dlg.addSelectionComponent(printDocumentCondensed);

    // The mail row puts the check box on the left and lets the combo box fill the rest, with a
    // 15-pixel gap.
    KOuterPage mailPanel = new KOuterPage(vd);
    mailPanel.setLayout(new BorderLayout(15, 0));

    JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
    mailPanel.add(BorderLayout.WEST, sendTo);
    JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
    mailPanel.add(BorderLayout.CENTER, destinee);
    // The temporary field fld_destinee is bound to the combo box, so its string is the recipient
    // address read when mail is sent.
    DataField fld_destinee = mailPanel.tmp("fld_destinee");
    mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");

    dlg.addSelectionComponent(mailPanel);

    // make the dialog box visible
    KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
    // get the option selected by the user in the dialog box
    int option = dlg.getOption();
    // print the doc if requested
    if (printDocument.isSelected()) {
      // The receipt print event uses the INSTANCE_ID field from the server's EVENT_RESULT_DATASET
      // as its source; R_PrintOutReceipt is registered for 1075 in DC_cashOthOut.
      cashOthOut.fire(new KernelEvent(ev.getServerEvent().getCurrentDataSet().ds("EVENT_RESULT_DATASET").de("INSTANCE_ID"),
        1075));
    }
    // condensed print of the receipt if requested
    if (printDocumentCondensed.isSelected()) {
      // The condensed print uses the document itself as the event source.
      cashOthOut.fire(new KernelEvent(cashOthOut, 1074));
    }

    if (sendTo.isSelected()) {
      SendMailEvent sme = new SendMailEvent(cashOthOut);
      sme.addTo(fld_destinee.getString(""));
      sme.setSubject(lng("Subject"));
      sme.setContent(lng("Body"));

      // A committed server event is attached along with the document when available; otherwise
      // only the document is attached.
      if (ev.getServerEvent() instanceof CommitedServerEvent) {
        sme.addAttachment(cashOthOut, (CommitedServerEvent)ev.getServerEvent());
      } else {
        sme.addAttachment(cashOthOut);
      }
      cashOthOut.fire(sme);
    }
    // close the doc, and start a new transaction, as requested by the user
    if (option == 1) {
      cashOthOut.fire(new DoCloseEvent(ev.getDocument()));
    }

    // Option 4 closes and then starts a fresh "New" operation on D_cashOthOut by class name; any
    // option other than 1 or 4 leaves the document open.
    if (option == 4) {
      cashOthOut.fire(new DoCloseEvent(ev.getDocument()));
      String ope = "New";
      cashOthOut.fire(new StartOperationEvent(cashOthOut, "un.accounts.cashOthOut.D_cashOthOut", ope));
    }
  }

  private VD_cashOthOut vd;
  private D_cashOthOut cashOthOut;
  public static String lng(String property) {
    return IntlObj.createMessage("un.asyacc", property);
  }
}
