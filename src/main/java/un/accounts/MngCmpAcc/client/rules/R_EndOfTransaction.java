/*
 * Runs when an operation finishes. It shows an end-of-transaction dialog offering to print the
 * document and to e-mail it to an address picked from a combo box backed by a history, then acts
 * on the choices. Printing and mailing are fired as events on the document. The dialog's option
 * decides whether the document is only closed, or closed and restarted with a "New" operation.
 */
package un.accounts.MngCmpAcc.client.rules;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.KOuterPage;
import so.kernel.client.KVisualDocument;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VD_MngCmpAcc;

/**
 * Page be cleaned up after if you want to close or create a new one, we also send mail here.<br>
*
 */
public class R_EndOfTransaction extends Rule implements C_MngCmpAcc {
		
	private D_MngCmpAcc doc;
	private VD_MngCmpAcc vd;
	
	public R_EndOfTransaction(VD_MngCmpAcc vd) {
		//Create Rule
		this.vd = vd;
		// The document is taken once from the visual document at construction and used for every
		// event fired later.
		this.doc = (D_MngCmpAcc)vd.getDocument();
	}
	
	public void apply(KernelEvent e) {
     //On close, you call end of transaction  dialog.
     //message is the one to print.
     OperationDoneEvent ev = (OperationDoneEvent) e;
     ev.getFinalAction();
     // Builds the dialog text from the finished action's human name plus the translated suffix; an
     // action named X gives "X is done.".
     String message = ev.getFinalAction().getHumanName() + " " +lng("is done.");
     //Message appears in Dialog is displayed before close
     KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(),message);
          
     // First option "Print" checkbox
     JCheckBox printDocument = new JCheckBox(lng("Print document"));
     dlg.addSelectionComponent(printDocument);
     
     // Mail panel
	 KOuterPage mailPanel = new KOuterPage(vd);
	 mailPanel.setLayout(new BorderLayout(15, 0));
	 
	 // Final mail selection
	 JCheckBox sendTo = new JCheckBox(VD_MngCmpAcc.lng("e-Mail to:"));
	 mailPanel.add("West", sendTo);
	
	 JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
	 mailPanel.add("Center", destinee);
	  
	 // add the faced destination m-ail addresses
	 DataField fld_destinee = mailPanel.tmp("fld_destinee");
	 // Binds the combo box to the temporary field fld_destinee through a facet keyed to
	 // "history_email_recievers", so the chosen address is read back from that field when the mail
	 // is built.
	 mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers" );
	
	 dlg.addSelectionComponent(mailPanel);

	 dlg.show();
          
     // The option and both checkbox states are read only after show() returns.
     int option = dlg.getOption();
     
     //Print document in case print document activated
     if(printDocument.isSelected())
        	doc.fire(new KernelEvent(doc, 1034) );
    
     if( sendTo.isSelected() ) {
    	 //Send Mail event fired.
			SendMailEvent  sme = new SendMailEvent ( doc );
			// The recipient is the field's text, or an empty string when nothing was chosen.
			sme.addTo ( fld_destinee.getString("") );
			sme.setSubject (lng("Subject"));
			sme.setContent (lng("Body"));

			// When the operation's server event was a commit, it is attached alongside the
			// document; otherwise only the document is attached.
			if ( ev.getServerEvent() instanceof CommitedServerEvent ) {
				sme.addAttachment ( doc , ( CommitedServerEvent ) ev.getServerEvent() );
			} else {
				sme.addAttachment ( doc );
			}
			doc.fire(sme);
     }

			
     //we want to close so do the close event.
     if (option == 1)
      doc.fire(new DoCloseEvent(ev.getDocument()));
      
      //close and for creation for "NEW" procedure Option
     if (option == 4){
      // Option 4 closes the current document before starting a new operation for the same document
      // class.
      doc.fire(new DoCloseEvent(ev.getDocument()));
  
      String ope = "New";
      doc.fire(new StartOperationEvent(doc, "un.accounts.MngCmpAcc.D_MngCmpAcc", ope));	
    }
}
	 public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	 }
}
