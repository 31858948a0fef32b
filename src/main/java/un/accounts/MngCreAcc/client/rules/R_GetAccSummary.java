/*
 * Fetches an account summary for an optional date range from the server and fills the summary
 * page's table with it. It first checks that the two dates are both set or both empty, and that
 * they are in order; otherwise it shows a dialog and stops. It then clears the table and builds a
 * request data set holding the account code, amount, dates and language, which it sends as middle
 * event 3034. A server ERR entry is shown in a dialog. Otherwise the RES rows are formatted and
 * added to the table, and REM is copied back into the document.
 */
package un.accounts.MngCreAcc.client.rules;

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

import un.accounts.MngCreAcc.C_MngCreAcc;
import un.accounts.MngCreAcc.D_MngCreAcc;
import un.accounts.MngCreAcc.client.VD_MngCreAcc;
import un.accounts.MngCreAcc.client.VP_MngCreAccSummary;
import un.kernel.client.FormatDictionary;

/**
 * Launch to client server request to obtain Account Summary and manages the display
 *  of data on VP_MngCreAccSummary.java
 * 
 */
public class R_GetAccSummary extends Rule implements C_MngCreAcc {
private D_MngCreAcc doc;
private VD_MngCreAcc vd;
	
	public R_GetAccSummary(D_MngCreAcc doc, VD_MngCreAcc vd) {
		this.doc=doc;
		this.vd=vd;
	}

	@Override
	protected void apply( KernelEvent e ) {
		// Without a document no request is made.
		if(doc==null)return;
		final Date beg = (Date)doc.ds("ACC").ds("SUM").ds("DAT").de("BEG").getContent();
		final Date end = (Date)doc.ds("ACC").ds("SUM").ds("DAT").de("END").getContent();
		//check for data consistency
		int option = JOptionPane.DEFAULT_OPTION;
		// A lone date is rejected, for example BEG set with END empty. Both dates empty passes,
		// and null dates are then sent.
		if(beg!=null && end==null ||
				beg==null && end!=null)
		{
			KOptionPane.showConfirmDialog(
					DesktopMain.sharedInstance(),
					 lng("Both research dates are mandatory"), 
					 lng("error"), 
					 option, 
					 JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// END is non-null here, since the previous check already rejected a lone BEG.
		if(beg != null && beg.after(end)){
			KOptionPane.showConfirmDialog(
					DesktopMain.sharedInstance(),
					 lng("Date interval incorrect"), 
					 lng("error"), 
					 option, 
					 JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// The form is found by the translated title "Account Summary", and its first page must be
		// the summary page for this cast to succeed.
		VP_MngCreAccSummary formVP =
			(VP_MngCreAccSummary) (vd.getForm(lng("Account Summary"))).getVisualPageAt(0);
		JTable table = formVP.getTable();
		//cleans the old table
		int lim = table.getRowCount();
		// Removing row 0 lim times empties the model, because the remaining rows shift up after
		// each removal.
		for(int i=0;i<lim;i++)
			((DefaultTableModel)table.getModel()).removeRow(0);
		
		// The request is a new data set that mirrors the document's ACC paths. Only code, amount
		// and the two dates are filled, plus LNG at the root.
		DataSet source = new DataSet();
		DataSet acc = source.seg("ACC");
		acc.add("COD");
		acc.add("AMT");
		DataSet accSum= acc.seg("SUM");
		DataSet accDat=accSum.seg("DAT");
		accDat.add("BEG");
		accDat.add("END");
		
		source.ds("ACC").de("COD").tryToSetContent(doc.ds("ACC").de("COD").getContent());
		source.ds("ACC").ds("SUM").ds("DAT").de("BEG").tryToSetContent(beg);
		source.ds("ACC").ds("SUM").ds("DAT").de("END").tryToSetContent(end);
		source.ds("ACC").de("AMT").tryToSetContent(doc.ds("ACC").de("AMT").getContent());
		source.add("LNG").tryToSetContent(doc.de("LNG").getContent());
		
		//calls the middle side
		TransactionEvent te = doc.applyMiddleEvent(3034, source);

		//manages the result
		if (te.getException() == null && te.getResult() != null){
			DataSet result = te.getResult();
			// A present ERR entry stops the table fill. Its content is used as a message key and
			// shown translated.
			if(result.de("ERR")!=null){
				KOptionPane.showConfirmDialog(
						DesktopMain.sharedInstance(),
						 lng(result.de("ERR").getContentString()),
						 lng("error"), 
						 option, 
						 JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// These are fixed column positions in each RES row, so every row array needs at least
			// nine entries.
			int ope=0; int dsc=1; int ser=2; int ser_nb=3; int date=4; int cuo=5; int deb=6; int cre=7; int dam=8;
			String [][] tableau = ((String [][])result.de("RES").getContent());
			
			// Formats the deb and cre columns of the result table using the DecimalFormat corresponding to NMU
			DecimalFormat nmuFormat = FormatDictionary.getInstance().getNumericFormat("NMU");
			for ( int i = 0; i < tableau.length; i++ ) {
				// Only non-empty debit and credit cells are reformatted with the NMU numeric
				// format. A cell is skipped when its character at index 1 is "-".
				if(!("".equals(tableau[i][deb])) && tableau[i][deb]!=null && !tableau[i][deb].startsWith("-", 1)){
					tableau[i][deb] = nmuFormat.format(new BigDecimal(tableau[i][deb]));
				}
				if(!("".equals(tableau[i][cre])) && tableau[i][cre]!=null && !tableau[i][cre].startsWith("-", 1)) {
					tableau[i][cre] = nmuFormat.format(new BigDecimal(tableau[i][cre]));
				}
			}
			// Every cell is passed through lng, so any text that has a bundle entry is shown
			// translated.
			for(int i=0;i<tableau.length;i++){
				((DefaultTableModel)table.getModel()).addRow(new Object[]{
						lng(tableau[i][ope]),
						lng(tableau[i][dsc]),
						lng(tableau[i][ser]),
						lng(tableau[i][ser_nb]),
						lng(tableau[i][date]),
						lng(tableau[i][cuo]),
						lng(tableau[i][deb]),
						lng(tableau[i][cre]),
						lng(tableau[i][dam])
						}
						);
			}
			
			// The REM entry of the result is copied into the document's ACC/SUM/REM.
			doc.ds("ACC").ds("SUM").de("REM").tryToSetContent(result.de("REM").getContent());
		} else {
			// A server exception or a null result is reported on the account code field.
			setError(doc.ds("ACC").de("COD"), "System error: Server exception in rule un.accounts.MngPreAcc.client.rules.R_GetAccSummary", e);
		}
	}

	public static String lng(String property)  {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
