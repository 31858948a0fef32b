/*
 * Fetches an account summary for the date range in ACC/SUM/DAT and fills the summary page's table
 * with it. The dates are validated locally and the table is emptied. A small dataset holding the
 * account code, amount and date range is then sent to the server. The returned row array fills the
 * table and REM is copied back to the document. A server ERR field or a failed transaction leaves
 * the table empty.
 */
package un.accounts.MngCmpAcc.client.rules;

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

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VD_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VP_MngCmpAccSummary;

/**
* The rule sets the account summary 
*/
public class R_GetAccSummary extends Rule implements C_MngCmpAcc{

	private D_MngCmpAcc doc;
	private VD_MngCmpAcc vd;

	public R_GetAccSummary( D_MngCmpAcc doc , VD_MngCmpAcc vd) {
		this.doc = doc;
		this.vd = vd;
	}
	

	protected void apply(KernelEvent e) {
		if (doc == null) 
			return;
		
		Date beg = (Date) doc.ds("ACC").ds("SUM").ds("DAT").de("BEG").getContent();
		Date end = (Date) doc.ds("ACC").ds("SUM").ds("DAT").de("END").getContent();
		
		System.out.println("beg date "+beg+"end date client " + end);
		// check the dates for local consistency 

		if(beg!=null && end == null || beg==null &&  end!=null){			
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Both research dates are mandatory"), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		else if(beg!=null && beg.after(end)){
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Date interval incorrect"), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
			return;
		}		

		// remove all entries from the account summary table 		
		VP_MngCmpAccSummary aViewPage = (VP_MngCmpAccSummary) vd.getForm(lng("Account Summary")).getVisualPageAt(0);
		JTable table = aViewPage.getTable();
		// remove all rows 
		int limit = table.getRowCount();
		for(int i=0; i<limit; i++)
			((DefaultTableModel) table.getModel()).removeRow(0);
		// Create a dataset with the data which are necessary at the server to
		// produce summary table.

		DataSet source = new DataSet();
		DataSet acc = source.seg("ACC");
		acc.add("COD");
		acc.add("AMT");
		DataSet accSum = acc.seg("SUM");
		DataSet accDat = accSum.seg("DAT");
		accDat.add("BEG");
		accDat.add("END");
		
		source.ds("ACC").de("COD").tryToSetContent(doc.ds("ACC").de("COD").getContent());
		source.ds("ACC").ds("SUM").ds("DAT").de("BEG").tryToSetContent(beg);
		source.ds("ACC").ds("SUM").ds("DAT").de("END").tryToSetContent(end);
		source.ds("ACC").de("AMT").tryToSetContent(doc.ds("ACC").de("AMT").getContent());
//		 ask the server 
		TransactionEvent te = doc.applyMiddleEvent(3034,source);
//		 treat the return data set
		if (te.getException() == null && te.getResult()!=null) {
			DataSet result = te.getResult();
			// A present ERR field carries a message key that is translated before it is displayed.
			if(result.de("ERR")!=null){
				KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng(result.de("ERR").getContentString()), lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// column indexes of the result table
			int ope = 0; int dsc = 1; int ser = 2; int ser_nb = 3; int date = 4; int cuo = 5; int deb = 6; int cre = 7; int dam = 8;
			// Each result row is a String array read through the fixed column positions above;
			// only the description column is translated.
			String [][] tableau = (String[][])result.de("RES").getContent();
			// fill the summary table
			for (int i=0; i<tableau.length; i++){
				((DefaultTableModel) table.getModel()).addRow(new Object[] {tableau[i][ope], 
						lng(tableau[i][dsc]), tableau[i][ser], tableau[i][ser_nb], tableau[i][date], tableau[i][cuo], 
							tableau[i][deb], tableau[i][cre],tableau[i][dam]});
			}
			doc.ds("ACC").ds("SUM").de("REM").tryToSetContent(result.de("REM").getContent());			
		} else {
			 // A thrown exception or a missing result is reported as an error on ACC/COD.
			 setError(doc.ds("ACC").de("COD"), "System error: Server exception in rule un.accounts.MngCmpAcc.client.rules.R_GetAccSummary", e);
		}
	}

 public static String lng(String property) {
		return  IntlObj.createMessage("un.asyacc", property);
	}
}
