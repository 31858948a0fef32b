/*
 * Rule that checks the summary date interval of a declarant guarantee account, asks the server for
 * the account's movements in it (3034) and fills the summary table and the remaining amount.
 */
package un.accounts.MngDecAcc.client.rules;

import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.accounts.MngDecAcc.C_MngDecAcc;
import un.accounts.MngDecAcc.D_MngDecAcc;
import un.accounts.MngDecAcc.client.VD_MngDecAcc;
import un.accounts.MngDecAcc.client.VP_MngDecAccSummary;
import un.kernel.client.FormatDictionary;

public class R_GetAccSummary extends Rule implements C_MngDecAcc {

	private D_MngDecAcc doc;
	private VD_MngDecAcc vd;

	public R_GetAccSummary(D_MngDecAcc doc, VD_MngDecAcc vd) {
		this.doc = doc;
		this.vd = vd;
	}

	/**
	 * Checks the dates, clears the table, sends account code, maximum amount, interval and
	 * language to server event 3034, then adds the returned rows and copies REM.
	 */
	protected void apply(KernelEvent e) {
		DataSet acc = doc.ds("ACC");
		Date beg = (Date) acc.ds("SUM").ds("DAT").de("BEG").getContent();
		Date end = (Date) acc.ds("SUM").ds("DAT").de("END").getContent();
		// Exactly one date set gives "Both research dates are mandatory"; for example 31 March to
		// 1 March gives "Date interval incorrect"; both empty passes, and the server gets null
		// dates.
		String err = (beg == null) != (end == null) ? "Both research dates are mandatory"
				: beg != null && beg.after(end) ? "Date interval incorrect" : null;
		// Finds the table through the form named "Account Summary", which must match
		// VF_MngDecAccSummary's name, and takes its first page.
		DefaultTableModel table = (DefaultTableModel) ((VP_MngDecAccSummary) vd.getForm(lng("Account Summary")).getVisualPageAt(0))
				.getTable().getModel();
		// A local date error leaves the previous rows on screen; an ERR from the server arrives
		// after the clearing, so the table then stays empty.
		if (err == null)
			table.setRowCount(0);
		DataSet source = new DataSet();
		source.seg("ACC").add("COD").tryToSetContent(acc.de("COD").getContent());
		source.ds("ACC").add("AMT").tryToSetContent(acc.de("AMT").getContent());
		source.ds("ACC").seg("SUM").seg("DAT").add("BEG").tryToSetContent(beg);
		source.ds("ACC").ds("SUM").ds("DAT").add("END").tryToSetContent(end);
		source.add("LNG").tryToSetContent(doc.de("LNG").getContent());
		// The server is called only when the date check passed, so te is non-null whenever err is
		// still null below.
		TransactionEvent te = err != null ? null : doc.applyMiddleEvent(3034, source);
		DataSet result = te == null ? null : te.getResult();
		// An error text from the server is shown in the same dialog as local date errors and stops
		// the rule.
		if (result != null && result.de("ERR") != null)
			err = result.de("ERR").getContentString();
		if (err != null) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng(err), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (te.getException() != null || result == null) {
			setError(acc.de("COD"), "System error: Server exception in rule un.accounts.MngDecAcc.client.rules.R_GetAccSummary", e);
			return;
		}
		// Debit and Credit strings, for example "1500.5", are parsed as BigDecimal and reformatted
		// with the "NMU" numeric format; null or empty cells stay as they are.
		for (String[] row : (String[][]) result.de("RES").getContent()) {
			for (int c = 6; c <= 7; c++)
				if (row[c] != null && !row[c].isEmpty())
					row[c] = FormatDictionary.getInstance().getNumericFormat("NMU").format(new BigDecimal(row[c]));
			table.addRow(row);
		}
		acc.ds("SUM").de("REM").tryToSetContent(result.de("REM").getContent());
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
