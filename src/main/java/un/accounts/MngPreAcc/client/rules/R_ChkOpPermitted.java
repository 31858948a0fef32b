package un.accounts.MngPreAcc.client.rules;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.MngPreAcc.C_MngPreAcc;
import un.accounts.MngPreAcc.client.VD_MngPreAcc;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.util.AWError;

/**
 * For Update, Direct Delete, Activate and Suspend operations, gives an error when the record
 * has already expired (end-date). Updates need an end date after today, and a direct delete
 * needs a start date after today.
 */
public class R_ChkOpPermitted extends Rule implements C_MngPreAcc, AWError
{
	private transient Document doc = null;

	public R_ChkOpPermitted(Document d)
	{
		doc = d;
	}

	public void apply(KernelEvent e)
	{
		Date todaysDate = null;

		if (!doc.getOperationClassName().equals("Update") && !doc.getOperationClassName().equals("Direct Delete")
		  && !doc.getOperationClassName().equals("Activate") && !doc.getOperationClassName().equals("Suspend"))
			return;

		if (doc != null)
		{
			DateFormat f = new SimpleDateFormat("dd/MM/yyyy");
			ServerDate s_date = new ServerDate();
			s_date.initServerDate(doc, e);
			String todaysDateString = f.format(s_date);

			try
			{
				todaysDate = f.parse(todaysDateString);
			} catch (Exception ex)
			{
				return;
			}

			DataSet dat = doc.ds("ACC").ds("DAT");
			Date validToDate = (Date) dat.de("END").getContent();
			Date validFromDate = (Date) dat.de("BEG").getContent();

			if (validToDate != null)
			{
				// check if record has already expired
				if (validToDate.before(todaysDate))
				{
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR:") + " " + lng("This record has already expired"));
					e.consume();

					return;
				}

				// Updates only allowed on records ending after today
				if (doc.getOperationClassName().equals("Update") && !validToDate.after(todaysDate))
				{
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR:") + " " + lng("Updates only permitted on records with an end date of at least tomorrow"));
					e.consume();

					return;
				}
			}

			// Cannot direct delete a current record
			if (validFromDate != null)
			{
				if (doc.getOperationClassName().equals("Direct Delete") && !validFromDate.after(todaysDate))
				{
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR:") + " " + VD_MngPreAcc.lng(AWError.genErrorFromServer2[18]));
					e.consume();

					return;
				}
			}
		}
	}

	public static String lng(String mp)
	{
		return IntlObj.createMessage("un.asyacc", mp);
	}
}
