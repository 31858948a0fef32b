/*
 * Validates the detail entered in the TMP/DET area and, if it passes, copies it over the detail
 * selected in the table, then clears the input area and leaves update mode. The final apply drives
 * the flow and calls the overridable check and three-argument apply, which is how R_Det_New turns
 * the same flow into an append. Validation tests four mandatory fields in a fixed order, then
 * walks the input tree with CheckError for any field already flagged in error. The ACC/AMT
 * guarantee limit is recomputed on every run, whether validation passed or not.
 */
package un.accounts.MngCmpAcc.client.rules;

import java.util.Enumeration;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.client.elf.ElfSystem;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Message;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.rules.KR_DataMandatory;
import so.swing.KOptionPane;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VD_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VP_MngCmpAcc;

/**
 * The rule is executed when we press "Update" in the second area of detail part if it is good it is done in the array.
*
 */
public class R_Det_Update extends Rule implements C_MngCmpAcc {

  private VD_MngCmpAcc vd;

  /**
   * Used to check if some data was forgotten.
  */
  private class CheckError implements DataSet.RunnableOnData {
    /**
     * Holds the first error message found. It stays null when no field in the tree is in error,
     * and check() reads it directly after the walk.
     */
    private Object message;
    /**
     * Returning false once a message is set stops any later error from being reported, so the
     * first field in error wins.
     */
    public boolean check(Data data) {
      //only tests if a message was not already found
      return message == null;
    }
    public void applyBeforeTree(Data data) {
      if ( data instanceof DataField && data.getErrorStatus() == Data.ERROR ) {
    	  int cpt = 0;
        // Messages and their destinations sit at matching indices in the message container, so cpt
        // advances with the enumeration to pair each message with its destination. The message
        // whose shadow source is this field is the one reported.
        for ( Enumeration enume = vd.getDocument().getMessageContainer().getMessages(); enume.hasMoreElements(); ) {
          Message msg = ( Message ) enume.nextElement();
          MessageDestination msg_dest = vd.getDocument().getMessageContainer().getMessageDestinationAt(cpt);
          if ( msg_dest.getShadowSource() == data ) {
            message = msg.getMessage();
            return;
          }
          cpt++;
        }
      }
    }
    public void applyAfterTree(Data data) {
    }
  }

  public R_Det_Update( VD_MngCmpAcc vd ) {
    this.vd = vd;
  }

  /**
   * Declared final so subclasses change behaviour only through check and the three-argument apply.
   */
  protected final void apply(KernelEvent e) {
	  // Saves the focused field first so that a value still being typed is included in the
	  // validation.
	  ElfSystem.saveFocusedFieldInData();
    if ( e.getData() instanceof D_MngCmpAcc ) {
      D_MngCmpAcc doc = ( D_MngCmpAcc ) e.getData( );
      VisualForm vf = vd.getSelectedForm();
      VP_MngCmpAcc vp = ( VP_MngCmpAcc ) vf.getSelectedPage();

      //Data present in temporary set, the one where we acquire data
      DataSet tmp_det = doc.ds("TMP").ds("DET");
      //Line selection
      int selected_row = vp.getTable().getSelectedRow();
      //Document Segment
      SubDataSet sds_det =  ( SubDataSet ) doc.ds("DET");
      //Check message and warning pop if validated
      Object message = check(sds_det, tmp_det );
      // On failure the input and update mode are left as they are, so the user can correct the
      // entry.
      if ( message != null ) {
    	  KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), message, lng("Input incorrect"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      } else {
        //Store the detail item
        apply(sds_det, selected_row, tmp_det );
        //Clean up field
        D_MngCmpAcc.fillDetail (null, tmp_det);

        //field will be enabled
        tmp_det.ds("BNK").de( "NBR").setEnabled(true);
        //Table enabled
        vp.getTable().setEnabled(true);
        //Update button not visible.
        vp.setBtnUpdVisible(false);
      }
      // Guarantee limit re-computation
      doc.ds("ACC").de("AMT").tryToSetContent(
			  doc.computeGtyLimit(doc.ds("ACC").ds("CMP").de("COD").getString(""), sds_det, doc.ds("ACC").de("FAC").getContentNumber()));
    }
  }

  /**
   * Check if data was inputed and if yes<br>
   * return there data is forgotten.
  */
  protected Object check(SubDataSet sds_ctn, DataSet tmp_ctn) {
    Object message;
    // Mandatory fields are tested in this order and only the first empty one is reported; with BEG
    // and AMT both empty, the message names BEG.
    message = getMandatoryMessage(tmp_ctn.ds("DAT").de( "BEG"));
    if (message==null)
    	message = getMandatoryMessage(tmp_ctn.ds("BNK").de("NBR"));
    if (message==null)
    	message = getMandatoryMessage(tmp_ctn.ds("BNK").de("COD"));
    if (message==null) message = getMandatoryMessage(tmp_ctn.de("AMT"));
    if (message==null) {
      //Check if no forgotten data.
      CheckError chk_error = new CheckError();
      // Runs only when all four mandatory fields are filled.
      tmp_ctn.doDownwards( chk_error );
      //The message, if any
      message = chk_error.message;
    }
    return message;
  }

  protected String getMandatoryMessage( DataField df ) {
    String message = null;
    // Only null content counts as missing. A filled field yields a null message, which check uses
    // to move on to the next test.
    if( df.getContent() == null ) {
      Object name = df.getHumanName();
      if ( name == null ) {
        // Falls back to the technical field name when no human-readable name is set.
        name = df.getName();
      }
      // pop-up message
      message = KR_DataMandatory.lng( name ).getTranslation();
    }
    return message;
  }

  /**
   * Copies the input data from tmp_det to the selected detail of the document.
   * @param sds_det The document Segment in which the detail can be added<br>
   * or by which you can retrieve it
   * @param selected_row retain the selection of row in the table
   * @param tmp_det the detail supported input data
   */
  protected void apply(SubDataSet sds_det, int selected_row, DataSet tmp_det) {
	  ElfSystem.saveFocusedFieldInData();
	  // Overwrites the detail at selected_row in place rather than adding a new one.
	  DataSet sel_det = (DataSet) sds_det.getAllAt(selected_row);
	  D_MngCmpAcc.fillDetail( tmp_det,sel_det);
  }
  
  // Translates the given property
  private static String lng(String property) {
	return IntlObj.createMessage("un.asyacc", property); //$NON-NLS-1$
  }

}
