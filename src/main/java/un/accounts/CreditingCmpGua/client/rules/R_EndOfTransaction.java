package un.accounts.CreditingCmpGua.client.rules;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.KOuterPage;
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

import un.accounts.CreditingCmpGua.C_CreditingCmpGua;
import un.accounts.CreditingCmpGua.D_CreditingCmpGua;
import un.accounts.CreditingCmpGua.client.VD_CreditingCmpGua;

/**
 * R_EndOfTransaction is the client rule class.
 * This class pops up a dialog after the transaction is done
 */
public class R_EndOfTransaction extends Rule implements C_CreditingCmpGua {

    private D_CreditingCmpGua doc;
    private VD_CreditingCmpGua vd;

    /**
     * Constructor
     * @param vd CreditingCmpGua visual document
     */
    public R_EndOfTransaction(VD_CreditingCmpGua vd) {
        this.vd = vd;
        // The data document is taken from the visual document once, when the rule is created.
        doc = (D_CreditingCmpGua)vd.getDocument();
    }

    /**
     * Performs the function of the rule.
     *
     * @param e the triggering event.
     */
    public void apply(KernelEvent e) {

        OperationDoneEvent ev = (OperationDoneEvent)e;
        int option;

        VisualForm vf = vd.getSelectedForm();
        // The dialog below does not use the selected page.
        KVisualPage vp = (KVisualPage)vf.getSelectedPage();

        // The message combines the action's display name with a translated suffix, for example
        // "Store is done.".
        String message = ev.getFinalAction().getHumanName() + " " + lng("is done.");

        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message);

        // adding printing facility
        JCheckBox printDocument = new JCheckBox(lng("Print document"));
        dlg.addSelectionComponent(printDocument);

        // adding mail facility
        KOuterPage mailPanel = new KOuterPage(vd);
        mailPanel.setLayout(new BorderLayout(15, 0));

        JCheckBox sendTo=new JCheckBox(lng("e-Mail to:"));
        mailPanel.add("West",sendTo);

        // The mail address combo comes from a shared pool, and its history list is stored under
        // history_email_recievers.
        JComboBox destinee=KOuterPage.getComboBoxPool().getKComboBox();
        mailPanel.add("Center",destinee);

        // The mail address is kept in a temporary field on the panel, not in the document data.
        DataField fld_destinee=mailPanel.tmp("fld_destinee");

        mailPanel.addFacet(destinee,fld_destinee,KVisualDocument.fmt_ANY35(),"history_email_recievers");

        dlg.addSelectionComponent(mailPanel);

        // The dialog is modal here, so the user's choices are read only after it closes.
        dlg.show();
        option = dlg.getOption();

        if (printDocument.isSelected()) {
            // Event 1039 is the event bound to the print rule in the document class.
            doc.fire(new KernelEvent(doc, 1039));
        }
        if (sendTo.isSelected()) {
            SendMailEvent sme=new SendMailEvent(doc);
            sme.addTo(fld_destinee.getString(""));
            sme.setSubject(lng("Subject"));
            sme.setContent(lng("Body"));
            // After a committed server event the attachment is built with that event as well.
            if(ev.getServerEvent() instanceof CommitedServerEvent)
                sme.addAttachment(doc,(CommitedServerEvent)ev.getServerEvent());
            else
                sme.addAttachment(doc);
            doc.fire(sme);
        }

        // option 1 closes the document, option 4 closes it and starts a new one
        if (option == 1) {
            // Option 1 closes the document only; option 4 also starts a new "New" operation.
            doc.fire(new DoCloseEvent(ev.getDocument()));
        }
        if (option == 4) {
            doc.fire(new DoCloseEvent(ev.getDocument()));
            String ope = "New";
            doc.fire(new StartOperationEvent(doc, "un.accounts.CreditingCmpGua.D_CreditingCmpGua", ope));
        }
    }

    /**
     * A wrapper to instantiate an I18N object, to provide access to language resources.
     * @return msg_lng the string representing a language resource.
     * @param property the string containing the message to process.
     */
    public static String lng (String property) {
        return IntlObj.createMessage("un.asyacc",property);
    }
}
