/*
 * Checks the PIN entries under ACC/OWN/PIN/VAL for the New, Pin Change and Pin Reset operations,
 * and lets every other operation pass. Failures are reported with setError on the fields involved.
 * Entered values are plain text while OLD holds a hash, so entries are run through
 * AsyMD5Sum.computeMd5Sum before they are compared with it. Nothing is written back; R_GenPin
 * repeats these tests and stores the hashes.
 */
package un.accounts.MngPreAcc.client.rules;

import java.security.NoSuchAlgorithmException;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.accounts.MngPreAcc.D_MngPreAcc;
import un.kernel.util.AsyMD5Sum;

/**
 * Validates the PIN for "New", "Pin Change" and "Pin Reset".
 *
 */
public class R_ChkPin extends Rule
{
	private D_MngPreAcc doc;

	/**
	 * Creates a new R_ChkPin object.
	 *
	 * @param d D_MngPreAcc
	 */
	public R_ChkPin(D_MngPreAcc d)
	{
		doc = d;
	}

	/**
	 * Checks the entered PINs against each other and against the previous PIN.
	 *
	 * @param e KernelEvent
	 */
	public void apply(KernelEvent e)
	{
		if (doc == null)
		{
			return;
		}

		try
		{
			if (doc.getOperationClassName().equals("New"))
			{
				DataSet pinValue = doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL");

				String newPin = pinValue.de("NEW").getString("");
				String confirmPin = pinValue.de("CFM").getString("");

				// New has no earlier PIN to compare against, so the only test is that the two
				// entries agree.
				if (!newPin.equals(confirmPin))
				{
					// Both entry fields are flagged so the user sees which pair disagrees.
					MessageDestination md = getList(new MessageDestination[] { doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("NEW"), doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("CFM") });

					setError(md, lng("New and Confirm PIN does not match!"), e);
				}
			} else if (doc.getOperationClassName().equals("Pin Change"))
			{
				DataSet pinValue = doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL");

				String oldPin = pinValue.de("OLD").getString("");
				String pinCode = pinValue.de("PIN").getString("");
				String newPin = pinValue.de("NEW").getString("");
				String confirmPin = pinValue.de("CFM").getString("");

				// R_MngPinCodeFields copies PIN into OLD when the form is prepared, so OLD holds
				// the stored hash and the typed old PIN must be hashed before comparing.
				pinCode = AsyMD5Sum.computeMd5Sum(pinCode);

				if (pinCode.equals(oldPin))
				{
					if (newPin.equals(confirmPin))
					{
						newPin = AsyMD5Sum.computeMd5Sum(newPin);

						// The new PIN is hashed only once it matches its confirmation, and it is
						// rejected if it hashes to the current PIN.
						if (newPin.equals(oldPin))
						{
							MessageDestination md = getList(new MessageDestination[] { doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("NEW"), doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("CFM") });

							setError(md, lng("New PIN cannot be the same as previous PIN"), e);
						}
					} else
					{
						MessageDestination md = getList(new MessageDestination[] { doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("NEW"), doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("CFM") });

						setError(md, lng("New and Confirm PIN does not match!"), e);
					}
				} else
				{
					// Only the old-PIN field is flagged, because the new entries have not been
					// checked yet.
					setError(doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("PIN"), lng("Old PIN does not match previous PIN!"), e);
				}
			} else if (doc.getOperationClassName().equals("Pin Reset"))
			{
				DataSet pinValue = doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL");

				String oldPin = pinValue.de("OLD").getString("");
				String pinCode = pinValue.de("PIN").getString("");
				String newPin = pinValue.de("NEW").getString("");
				String confirmPin = pinValue.de("CFM").getString("");

				pinCode = AsyMD5Sum.computeMd5Sum(pinCode);

				// Unlike Pin Change, a reset does not ask for the old PIN: the entries must still
				// agree and must differ from OLD.
				if (newPin.equals(confirmPin))
				{
					newPin = AsyMD5Sum.computeMd5Sum(newPin);

					if (newPin.equals(oldPin))
					{
						MessageDestination md = getList(new MessageDestination[] { doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("NEW"), doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("CFM") });

						setError(md, lng("New PIN cannot be the same as previous PIN"), e);
					}
				} else
				{
					MessageDestination md = getList(new MessageDestination[] { doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("NEW"), doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("CFM") });

					setError(md, lng("New and Confirm PIN does not match!"), e);
				}
			}
		} catch (NoSuchAlgorithmException e1)
		{
			// A missing hash algorithm is only printed. No error is set, so in that case this rule
			// blocks nothing.
			e1.printStackTrace();
		}
	}

	private static String lng(String mp)
	{
		return IntlObj.createMessage("un.asyacc", mp);
	}
}
