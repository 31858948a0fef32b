package un.accounts.MngPreAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;

import un.accounts.MngPreAcc.D_MngPreAcc;
import un.accounts.MngPreAcc.client.VD_MngPreAcc;
import un.accounts.MngPreAcc.client.VF_MngPreAcc;
import un.accounts.MngPreAcc.client.VP_MngPreAcc;
import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Sets up the PIN fields and their labels for the current operation. When account PINs are
 * switched off globally, the PIN fields are hidden.
 *
 * For Pin Change and Pin Reset, the current PIN is copied to the hidden old PIN field, the
 * entry fields are cleared and the New and Confirm PIN fields become mandatory.
 */
public class R_MngPinCodeFields extends Rule
{
	private D_MngPreAcc doc;
	private VD_MngPreAcc vd;

	/**
	 * Creates a new R_MngPinCodeFields object.
	 *
	 * @param d D_MngPreAcc
	 * @param v VD_MngPreAcc
	 */
	public R_MngPinCodeFields(D_MngPreAcc d, VD_MngPreAcc v)
	{
		doc = d;
		vd = v;
	}

	/**
	 * Enables, labels and clears the PIN fields for the current operation.
	 *
	 * @param e KernelEvent
	 */
	public void apply(KernelEvent e)
	{
		VisualForm vf = vd.getFormAtTabbedPane(VF_MngPreAcc.FORM_TITLE);

		if ((doc == null) || (vf == null))
		{
			return;
		}

		VisualPage vp = vf.getVisualPageAt(0);

		if (vp instanceof VP_MngPreAcc)
		{
			VP_MngPreAcc vpPre = (VP_MngPreAcc) vp;
			DataSet pinLabel = doc.ds("ACC").ds("OWN").ds("PIN").ds("LBL");
			DataSet pinValue = doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL");

			// First check if Account PIN is turned on (globally)
			if (!"Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty("Client.AW.DecStd.SecrBrk")))
			{
				vpPre.Fld_HolPin.setVisible(false);
				vpPre.Fld_NewPin.setVisible(false);
				vpPre.Fld_ConfirmPin.setVisible(false);

				pinLabel.de("PIN").setString("");
				pinLabel.de("PIN").changeOriginalContent();
				pinLabel.de("NEW").setString("");
				pinLabel.de("NEW").changeOriginalContent();
				pinLabel.de("CFM").setString("");
				pinLabel.de("CFM").changeOriginalContent();
			} else
			{
				pinValue.de("PIN").setEnabled(false);
				pinValue.de("NEW").setEnabled(false);
				pinValue.de("CFM").setEnabled(false);

				// Now check if it is a "New" operation
				if (doc.getOperationClassName().equals("New"))
				{
					pinValue.de("NEW").setEnabled(true);
					pinValue.de("CFM").setEnabled(true);

					pinLabel.de("PIN").setString(lng("Account owner PIN"));
					pinLabel.de("PIN").changeOriginalContent();
					pinLabel.de("NEW").setString(lng("New Account PIN"));
					pinLabel.de("NEW").changeOriginalContent();
					pinLabel.de("CFM").setString(lng("Confirm PIN"));
					pinLabel.de("CFM").changeOriginalContent();
				} else if (doc.getOperationClassName().equals("Pin Change"))
				{
					pinLabel.de("PIN").setString(lng("Old Account PIN"));
					pinLabel.de("PIN").changeOriginalContent();
					pinLabel.de("NEW").setString(lng("New Account PIN"));
					pinLabel.de("NEW").changeOriginalContent();
					pinLabel.de("CFM").setString(lng("Confirm PIN"));
					pinLabel.de("CFM").changeOriginalContent();

					pinValue.de("OLD").copyFrom(pinValue.de("PIN")); // Copy old pin to hidden old pin...
					pinValue.de("OLD").changeOriginalContent();

					pinValue.de("PIN").setEnabled(true); // Enable users to enter the old pin
					pinValue.de("PIN").setString(""); // Set old pin blank
					pinValue.de("PIN").changeOriginalContent();
					pinValue.de("NEW").setEnabled(true);
					pinValue.de("NEW").setString(""); // Set new pin blank
					pinValue.de("NEW").changeOriginalContent();
					pinValue.de("CFM").setEnabled(true);
					pinValue.de("CFM").setString(""); // set confirm new pin to blank
					pinValue.de("CFM").changeOriginalContent();

					// add relevant rules
					pinValue.de("NEW").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
					pinValue.de("CFM").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
				} else if (doc.getOperationClassName().equals("Pin Reset"))
				{
					pinLabel.de("NEW").setString(lng("New Account PIN"));
					pinLabel.de("NEW").changeOriginalContent();
					pinLabel.de("CFM").setString(lng("Confirm PIN"));
					pinLabel.de("CFM").changeOriginalContent();

					pinValue.de("OLD").copyFrom(pinValue.de("PIN")); // Copy old pin to hidden old pin...
					pinValue.de("OLD").changeOriginalContent();

					pinValue.de("NEW").setEnabled(true);
					pinValue.de("NEW").setString(""); // Set new pin blank
					pinValue.de("NEW").changeOriginalContent();
					pinValue.de("CFM").setEnabled(true);
					pinValue.de("CFM").setString(""); // set confirm new pin to blank
					pinValue.de("CFM").changeOriginalContent();

					// add relevant rules
					pinValue.de("NEW").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
					pinValue.de("CFM").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
				} else
				{
					vpPre.Fld_NewPin.setVisible(false);
					vpPre.Fld_ConfirmPin.setVisible(false);

					pinLabel.de("PIN").setString(lng("Account owner PIN"));
					pinLabel.de("PIN").changeOriginalContent();
					pinLabel.de("NEW").setString("");
					pinLabel.de("NEW").changeOriginalContent();
					pinLabel.de("CFM").setString("");
					pinLabel.de("CFM").changeOriginalContent();
				}
			}
		}
	}

	private static String lng(String mp)
	{
		return IntlObj.createMessage("un.asyacc", mp);
	}
}
