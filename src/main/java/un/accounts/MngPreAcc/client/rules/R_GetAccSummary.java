/*
 * Fetches an account's summary lines for a date range from the server and shows them in the
 * Account Summary table. It first validates the ACC/SUM/DAT dates and empties the table. It then
 * sends the account code and dates in a fresh DataSet through doc.applyMiddleEvent with code 3034.
 * The debit and credit columns of the returned RES string matrix are formatted, and each row is
 * added with every cell passed through lng. Server errors come back as ERR and are shown in a
 * dialog; a failed transaction is set as an error on the account code.
 */
package un.accounts.MngPreAcc.client.rules;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.accounts.MngPreAcc.C_MngPreAcc;
import un.accounts.MngPreAcc.D_MngPreAcc;
import un.accounts.MngPreAcc.client.VD_MngPreAcc;
import un.accounts.MngPreAcc.client.VP_MngPreAccSummary;
import un.kernel.client.FormatDictionary;

/**
 * Retrieves the Account Summary
 *
 */
public class R_GetAccSummary extends Rule implements C_MngPreAcc
{
	private D_MngPreAcc doc;
	private VD_MngPreAcc vd;

	/**
	 * Creates a new R_GetAccSummary object.
	 *
	 * @param d D_MngPreAcc
	 * @param v VD_MngPreAcc
	 */
	public R_GetAccSummary(D_MngPreAcc d, VD_MngPreAcc v)
	{
		doc = d;
		vd = v;
	}

	/**
	 * Loads the account summary for the chosen dates from the server into the summary table.
	 *
	 * @param e KernelEvent
	 */
	protected void apply(KernelEvent e)
	{
		if (doc == null)
		{
			return;
		}

		Date beg = (Date) doc.ds("ACC").ds("SUM").ds("DAT").de("BEG").getContent();
		Date end = (Date) doc.ds("ACC").ds("SUM").ds("DAT").de("END").getContent();

		// Giving exactly one date is refused. Giving no dates passes on, and both null values are
		// sent unchanged.
		if (((beg != null) && (end == null)) || ((beg == null) && (end != null)))
		{
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Both research dates are mandatory"), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);

			return;
		}

		// By this point beg and end are either both set or both null, so end cannot be null when
		// after is called.
		if ((beg != null) && (beg.after(end)))
		{
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Date interval incorrect"), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);

			return;
		}

		JTable table = ((VP_MngPreAccSummary) vd.getForm(lng("Account Summary")).getVisualPageAt(0)).getTable();

		// The count is taken first because each removal of row 0 shrinks the model; removing it
		// limit times empties the table, for example three removals for 3 rows.
		int limit = table.getRowCount();

		for (int i = 0; i < limit; i++)
		{
			((DefaultTableModel) table.getModel()).removeRow(0);
		}

		// The new DataSet carries only ACC/COD and ACC/SUM/DAT BEG and END, so the server receives
		// no other document data.
		DataSet source = new DataSet();

		DataSet acc = source.seg("ACC");
		acc.add("COD");

		DataSet accSum = acc.seg("SUM");
		DataSet accDat = accSum.seg("DAT");

		accDat.add("BEG");
		accDat.add("END");

		source.ds("ACC").de("COD").tryToSetContent(doc.ds("ACC").de("COD").getContent());
		source.ds("ACC").ds("SUM").ds("DAT").de("BEG").tryToSetContent(beg);
		source.ds("ACC").ds("SUM").ds("DAT").de("END").tryToSetContent(end);

		TransactionEvent te = doc.applyMiddleEvent(3034, source);

		if ((te.getException() == null) && (te.getResult() != null))
		{
			DataSet result = te.getResult();

			if (result.de("ERR") != null)
			{
				KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng(result.de("ERR").getContentString()), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);

				return;
			}

			// Column positions within each RES row, in the order the table columns are filled.
			int ope = 0;
			int dsc = 1;
			int ser = 2;
			int ser_nb = 3;
			int date = 4;
			int cuo = 5;
			int deb = 6;
			int cre = 7;
			int dam = 8;

			String[][] tableau = (String[][]) result.de("RES").getContent();
			DecimalFormat nmuFormat = FormatDictionary.getInstance().getNumericFormat("NMU");

			// Non-empty debit and credit strings are reparsed as BigDecimal and formatted with the
			// NMU numeric format. Values whose second character is a minus sign are kept exactly
			// as sent.
			for (int i = 0; i < tableau.length; i++)
			{
				// Format Debit and Credit
				if (!"".equals(tableau[i][deb]) && (tableau[i][deb] != null) && !tableau[i][deb].startsWith("-", 1))
					tableau[i][deb] = nmuFormat.format(new BigDecimal(tableau[i][deb]));

				if (!"".equals(tableau[i][cre]) && (tableau[i][cre] != null) && !tableau[i][cre].startsWith("-", 1))
					tableau[i][cre] = nmuFormat.format(new BigDecimal(tableau[i][cre]));
			}

			for (int i = 0; i < tableau.length; i++)
			{
				((DefaultTableModel) table.getModel()).addRow(new Object[] { lng(tableau[i][ope]), lng(tableau[i][dsc]), lng(tableau[i][ser]), lng(tableau[i][ser_nb]),
				  lng(tableau[i][date]), lng(tableau[i][cuo]), lng(tableau[i][deb]), lng(tableau[i][cre]), lng(tableau[i][dam]) });
			}
			
		} else
		{
			setError(doc.ds("ACC").de("COD"), "System error: Server exception in rule un.accounts.MngPreAcc.client.rules.R_GetAccSummary", e);
		}
	}

	public static String lng(String mp)
	{
		return IntlObj.createMessage("un.asyacc", mp);
	}
}
