/*
 * Handles the end of a closing-balance operation, triggered by the operation-done event. If the
 * final action id is anything other than 258 or 262, the document is simply closed. Otherwise the
 * receipt reference (year, series, number) is read from the server's RES data set and shown in an
 * end-of-transaction dialog. The dialog offers print, condensed print and an e-mail panel built on
 * a KOuterPage. After it returns, the user's choices become events fired on the document in a
 * fixed order: print, condensed print, mail, then close or close-and-restart depending on the
 * option the dialog reports.
 */
package un.accounts.closingBalance.client.rules;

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
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;

import un.accounts.closingBalance.C_ClosingBalance;
import un.accounts.closingBalance.D_ClosingBalance;
import un.accounts.closingBalance.client.VD_ClosingBalance;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_ClosingBalance {

    /**
     * Document that DAT is read from and that receives every follow-up event; it is taken from vd
     * in the constructor, so vd must already hold a D_ClosingBalance or the cast fails.
     */
    private D_ClosingBalance ClosingBalance;
    private VD_ClosingBalance vd; //this is to get a VP and thus an outerPage

    public R_EndOfTransaction(VD_ClosingBalance vd) {
        this.vd = vd;
        ClosingBalance = (D_ClosingBalance)vd.getDocument();
    }

    /**
     * Expects an OperationDoneEvent; any other KernelEvent makes the cast throw.
     */
    public void apply(KernelEvent e) {
        OperationDoneEvent ev = (OperationDoneEvent)e;

        VisualForm vf = vd.getSelectedForm();
        KVisualPage vp = (KVisualPage)vf.getSelectedPage();

        Date rcpDat = (Date)ClosingBalance.de("DAT").getContent();
        String strRcpDat = "";
        // the format used for printing the rcpDat
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        if (rcpDat != null) { strRcpDat = formatter.format(rcpDat); }
     
        // Only final actions with id 258 or 262 go on to the receipt dialog; any other id closes
        // the document at once and never reads RES, so those actions need not return a result.
        int res = ev.getFinalAction().getID();
        if (res != 258 && res != 262) {
            ClosingBalance.fire(new DoCloseEvent(ev.getDocument()));
            return;
        }
        // Missing receipt values fall back to empty strings and 0, so a reply without IDE values
        // yields a reference line of just spaces and 0.
        DataSet result = ev.getServerEvent().getCurrentDataSet().ds("RES");
        String year = result.ds("IDE").de("YEA").getString("");
        int rcpNbr = result.ds("IDE").de("NBR").getInt(0);
        String rcpSer = result.ds("IDE").de("SER").getString("");

        // With series A and number 17 the second line reads "Receipt ref:" followed by the year,
        // then "A 17"; the first line starts with the action's human name.
        String message =
            ev.getFinalAction().getHumanName() + " " + lng("is done.") +
            "\n" + lng("Receipt ref:") + " " + year + " " + rcpSer + " " + rcpNbr;

        // The dialog is parented to the shared desktop frame; every check box is added before it
        // is shown, and their states are read only after showKEndOfTransaction returns.
        KEndOfTransactionDialog dlg =
            KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog
            (DesktopMain.sharedInstance(), message, null);
        JCheckBox printDocument = new JCheckBox(lng("Print receipt"));
        dlg.addSelectionComponent(printDocument);

        JCheckBox printDocumentCondensed = new JCheckBox(lng("Print receipt, condensed"));
        dlg.addSelectionComponent(printDocumentCondensed);


        /*To add e-Mail enterer/ chooser facet to "outer page"*/
        KOuterPage mailPanel = new KOuterPage(vd);
        mailPanel.setLayout(new BorderLayout(15, 0));
        JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
        mailPanel.add(BorderLayout.WEST, sendTo);
        JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
        mailPanel.add(BorderLayout.CENTER, destinee);
        // The combo box is bound through addFacet to the temporary field fld_destinee with the
        // fmt_ANY35 format and the history_email_recievers key; the recipient is later read from
        // this field, not from the combo box.
        DataField fld_destinee = mailPanel.tmp("fld_destinee");
        mailPanel.addFacet(destinee, fld_destinee,
                           KVisualDocument.fmt_ANY35(),
                           "history_email_recievers");

        dlg.addSelectionComponent(mailPanel);
        
        KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);

        int option = dlg.getOption();

        // Print and condensed print are independent: ticking both fires event 1035 and then event
        // 1034 on the document.
        if (printDocument.isSelected()) {
            ClosingBalance.fire(new KernelEvent(ev.getServerEvent().getCurrentDataSet().ds("EVENT_RESULT_DATASET").de("INSTANCE_ID"),
                                                1035));
        }
        
        if (printDocumentCondensed.isSelected()) {
        	ClosingBalance.fire(new KernelEvent(ClosingBalance,
        			1034));
        }
        
        if (sendTo.isSelected()) {
        	
        	// The attachment depends on the server event type: a CommitedServerEvent is attached
        	// together with the document, otherwise only the document is attached; an empty
        	// recipient field adds an empty address.
        	SendMailEvent sme = new SendMailEvent(ClosingBalance);
        	sme.addTo(fld_destinee.getString(""));
        	sme.setSubject(lng("Subject"));
        	sme.setContent(lng("Body"));
        	
        	if (ev.getServerEvent() instanceof CommitedServerEvent)
        		sme.addAttachment(ClosingBalance, (CommitedServerEvent)ev.getServerEvent());
        	else
        		sme.addAttachment(ClosingBalance);

        	ClosingBalance.fire(sme);
        }

        // Options 1 and 4 both close the document, and 4 also fires a StartOperationEvent for
        // D_ClosingBalance named "Close balance" right after the close; any other option leaves
        // the document open.
        if (option == 1) {
            ClosingBalance.fire(new DoCloseEvent(ev.getDocument()));

        }

        if (option == 4) {
            ClosingBalance.fire(new DoCloseEvent(ev.getDocument()));
            String ope = "Close balance";
            ClosingBalance.fire(new StartOperationEvent(
                ClosingBalance, "un.accounts.closingBalance.D_ClosingBalance", ope));
        }
    }

    /**
     * Every user-facing string in this rule goes through this lookup in the un.asyacc message
     * bundle.
     */
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }


}
