/*
 * Loads the detail row selected in the table into the TMP/DET editing area so it can be changed,
 * and switches the page into update mode. The account number is locked, the table is disabled and
 * the Update button is shown. Rows whose STA is "D" are refused with a warning. R_Det_Update later
 * stores the edit and reverses these changes to the page.
 */
package un.accounts.MngCmpAcc.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.RuleInterface;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VD_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VP_MngCmpAcc;

public class R_Det_Retrieve extends Rule implements C_MngCmpAcc {

	 private VD_MngCmpAcc vd;

	  public R_Det_Retrieve( VD_MngCmpAcc vd ) {
	    this.vd = vd;
	  }

	  protected void apply(KernelEvent e) {
		  if( e.getData() instanceof D_MngCmpAcc ) {
	      //Application
	      D_MngCmpAcc doc = (D_MngCmpAcc) e.getData();
	      //Form
	      VisualForm vf = vd.getSelectedForm();
	      //Page
	      VP_MngCmpAcc vp =  (VP_MngCmpAcc) vf.getSelectedPage();
	      //Click event on row
	      int selectedRow = vp.getTable().getSelectedRow();
	      DataSet det = (DataSet)((SubDataSet) doc.ds("DET")).getAllAt(selectedRow);
	      System.out.println(">>>>>>>>>>>>>>>>>>"+det.de("STA").getString(""));
	      // Rows with STA "D" are treated as deleted and are never loaded for editing.
	      if(det.de("STA")!=null && det.de("STA").getString("").equals("D"))
	      {
	    	  System.out.println("hi it is deleted>>>>>>>>>>>>>>>>>>>>>");
		    	  KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), 
		    			  lng("it is already deleted"), lng("Warning"), JOptionPane.INFORMATION_MESSAGE);
		    	  return;
	      }
	      // This temporary rule consumes every DATA_CHANGED event on BNK/NBR, so the change
	      // fillDetail makes to that field is consumed rather than handled as an edit. It is
	      // removed right after the copy, so later typing is handled normally.
	      RuleInterface rule = new RuleInterface() {
	    	  public void execute(KernelEvent event) {
	    		  event.consume();
	    	  };
	      };

	      //add the blocking rule
	      doc.ds("TMP").ds("DET").ds("BNK").de( "NBR" ).addRule( rule, KernelEventConstants.DATA_CHANGED );

	      //Fill field
	      D_MngCmpAcc.fillDetail ( det, doc.ds ("TMP").ds("DET"));

	      //unblock
	      doc.ds("TMP").ds("DET").ds("BNK").de( "NBR" ).removeRule( rule);

	      // The account number stays locked while an existing row is edited; R_Det_Update enables
	      // it again after a successful store.
	      doc.ds("TMP").ds("DET").ds("BNK").de( "NBR" ).setEnabled(false);

	      //Table disabled
	      vp.getTable().setEnabled(false);

	      //Update button is made visible
	      vp.setBtnUpdVisible(true);
	    }
	  }


	 public static String lng(String property) {
			return  IntlObj.createMessage("un.asyacc", property);
		}
}
