/*
 * Runs when an operation on the debiting document has finished. It shows an end-of-transaction
 * dialog offering to print the document or e-mail it, then acts on the ticked boxes and on the
 * option the dialog returns. The constructor takes the document from the visual document, so both
 * refer to the same document. Printing and mailing are fired before any close. Option 1 closes the
 * document. Option 4 closes it and then starts a new operation on the same document class.
 */
package un.accounts.DebitingCreAcc.client.rules;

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

import un.accounts.DebitingCreAcc.C_DebitingCreAcc;
import un.accounts.DebitingCreAcc.D_DebitingCreAcc;
import un.accounts.DebitingCreAcc.client.VD_DebitingCreAcc;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_DebitingCreAcc {
    private D_DebitingCreAcc doc;
    private VD_DebitingCreAcc vd;

    /**
     * The document is cast from the visual document, so vd must already hold a D_DebitingCreAcc or
     * construction fails with a ClassCastException.
     */
    public R_EndOfTransaction( VD_DebitingCreAcc vd ) {
        this.vd = vd;
        doc = (D_DebitingCreAcc) vd.getDocument();
    }

    public void apply( KernelEvent e ) {
        // The cast means this rule may only receive OperationDoneEvent; any other event type
        // throws here.
        OperationDoneEvent ev = (OperationDoneEvent) e;
        VisualForm vf = vd.getSelectedForm();
        KVisualPage vp = (KVisualPage) vf.getSelectedPage();
        // For a final action whose human name is "Save", the message is "Save " followed by the
        // localized "is done.".
        String message = ev.getFinalAction().getHumanName() + " " + lng( "is done." );
        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog( DesktopMain.sharedInstance(), message );
        JCheckBox printDocument = new JCheckBox( lng( "Print document" ) );
        dlg.addSelectionComponent( printDocument );
        KOuterPage mailPanel = new KOuterPage( vd );
        // The mail row puts the checkbox on the left and the address combo filling the rest, with
        // a 15-pixel horizontal gap.
        mailPanel.setLayout( new BorderLayout( 15, 0 ) );
        JCheckBox sendTo = new JCheckBox( lng( "e-Mail to:" ) );
        mailPanel.add( "West", sendTo );
        JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
        mailPanel.add( "Center", destinee );
        // The temporary field is bound to the combo through the facet, so whatever address is
        // picked or typed is read back from it after the dialog closes; the facet also keeps an
        // address history under "history_email_recievers".
        DataField fld_destinee = mailPanel.tmp( "fld_destinee" );
        mailPanel.addFacet( destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers" );
        dlg.addSelectionComponent( mailPanel );
        KEndOfTransactionDialogDisplayer.showKEndOfTransaction( dlg );
        // The option is read only after the displayer returns, and both checkboxes are evaluated
        // whatever that option is.
        int option = dlg.getOption();
        // Printing is requested by firing kernel event 1039 on the document.
        if ( printDocument.isSelected() ) doc.fire( new KernelEvent( doc, 1039 ) );
        if ( sendTo.isSelected() ) {
            SendMailEvent sme = new SendMailEvent( doc );
            // An unset address field yields the empty string as recipient.
            sme.addTo( fld_destinee.getString( "" ) );
            sme.setSubject( lng( "Subject" ) );
            sme.setContent( lng( "Body" ) );
            // A committed server event is attached alongside the document when available;
            // otherwise only the document is attached.
            if ( ev.getServerEvent() instanceof CommitedServerEvent )
                sme.addAttachment( doc, (CommitedServerEvent) ev.getServerEvent() );
            else sme.addAttachment( doc );
            doc.fire( sme );
        }

        // Any option other than 1 or 4 leaves the document open.
        if ( option == 1 ) doc.fire( new DoCloseEvent( ev.getDocument() ) );

        if ( option == 4 ) {
            doc.fire( new DoCloseEvent( ev.getDocument() ) );
            String ope = "New";
            doc.fire( new StartOperationEvent( doc, "un.accounts.DebitingCreAcc.D_DebitingCreAcc", ope ) );
        }
    }

    public static String lng( String p ) {
        return IntlObj.createMessage( "un.asyacc", p );
    }
}
