/*
 * Sets the PIN labels, visibility, enabled state and values on the main account page according to
 * the document's current operation. When the global property Client.AW.DecStd.SecrBrk is not "Y"
 * (in any case), all three PIN fields are hidden and their labels are blanked. Otherwise every PIN
 * value field is disabled first. "New", "Pin Change" and "Pin Reset" then each enable and label
 * their own fields, and the change and reset paths save the stored PIN into OLD and clear the
 * entry fields. Any other operation shows only the owner PIN. Each label or value change is
 * followed by changeOriginalContent, which makes the new content the field's original content.
 */
package un.accounts.MngCreAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;

import un.accounts.MngCreAcc.D_MngCreAcc;
import un.accounts.MngCreAcc.client.VD_MngCreAcc;
import un.accounts.MngCreAcc.client.VF_MngCreAcc;
import un.accounts.MngCreAcc.client.VP_MngCreAcc;
import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Rule to display the Pin Code fields according to the global configuration.
 * It changes the Pin Code labels and fields
 * according to the current operation (New, Pin Change, Pin Reset).
 *
 */
public class R_MngPinCodeFields extends Rule {
	private D_MngCreAcc doc;
	private VD_MngCreAcc vd;

	public R_MngPinCodeFields(D_MngCreAcc doc, VD_MngCreAcc vd) {
		this.doc=doc;
		this.vd=vd;
	}

	@Override
	public void apply( KernelEvent e ) {
		VisualForm vf=vd.getFormAtTabbedPane(VF_MngCreAcc.FORM_TITLE);
		// The rule acts only when the form is open in the tabbed pane and its first page is the
		// main account page.
		if(doc==null || vf==null)return;
		VisualPage vp=vf.getVisualPageAt(0);
		if(!(vp instanceof VP_MngCreAcc)) return;
		VP_MngCreAcc vpCre=(VP_MngCreAcc)vp;
		DataSet pinLabel = doc.ds("ACC").ds("OWN").ds("PIN").ds("LBL");
		DataSet pinValue = doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL");

		// Calling equalsIgnoreCase on the literal means a missing property counts as not "Y".
		if(!"Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty("Client.AW.DecStd.SecrBrk"))){
			//hide the PIN fields when the security break is not enabled
			vpCre.Fld_HolPin.setVisible(false);
			vpCre.Fld_NewPin.setVisible(false);
			vpCre.Fld_ConfirmPin.setVisible(false);
			pinLabel.de("PIN").setString(""); pinLabel.de("PIN").changeOriginalContent();
			pinLabel.de("NEW").setString(""); pinLabel.de("NEW").changeOriginalContent();
			pinLabel.de("CFM").setString(""); pinLabel.de("CFM").changeOriginalContent();
			return;
		}
		// disable all PIN value fields first
		pinValue.de("PIN").setEnabled(false);
		pinValue.de("NEW").setEnabled(false);
		pinValue.de("CFM").setEnabled(false);	

		// create operation label contents
		if(doc.getOperationClassName().equals("New")){

			// Sets relevant components enabled
			pinValue.de("NEW").setEnabled(true);
			pinValue.de("CFM").setEnabled(true);	

			pinLabel.de("PIN").setString(lng("Account owner PIN"));
			pinLabel.de("PIN").changeOriginalContent();
			pinLabel.de("NEW").setString(lng("New Account PIN"));
			pinLabel.de("NEW").changeOriginalContent();
			pinLabel.de("CFM").setString(lng("Confirm PIN"));
			pinLabel.de("CFM").changeOriginalContent();
			return;
		}
		
		if(doc.getOperationClassName().equals("Pin Change")){
			
			pinLabel.de("PIN").setString(lng("Old Account PIN"));
			pinLabel.de("PIN").changeOriginalContent();
			pinLabel.de("NEW").setString(lng("New Account PIN"));
			pinLabel.de("NEW").changeOriginalContent();
			pinLabel.de("CFM").setString(lng("Confirm PIN"));
			pinLabel.de("CFM").changeOriginalContent();
			
			// backup original pin content
			pinValue.de("OLD").copyFrom(pinValue.de("PIN"));
			pinValue.de("OLD").changeOriginalContent();
			
			pinValue.de("PIN").setEnabled(true);
			pinValue.de("PIN").setString("");
			pinValue.de("PIN").changeOriginalContent();
			pinValue.de("NEW").setEnabled(true);
			pinValue.de("NEW").setString("");
			pinValue.de("NEW").changeOriginalContent();
			pinValue.de("CFM").setEnabled(true);	
			pinValue.de("CFM").setString("");
			pinValue.de("CFM").changeOriginalContent();

			// Only the change and reset paths make NEW and CFM mandatory at data verification.
			pinValue.de("NEW").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
			pinValue.de("CFM").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);			
			return;
		} 
		
		if(doc.getOperationClassName().equals("Pin Reset")){
			
			// Reset leaves the PIN label as it is and keeps the PIN field disabled, since the
			// current PIN is not asked for.
			pinLabel.de("NEW").setString(lng("New Account PIN"));
			pinLabel.de("NEW").changeOriginalContent();
			pinLabel.de("CFM").setString(lng("Confirm PIN"));
			pinLabel.de("CFM").changeOriginalContent();
			
			// backup original pin content
			pinValue.de("OLD").copyFrom(pinValue.de("PIN"));
			pinValue.de("OLD").changeOriginalContent();
			
			// re-enable and clear the new PIN fields
			pinValue.de("NEW").setEnabled(true);
			pinValue.de("NEW").setString("");
			pinValue.de("NEW").changeOriginalContent();
			pinValue.de("CFM").setEnabled(true);	
			pinValue.de("CFM").setString("");
			pinValue.de("CFM").changeOriginalContent();

			pinValue.de("NEW").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
			pinValue.de("CFM").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);			
			return;
		} 
		
		// other operations: only the owner PIN is shown
		vpCre.Fld_NewPin.setVisible(false);
		vpCre.Fld_ConfirmPin.setVisible(false);
		pinLabel.de("PIN").setString(lng("Account owner PIN"));
		pinLabel.de("PIN").changeOriginalContent();
		pinLabel.de("NEW").setString(""); pinLabel.de("NEW").changeOriginalContent();
		pinLabel.de("CFM").setString(""); pinLabel.de("CFM").changeOriginalContent();		
	}

	/**
	 * Looks up the text in the un.asyacc message bundle.
	 */
	private static String lng(String property)  {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
