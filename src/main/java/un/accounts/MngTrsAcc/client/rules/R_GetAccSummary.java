/*
 * Asks the middle tier for an account's transactions over an optional date range and fills the
 * account summary table with them. The dates come from the document's ACC.SUM.DAT segment and must
 * be set together, with the begin date not after the end date. A request DataSet carries the
 * account code, the amount, the dates and the language to middle event 1042. An ERR element in the
 * result is shown in a dialog. Otherwise, the rows of RES are added to the table with debit and
 * credit reformatted, and REM is written back into ACC.SUM.REM.
 */
package un.accounts.MngTrsAcc.client.rules;

import java.math.BigDecimal;
import java.text.DecimalFormat;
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

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.accounts.MngTrsAcc.D_MngTrsAcc;
import un.accounts.MngTrsAcc.client.VD_MngTrsAcc;
import un.accounts.MngTrsAcc.client.VP_MngTrsAccSummary;
import un.adtcommons.client.swing.KTable;
import un.kernel.client.FormatDictionary;

/**
 * Rule to Create the Transit account summary from the middle
 * 
 */
public class R_GetAccSummary extends Rule implements C_MngTrsAcc {

	private D_MngTrsAcc doc;
	private VD_MngTrsAcc vd;

	public R_GetAccSummary(D_MngTrsAcc doc, VD_MngTrsAcc vd) {
		super();
		this.doc = doc;
		this.vd = vd;
	}

	@Override
	protected void apply(KernelEvent e) {
		if (this.doc == null) {
			return;
		}
		// Both bounds are read before any check, so the table is left as it is when validation
		// fails.
		final Date beg = (Date) this.doc.ds("ACC").ds("SUM").ds("DAT").de("BEG").getContent();
		final Date end = (Date) this.doc.ds("ACC").ds("SUM").ds("DAT").de("END").getContent();

		// Only the case where exactly one date is set is rejected; when both are null the request
		// goes out with no date range.
		if ((beg != null && end == null) || (beg == null && end != null)) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					lng("Both research dates are mandatory"), lng("error"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// A non-null beg here implies a non-null end, because the check above has already returned
		// otherwise; equal dates pass.
		if (beg != null && beg.after(end)) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					lng("Date interval incorrect"), lng("error"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// On recupere le tableau
		final KTable table = ((VP_MngTrsAccSummary) this.vd.getForm(lng("Account Summary")).getVisualPageAt(0))
				.getTable();

		// Cleaning ..
		final int limit = table.getRowCount();
		// Row 0 is removed limit times because each removal shifts the rest up; limit is read once
		// before the loop because getRowCount shrinks as rows go.
		for (int i = 0; i < limit; i++) {
			((DefaultTableModel) table.getModel()).removeRow(0);
		}

		// The request copies the document's ACC layout: COD and AMT under ACC, and BEG and END
		// under ACC.SUM.DAT. LNG is added at the top level further down.
		final DataSet source = new DataSet();
		final DataSet acc = source.seg("ACC");
		acc.add("COD");
		acc.add("AMT");
		final DataSet accSum = acc.seg("SUM");
		final DataSet accDat = accSum.seg("DAT");
		accDat.add("BEG");
		accDat.add("END");

		source.ds("ACC").de("COD").tryToSetContent(this.doc.ds("ACC").de("COD").getContent());
		source.ds("ACC").ds("SUM").ds("DAT").de("BEG").tryToSetContent(beg);
		source.ds("ACC").ds("SUM").ds("DAT").de("END").tryToSetContent(end);
		source.ds("ACC").de("AMT").tryToSetContent(this.doc.ds("ACC").de("AMT").getContent());
		source.add("LNG").tryToSetContent(this.doc.de("LNG").getContent());
		// The returned TransactionEvent is checked below for an exception first, then for a
		// result.
		final TransactionEvent te = this.doc.applyMiddleEvent(1042, source);

		if (te.getException() == null && te.getResult() != null) {
			final DataSet result = te.getResult();
			// When the result has an ERR element, its text is translated through lng and shown,
			// and no rows are added, so the table stays empty after the cleaning above.
			if (result.de("ERR") != null) {
				KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng(result.de("ERR").getContentString()),
						lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
				return;
			} else {
				// Column indexes of the result rows
				int ope = 0;
				int dsc = 1;
				int ser = 2;
				int ser_nb = 3;
				int date = 4;
				int cuo = 5;
				int deb = 6;
				int cre = 7;
				int dam = 8;
				// Each row of RES must have at least nine cells, in the order given by the indexes
				// above.
				final String[][] tableau = (String[][]) result.de("RES").getContent();
				final DecimalFormat nmuFormat = FormatDictionary.getInstance().getNumericFormat("NMU");
				// cleaning output
				for (int i = 0; i < tableau.length; i++) {
					// Amounts are reformatted with the NMU numeric format only when the second
					// character is not a minus sign; a one-character value is reformatted too.
					if (!"".equals(tableau[i][deb]) && tableau[i][deb] != null
							&& !tableau[i][deb].startsWith("-", 1)) {
						// A value BigDecimal cannot parse throws NumberFormatException here,
						// before any row has been added to the table.
						tableau[i][deb] = nmuFormat.format(new BigDecimal(tableau[i][deb]));
					}
					if (!"".equals(tableau[i][cre]) && tableau[i][cre] != null
							&& !tableau[i][cre].startsWith("-", 1)) {
						tableau[i][cre] = nmuFormat.format(new BigDecimal(tableau[i][cre]));
					}
				}
				// output
				for (int i = 0; i < tableau.length; i++) {
					((DefaultTableModel) table.getModel()).addRow(new Object[] { tableau[i][ope], tableau[i][dsc],
							tableau[i][ser], tableau[i][ser_nb], tableau[i][date], tableau[i][cuo], tableau[i][deb],
							tableau[i][cre], tableau[i][dam] });
				}
				// The remaining amount is copied only on the success path; on an ERR result the
				// previous REM value is left in the document.
				this.doc.ds("ACC").ds("SUM").de("REM")
						.tryToSetContent(result.de("REM").getContent());
			}
		} else {
			// This branch is taken when the middle call reports an exception or returns no result.
			// The message is attached to the account code element together with the triggering
			// event.
			this.setError(this.doc.ds("ACC").de("COD"),
					"System error: Server exception in rule un.accounts.MngTrsAcc.client.rules.R_GetAccSummary", e);
		}
	}

	/**
	 * Looks up the translated text for property in the un.asyacc message bundle.
	 */
	static public String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
