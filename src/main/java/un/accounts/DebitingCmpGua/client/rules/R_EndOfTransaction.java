/*
 * Handles an OperationDoneEvent by showing an end-of-transaction dialog with a print check box and
 * an e-mail panel whose address combo keeps a history, then acts on the selections once show
 * returns. Printing fires event 1039 and mailing fires a SendMailEvent with the document attached.
 * The dialog option then decides whether the document is closed, or closed and followed by a new
 * one.
 */
package un.accounts.DebitingCmpGua.client.rules;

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

import un.accounts.DebitingCmpGua.C_DebitingCmpGua;
import un.accounts.DebitingCmpGua.D_DebitingCmpGua;
import un.accounts.DebitingCmpGua.client.VD_DebitingCmpGua;

public class R_EndOfTransaction extends Rule implements C_DebitingCmpGua {
	private D_DebitingCmpGua doc;
	private VD_DebitingCmpGua vd;
	
	/**
	 * Constructor for R_EndOfTransaction.
	 */
	public R_EndOfTransaction(VD_DebitingCmpGua vd) {
		super();
		this.vd=vd;
		doc=(D_DebitingCmpGua)vd.getDocument();
	}

	/**
	 * @see so.kernel.core.Rule#apply(KernelEvent)
	 */
	public void apply(KernelEvent e) {
		// The cast requires this rule to be registered only for events that are OperationDoneEvent
		// instances; any other event throws ClassCastException here.
		OperationDoneEvent ev=(OperationDoneEvent)e;
		VisualForm vf=vd.getSelectedForm();
		KVisualPage vp = ((KVisualPage)vf.getSelectedPage());
		String message=(ev.getFinalAction().getHumanName())+" " + lng("is done.");
		KEndOfTransactionDialog dlg;
		dlg=new KEndOfTransactionDialog(DesktopMain.sharedInstance(),message);
		JCheckBox printDocument=new JCheckBox(lng("Print document"));
		dlg.addSelectionComponent(printDocument);
		
		KOuterPage mailPanel=new KOuterPage(vd);
		
		mailPanel.setLayout(new BorderLayout(15,0));
		
		JCheckBox sendTo= new JCheckBox(lng("e-Mail to:"));
		
		mailPanel.add(BorderLayout.WEST,sendTo);
		JComboBox destinee=KOuterPage.getComboBoxPool().getKComboBox();
		
		mailPanel.add(BorderLayout.CENTER,destinee);
		
		// The address lives in the panel's temporary field fld_destinee, bound to the combo by
		// addFacet below, so it is read back from that field rather than from the combo itself.
		DataField fld_destinee=mailPanel.tmp("fld_destinee");
		
		mailPanel.addFacet(destinee,fld_destinee,KVisualDocument.fmt_ANY35(),"history_email_recievers");
		
		dlg.addSelectionComponent(mailPanel);

		dlg.show();
		int option=dlg.getOption();

		// Print and mail are independent choices and both are fired before any close event below.
		if(printDocument.isSelected()) {
			// print event
			doc.fire(new KernelEvent(doc,1039));
		}
		
		if(sendTo.isSelected()) {
			SendMailEvent sme=new SendMailEvent(doc);
			sme.addTo(fld_destinee.getString(""));
			sme.setSubject(lng("Subject"));
			sme.setContent(lng("Body"));
			
			// A committed server event is passed along with the document; any other server event,
			// including null, uses the document-only overload.
			if(ev.getServerEvent() instanceof CommitedServerEvent ) 
				sme.addAttachment(doc,(CommitedServerEvent)ev.getServerEvent());
			else
				sme.addAttachment(doc);
			
			doc.fire(sme);
		}
		
		// 1: close
		if(option==1 ) {
			doc.fire(new DoCloseEvent(ev.getDocument()));
		}
		
		// 4: close and start a new document
		if(option==4 ) {
			doc.fire(new DoCloseEvent(ev.getDocument()));
			String ope="New";
			doc.fire(new StartOperationEvent(doc,"un.accounts.DebitingCmpGua.D_DebitingCmpGua",ope));
		}
	}
	
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
