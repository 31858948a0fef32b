/*
 * Builds and drives the data-entry window for a cash declaration refund form. The constructor
 * sizes the window and calls initVisualControlsI18n. initVisualControls places captions and pooled
 * ElfField widgets at fixed pixel positions. initFacets binds each widget to a data element of the
 * D_cashDeclOut document, and initRules then disables the fields the user must not type into. The
 * widget fields and the fld_old focus tracker are shared by all of these methods, and the two
 * elfFocusRequest overrides use fld_old to skip the rest of a row whose first field is left empty.
 * Two global configuration properties change behaviour: one switches the declaration reference
 * captions between registration and assessment wording, and the other decides whether each
 * declaration row's customs office can be edited.
 */
package un.accounts.cashDeclOut.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.TransactionEvent;
import so.util.TableMap;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.DS_cashDecl;
import un.accounts.cashDeclOut.DS_cashMop;
import un.accounts.cashDeclOut.DS_cashOth;
import un.accounts.cashDeclOut.D_cashDeclOut;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.client.FormatDictionary;

/** 
 * Window for the Cash Declaration Refund Form.
 */
public class VP_cashDeclOut extends AWVisualTemplate implements C_cashDeclOut {

	/**
	 * The widget fields below are transient, so Java serialization of this window skips them and
	 * they come back null after deserialization; only the non-transient state is kept.
	 */
	private static final long serialVersionUID = 1;
	
	//Fields
	private transient ElfField Lbl_1= elfFieldPool.getElfField();
	/**
	 * Every widget is taken from elfFieldPool while field initializers run, which Java does after
	 * the superclass constructor returns and before the rest of this class's constructor body. So
	 * the fields are already non-null when the constructor calls initVisualControlsI18n.
	 */
	private transient ElfField Fld_DecCod= elfFieldPool.getElfField();
  private transient ElfField Fld_CmpCod= elfFieldPool.getElfField();
  private transient ElfField Fld_Name= elfFieldPool.getElfField();
  private transient ElfField Ftx_Add= elfFieldPool.getElfField();
  private transient ElfField Fcx_CustOffCod= elfFieldPool.getElfField();
  private transient ElfField Fld_CustOffNam= elfFieldPool.getElfField();
  private transient ElfField Fld_RcptYear= elfFieldPool.getElfField();
  private transient ElfField Fld_RcptSer= elfFieldPool.getElfField();
  private transient ElfField Fld_RcptNber= elfFieldPool.getElfField();
  private transient ElfField Fld_RcptDate= elfFieldPool.getElfField();
  private transient ElfField Fld_AmtPaid= elfFieldPool.getElfField();
  /**
   * The numbered widgets come in fixed sets: five rows for declarations, five rows for other
   * duties and ten rows for means of payment. Suffix n in each set is bound in initFacets to entry
   * n of the matching numbered sub-dataset, so adding a row needs a new field here, a layout line
   * and a binding block.
   */
  private transient ElfField Fld_DecRefYear1= elfFieldPool.getElfField();
  private transient ElfField Fld_DecRefYear2= elfFieldPool.getElfField();
  private transient ElfField Fld_DecRefYear3= elfFieldPool.getElfField();
  private transient ElfField Fld_DecRefYear4= elfFieldPool.getElfField();
  private transient ElfField Fld_DecRefYear5= elfFieldPool.getElfField();
  private transient ElfField Fld_DecRef1= elfFieldPool.getElfField();
  private transient ElfField Fld_DecRef2= elfFieldPool.getElfField();
  private transient ElfField Fld_DecRef3= elfFieldPool.getElfField();
  private transient ElfField Fld_DecRef4= elfFieldPool.getElfField();
  private transient ElfField Fld_DecRef5= elfFieldPool.getElfField();
  private transient ElfField Fld_AssRefYear1= elfFieldPool.getElfField();
  private transient ElfField Fld_AssRefYear2= elfFieldPool.getElfField();
  private transient ElfField Fld_AssRefYear3= elfFieldPool.getElfField();
  private transient ElfField Fld_AssRefYear4= elfFieldPool.getElfField();
  private transient ElfField Fld_AssRefYear5= elfFieldPool.getElfField();
  private transient ElfField Fld_AssRefSerial1= elfFieldPool.getElfField();
  private transient ElfField Fld_AssRefSerial2= elfFieldPool.getElfField();
  private transient ElfField Fld_AssRefSerial3= elfFieldPool.getElfField();
  private transient ElfField Fld_AssRefSerial4= elfFieldPool.getElfField();
  private transient ElfField Fld_AssRefSerial5= elfFieldPool.getElfField();
  private transient ElfField Fld_AssRefNber1= elfFieldPool.getElfField();
  private transient ElfField Fld_AssRefNber2= elfFieldPool.getElfField();
  private transient ElfField Fld_AssRefNber3= elfFieldPool.getElfField();
  private transient ElfField Fld_AssRefNber4= elfFieldPool.getElfField();
  private transient ElfField Fld_AssRefNber5= elfFieldPool.getElfField();
  private transient ElfField Fld_Model1= elfFieldPool.getElfField();
  private transient ElfField Fld_Model2= elfFieldPool.getElfField();
  private transient ElfField Fld_Model3= elfFieldPool.getElfField();
  private transient ElfField Fld_Model4= elfFieldPool.getElfField();
  private transient ElfField Fld_Model5= elfFieldPool.getElfField();
  private transient ElfField Fld_AssAmount1= elfFieldPool.getElfField();
  private transient ElfField Fld_AssAmount2= elfFieldPool.getElfField();
  private transient ElfField Fld_AssAmount3= elfFieldPool.getElfField();
  private transient ElfField Fld_AssAmount4= elfFieldPool.getElfField();
  private transient ElfField Fld_AssAmount5= elfFieldPool.getElfField();
  private transient ElfField Fld_TotalDec= elfFieldPool.getElfField();
  private transient ElfField Fcx_TaxCod1= elfFieldPool.getElfField();
  private transient ElfField Fcx_TaxCod2= elfFieldPool.getElfField();
  private transient ElfField Fcx_TaxCod3= elfFieldPool.getElfField();
  private transient ElfField Fcx_TaxCod4= elfFieldPool.getElfField();
  private transient ElfField Fcx_TaxCod5= elfFieldPool.getElfField();
  private transient ElfField Fld_TaxNam1= elfFieldPool.getElfField();
  private transient ElfField Fld_TaxNam2= elfFieldPool.getElfField();
  private transient ElfField Fld_TaxNam3= elfFieldPool.getElfField();
  private transient ElfField Fld_TaxNam4= elfFieldPool.getElfField();
  private transient ElfField Fld_TaxNam5= elfFieldPool.getElfField();
  private transient ElfField Fld_TaxDsc1= elfFieldPool.getElfField();
  private transient ElfField Fld_TaxDsc2= elfFieldPool.getElfField();
  private transient ElfField Fld_TaxDsc3= elfFieldPool.getElfField();
  private transient ElfField Fld_TaxDsc4= elfFieldPool.getElfField();
  private transient ElfField Fld_TaxDsc5= elfFieldPool.getElfField();
  private transient ElfField Fld_TaxAmt1= elfFieldPool.getElfField();
  private transient ElfField Fld_TaxAmt2= elfFieldPool.getElfField();
  private transient ElfField Fld_TaxAmt3= elfFieldPool.getElfField();
  private transient ElfField Fld_TaxAmt4= elfFieldPool.getElfField();
  private transient ElfField Fld_TaxAmt5= elfFieldPool.getElfField();
  private transient ElfField Fld_TotTax= elfFieldPool.getElfField();
  /**
   * There are ten means-of-payment rows, twice as many as the declaration and other-duty rows.
   * Each row has a code, a name, a reference, a bank code and an amount.
   */
  private transient ElfField Fcx_MopCod1= elfFieldPool.getElfField();
  private transient ElfField Fcx_MopCod2= elfFieldPool.getElfField();
  private transient ElfField Fcx_MopCod3= elfFieldPool.getElfField();
  private transient ElfField Fcx_MopCod4= elfFieldPool.getElfField();
  private transient ElfField Fcx_MopCod5= elfFieldPool.getElfField();
  private transient ElfField Fcx_MopCod6= elfFieldPool.getElfField();
  private transient ElfField Fcx_MopCod7= elfFieldPool.getElfField();
  private transient ElfField Fcx_MopCod8= elfFieldPool.getElfField();
  private transient ElfField Fcx_MopCod9= elfFieldPool.getElfField();
  private transient ElfField Fcx_MopCod10= elfFieldPool.getElfField();
  private transient ElfField Fld_MopNam1= elfFieldPool.getElfField();
  private transient ElfField Fld_MopNam2= elfFieldPool.getElfField();
  private transient ElfField Fld_MopNam3= elfFieldPool.getElfField();
  private transient ElfField Fld_MopNam4= elfFieldPool.getElfField();
  private transient ElfField Fld_MopNam5= elfFieldPool.getElfField();
  private transient ElfField Fld_MopNam6= elfFieldPool.getElfField();
  private transient ElfField Fld_MopNam7= elfFieldPool.getElfField();
  private transient ElfField Fld_MopNam8= elfFieldPool.getElfField();
  private transient ElfField Fld_MopNam9= elfFieldPool.getElfField();
  private transient ElfField Fld_MopNam10= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRef1= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRef2= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRef3= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRef4= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRef5= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRef6= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRef7= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRef8= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRef9= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRef10= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRefBnk1= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRefBnk2= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRefBnk3= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRefBnk4= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRefBnk5= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRefBnk6= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRefBnk7= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRefBnk8= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRefBnk9= elfFieldPool.getElfField();
  private transient ElfField Fld_MopRefBnk10= elfFieldPool.getElfField();
  private transient ElfField Fld_MopAmt1= elfFieldPool.getElfField();
  private transient ElfField Fld_MopAmt2= elfFieldPool.getElfField();
  private transient ElfField Fld_MopAmt3= elfFieldPool.getElfField();
  private transient ElfField Fld_MopAmt4= elfFieldPool.getElfField();
  private transient ElfField Fld_MopAmt5= elfFieldPool.getElfField();
  private transient ElfField Fld_MopAmt6= elfFieldPool.getElfField();
  private transient ElfField Fld_MopAmt7= elfFieldPool.getElfField();
  private transient ElfField Fld_MopAmt8= elfFieldPool.getElfField();
  private transient ElfField Fld_MopAmt9= elfFieldPool.getElfField();
  private transient ElfField Fld_MopAmt10= elfFieldPool.getElfField();
  private transient ElfField Fld_TotAmtMop= elfFieldPool.getElfField();
  private transient ElfField Fld_SigNam= elfFieldPool.getElfField();
  private transient ElfField Fld_SigOff= elfFieldPool.getElfField();
  private transient ElfField Fld_SigAmt= elfFieldPool.getElfField();
  private transient ElfField Fld_SigPlc= elfFieldPool.getElfField();
  private transient ElfField Fld_SigCur= elfFieldPool.getElfField();
  private transient ElfField Fld_SigDate= elfFieldPool.getElfField();
  private transient ElfField Fld_FCYCurCode= elfFieldPool.getElfField();
  private transient ElfField Fld_FCYCurRate= elfFieldPool.getElfField();
  private transient ElfField Fld_FCYCurName= elfFieldPool.getElfField();
  private transient ElfField Fld_FCYAmt= elfFieldPool.getElfField();

  /**
   * These hold the customs office of each declaration row. initRules enables them only when the
   * paymentInAnyCUO property is set to "Y".
   */
  private transient ElfField Fcx_SadCuoCod1= elfFieldPool.getElfField();
  private transient ElfField Fcx_SadCuoCod2= elfFieldPool.getElfField();
  private transient ElfField Fcx_SadCuoCod3= elfFieldPool.getElfField();
  private transient ElfField Fcx_SadCuoCod4= elfFieldPool.getElfField();
  private transient ElfField Fcx_SadCuoCod5= elfFieldPool.getElfField();

																						
	/**
	 * Builds the Cash Declaration Refund Form.
	 */
  public VP_cashDeclOut() {
    
    // Passes the key "asyacc", which matches the "un.asyacc" bundle used by lng. The layout below
    // keeps every control within x 920 and y 1420; the lowest is the signature date at y 1400 with
    // height 20. If controls are added beyond those bounds, these two numbers need to change as
    // well.
    super("asyacc", 920, 1430);

    // This runs after the field initializers, so the pooled widgets it lays out already exist.
    initVisualControlsI18n();
  }
  
	/**
	 * Lays out the labels and fields of the form.
	 */
  public void initVisualControls() {
    
    //Framming
    addTitleStripeAndFlag(0, 0, 	920, 25, lng("Cash Declaration Refund Form"));

    // This untitled border covers x 470 to 915 and y 55 to 260. It frames the customs office and
    // receipt captions placed at x 480 and beyond.
    addTitledBorder(470, 	55, 445, 205, ""); 

    // Calls that pass only a caption put static text on the form. The editable widgets are added
    // further down with an extra description argument, using matching coordinates.
    add( 20, 				80, 150, 20, lng("Declarant Code"));
    add(240,        80, 150, 20, lng("Company Code")); 
    add( 20, 				130, 150, 20, lng("Name and Address")); 
    add(480,        80, 150, 20, lng("Customs Office")); 
    add(480,       130, 200, 20, lng("Receipt Identification")); 
    add(800,       130, 50, 20, lng("Date"));
    add(550,       230, 150, 20, lng("Amount Refunded:")); 
    
    addTitledBorder( 10, 	290, 905, 205, lng("Declarations")); 

    add( 20, 			320, 180, 20, lng("Declarant Reference")); 
    
    // The property counts as set only if it is non-null and equals "Y" after trimming, ignoring
    // case. Any other value, including a missing one, selects the assessment wording. The same
    // test is repeated for the row descriptions below, so the column header and the row tooltips
    // always agree.
    String bySadReferenceStr = GlobalConfigUtilities.getProperty("Client.AW.DecStd.TaricSup");
    if (bySadReferenceStr != null && bySadReferenceStr.trim().equalsIgnoreCase("Y")) { // by SAD reference
      add(320, 			320, 180, 20, lng("Registration Reference")); 
    }
    else { // by Assessment Reference
    	add(320, 			320, 180, 20, lng("Assessment Reference")); 
    }
    
    add(640, 			320, 100, 20, lng("Model")); 
    add(760,       320, 200, 20, lng("Refund Amount")); 
    
    // This caption sits at y 500, the same row as Fld_TotalDec at x 740, just under the fifth
    // declaration row at y 460.
    add(460,       500, 225, 20, lng("Total Amount for Declarations:")); 
    
	  // The other duties block starts at y 530 and is 205 high, so it ends at 735. Its total
	  // caption at y 740 sits just below the frame.
	  addTitledBorder( 10, 	530, 905, 205, lng("Other Duties, Fees and Taxes"));    
    
    add( 20, 			560, 50, 20, lng("Code")); 
    add( 80, 			560, 150, 20, lng("Description")); 
    add(340, 			560, 150, 20, lng("Reference")); 
    add(760, 			560, 150, 20, lng("Amount")); 

    add(640, 			740, 50, 20, lng("Total:")); 

    // The payment frame runs from y 770 to 1125 to enclose the ten rows from y 820 to 1090. The
    // total caption at y 1130 sits just below it.
    addTitledBorder( 10, 	770, 905, 355, lng("Means of Payment"));

    add( 20, 			800, 50, 20, lng("Code")); 
    add( 70, 			800, 150, 20, lng("Description")); 
    add(340, 			800, 150, 20, lng("Reference")); 
    add(540, 			800, 150, 20, lng("Bank Code")); 
    add(760, 			800, 150, 20, lng("Amount")); 
    
    add(510, 		 1130, 180, 20, lng("Total Amount Refunded:")); 

    // 1280-30 gives 1250. With height 180 the border ends at 1430, so it encloses the signature
    // captions from y 1280 to 1400.
    addTitledBorder( 10, 	1280-30, 905, 180, "");

    // These captions read as one sentence with the signature fields placed at x 360 on the same y
    // values (1280, 1310, 1340, 1370, 1400).
    add( 40, 			1280, 300, 20, lng("I the undersigned"));
    add( 40, 			1310, 300, 20, lng("Acknowledge having received from the"));
    add( 40, 			1340, 300, 20, lng("the sum of"));
    add( 40, 			1370, 300, 20, lng("At"));
    add( 40, 			1400, 300, 20, lng("Date"));
    
    
    //Right positioning -- top
    add(480,        100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
    add(560,        100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
    
    //Right positioning -- middle
    add(480,        150, 60, 20, Fld_RcptYear, lng("Receipt Year"));
    add(560,        150, 20, 20, Fld_RcptSer, lng("Receipt Serial"));
    add(600,        150, 160, 20, Fld_RcptNber, lng("Receipt Number"));
    add(800,        150, 100, 20, Fld_RcptDate, lng("Receipt Date"));
    add(740,        230, 160, 20, Fld_AmtPaid, lng("Amount Refunded")); 
    
    //Left positioning -- top
    add( 20, 				100, 155, 20, Fld_DecCod,lng("Declarant Code"));
    add(240, 				100, 155, 20, Fld_CmpCod,lng("Company Code"));

    //Left positioning -- middle
    add( 20, 				150, 375, 20, Fld_Name,lng("Name"));
    
    //Left positioning -- middle+
    add( 20, 				170,  375, 80, Ftx_Add, lng("Address"));
    
    //Left positioning --declarations
    add( 20, 				340,   50, 20, Fld_DecRefYear1, lng("Declarant Reference Year 1"));
    add( 20, 				370,   50, 20, Fld_DecRefYear2, lng("Declarant Reference Year 2"));
    add( 20, 				400,   50, 20, Fld_DecRefYear3, lng("Declarant Reference Year 3"));
    add( 20, 				430,   50, 20, Fld_DecRefYear4, lng("Declarant Reference Year 4"));
    add( 20, 				460,   50, 20, Fld_DecRefYear5, lng("Declarant Reference Year 5"));

    add( 80, 				340,  160, 20, Fld_DecRef1, lng("Declarant Reference Number 1"));
    add( 80, 				370,  160, 20, Fld_DecRef2, lng("Declarant Reference Number 2"));
    add( 80, 				400,  160, 20, Fld_DecRef3, lng("Declarant Reference Number 3"));
    add( 80, 				430,  160, 20, Fld_DecRef4, lng("Declarant Reference Number 4"));
    add( 80, 				460,  160, 20, Fld_DecRef5, lng("Declarant Reference Number 5"));

    // The per-row customs office column at x 260 lies between the declarant reference (80 to 240)
    // and the assessment year (from 320).
    add(260, 				340,   50, 20, Fcx_SadCuoCod1, lng("Declaration Customs Office 1"));
    add(260, 				370,   50, 20, Fcx_SadCuoCod2, lng("Declaration Customs Office 2"));
    add(260, 				400,   50, 20, Fcx_SadCuoCod3, lng("Declaration Customs Office 3"));
    add(260, 				430,   50, 20, Fcx_SadCuoCod4, lng("Declaration Customs Office 4"));
    add(260, 				460,   50, 20, Fcx_SadCuoCod5, lng("Declaration Customs Office 5"));

    // The branches use the same widgets at the same positions and differ only in the description
    // text. Because of this, initFacets binds these fields the same way whatever the property
    // says.
    if (bySadReferenceStr != null && bySadReferenceStr.trim().equalsIgnoreCase("Y")) { // by SAD reference
    	add(320, 				340,   50, 20, Fld_AssRefYear1, lng("Registration Reference Year 1")); 
        add(320, 				370,   50, 20, Fld_AssRefYear2, lng("Registration Reference Year 2")); 
        add(320, 				400,   50, 20, Fld_AssRefYear3, lng("Registration Reference Year 3")); 
        add(320, 				430,   50, 20, Fld_AssRefYear4, lng("Registration Reference Year 4")); 
        add(320, 				460,   50, 20, Fld_AssRefYear5, lng("Registration Reference Year 5")); 

        add(380, 				340,   20, 20, Fld_AssRefSerial1, lng("Registration Reference Serial 1")); 
        add(380, 				370,   20, 20, Fld_AssRefSerial2, lng("Registration Reference Serial 2")); 
        add(380, 				400,   20, 20, Fld_AssRefSerial3, lng("Registration Reference Serial 3")); 
        add(380, 				430,   20, 20, Fld_AssRefSerial4, lng("Registration Reference Serial 4")); 
        add(380, 				460,   20, 20, Fld_AssRefSerial5, lng("Registration Reference Serial 5")); 

        add(410, 				340,  160, 20, Fld_AssRefNber1, lng("Registration Reference Number 1")); 
        add(410, 				370,  160, 20, Fld_AssRefNber2, lng("Registration Reference Number 2")); 
        add(410, 				400,  160, 20, Fld_AssRefNber3, lng("Registration Reference Number 3")); 
        add(410, 				430,  160, 20, Fld_AssRefNber4, lng("Registration Reference Number 4")); 
        add(410, 				460,  160, 20, Fld_AssRefNber5, lng("Registration Reference Number 5")); 
     } 
    else 
    {  // by Assessment Reference
    	add(320, 				340,   50, 20, Fld_AssRefYear1, lng("Assessment Reference Year 1")); 
        add(320, 				370,   50, 20, Fld_AssRefYear2, lng("Assessment Reference Year 2")); 
        add(320, 				400,   50, 20, Fld_AssRefYear3, lng("Assessment Reference Year 3")); 
        add(320, 				430,   50, 20, Fld_AssRefYear4, lng("Assessment Reference Year 4")); 
        add(320, 				460,   50, 20, Fld_AssRefYear5, lng("Assessment Reference Year 5")); 

        add(380, 				340,   20, 20, Fld_AssRefSerial1, lng("Assessment Reference Serial 1")); 
        add(380, 				370,   20, 20, Fld_AssRefSerial2, lng("Assessment Reference Serial 2")); 
        add(380, 				400,   20, 20, Fld_AssRefSerial3, lng("Assessment Reference Serial 3")); 
        add(380, 				430,   20, 20, Fld_AssRefSerial4, lng("Assessment Reference Serial 4")); 
        add(380, 				460,   20, 20, Fld_AssRefSerial5, lng("Assessment Reference Serial 5")); 

        add(410, 				340,  160, 20, Fld_AssRefNber1, lng("Assessment Reference Number 1")); 
        add(410, 				370,  160, 20, Fld_AssRefNber2, lng("Assessment Reference Number 2")); 
        add(410, 				400,  160, 20, Fld_AssRefNber3, lng("Assessment Reference Number 3")); 
        add(410, 				430,  160, 20, Fld_AssRefNber4, lng("Assessment Reference Number 4")); 
        add(410, 				460,  160, 20, Fld_AssRefNber5, lng("Assessment Reference Number 5")); 	
    }

    // Model and amount columns are at x 640 and 760 for each declaration row. Both are disabled in
    // initRules, so they only display values.
    add(640, 	   340, 40, 20, Fld_Model1, lng("Model 1")); 
    add(640, 	   370, 40, 20, Fld_Model2, lng("Model 2")); 
    add(640, 	   400, 40, 20, Fld_Model3, lng("Model 3")); 
    add(640, 	   430, 40, 20, Fld_Model4, lng("Model 4")); 
    add(640, 	   460, 40, 20, Fld_Model5, lng("Model 5")); 

    add(760,      340, 140, 20, Fld_AssAmount1, lng("Amount 1")); 
    add(760,      370, 140, 20, Fld_AssAmount2, lng("Amount 2")); 
    add(760,      400, 140, 20, Fld_AssAmount3, lng("Amount 3")); 
    add(760,      430, 140, 20, Fld_AssAmount4, lng("Amount 4")); 
    add(760,      460, 140, 20, Fld_AssAmount5, lng("Amount 5")); 

    add(740,      500, 160, 20, Fld_TotalDec, lng("Total for Declarations")); 

    // Other duty rows follow the same 30 pixel step from y 580, so row n is at y 550 + 30n, and
    // row 5 at 700.
    add( 20, 	  580,  50, 20, Fcx_TaxCod1, lng("Transaction Code 1")); 
    add( 20, 	  610,  50, 20, Fcx_TaxCod2, lng("Transaction Code 2")); 
    add( 20, 	  640,  50, 20, Fcx_TaxCod3, lng("Transaction Code 3")); 
    add( 20, 	  670,  50, 20, Fcx_TaxCod4, lng("Transaction Code 4")); 
    add( 20, 	  700,  50, 20, Fcx_TaxCod5, lng("Transaction Code 5")); 

    add( 80, 	  580, 220, 20, Fld_TaxNam1, lng("Transaction Description 1")); 
    add( 80, 	  610, 220, 20, Fld_TaxNam2, lng("Transaction Description 2")); 
    add( 80, 	  640, 220, 20, Fld_TaxNam3, lng("Transaction Description 3")); 
    add( 80, 	  670, 220, 20, Fld_TaxNam4, lng("Transaction Description 4")); 
    add( 80, 	  700, 220, 20, Fld_TaxNam5, lng("Transaction Description 5")); 

    add(340, 	  580, 360, 20, Fld_TaxDsc1, lng("Transaction Reference 1")); 
    add(340, 	  610, 360, 20, Fld_TaxDsc2, lng("Transaction Reference 2")); 
    add(340, 	  640, 360, 20, Fld_TaxDsc3, lng("Transaction Reference 3")); 
    add(340, 	  670, 360, 20, Fld_TaxDsc4, lng("Transaction Reference 4")); 
    add(340, 	  700, 360, 20, Fld_TaxDsc5, lng("Transaction Reference 5")); 
    
    add(760, 	  580, 140, 20, Fld_TaxAmt1, lng("Amount 1")); 
    add(760, 	  610, 140, 20, Fld_TaxAmt2, lng("Amount 2")); 
    add(760, 	  640, 140, 20, Fld_TaxAmt3, lng("Amount 3")); 
    add(760, 	  670, 140, 20, Fld_TaxAmt4, lng("Amount 4")); 
    add(760, 	  700, 140, 20, Fld_TaxAmt5, lng("Amount 5")); 

    add(740, 	  740, 160, 20, Fld_TotTax,  lng("Total for Other Payments")); 

    // Payment rows start at y 820 and step by 30, so row n is at 790 + 30n. Row 10 lands at 1090,
    // and the total follows at 1130.
    add( 20, 	  820,  40, 20, Fcx_MopCod1,  lng("Means of Payment Code 1")); 
    add( 20, 	  850,  40, 20, Fcx_MopCod2,  lng("Means of Payment Code 2")); 
    add( 20, 	  880,  40, 20, Fcx_MopCod3,  lng("Means of Payment Code 3")); 
    add( 20, 	  910,  40, 20, Fcx_MopCod4,  lng("Means of Payment Code 4")); 
    add( 20, 	  940,  40, 20, Fcx_MopCod5,  lng("Means of Payment Code 5")); 
    add( 20,     970,  40, 20, Fcx_MopCod6,  lng("Means of Payment Code 6")); 
    add( 20,    1000,  40, 20, Fcx_MopCod7,  lng("Means of Payment Code 7")); 
    add( 20,    1030,  40, 20, Fcx_MopCod8,  lng("Means of Payment Code 8")); 
    add( 20,    1060,  40, 20, Fcx_MopCod9,  lng("Means of Payment Code 9")); 
    add( 20,    1090,  40, 20, Fcx_MopCod10,  lng("Means of Payment Code 10")); 

    add( 70, 	  820, 230, 20, Fld_MopNam1,  lng("Means of Payment Description 1")); 
    add( 70, 	  850, 230, 20, Fld_MopNam2,  lng("Means of Payment Description 2")); 
    add( 70, 	  880, 230, 20, Fld_MopNam3,  lng("Means of Payment Description 3")); 
    add( 70, 	  910, 230, 20, Fld_MopNam4,  lng("Means of Payment Description 4")); 
    add( 70, 	  940, 230, 20, Fld_MopNam5,  lng("Means of Payment Description 5")); 
    add( 70,     970, 230, 20, Fld_MopNam6,  lng("Means of Payment Description 6")); 
    add( 70,    1000, 230, 20, Fld_MopNam7,  lng("Means of Payment Description 7")); 
    add( 70,    1030, 230, 20, Fld_MopNam8,  lng("Means of Payment Description 8")); 
    add( 70,    1060, 230, 20, Fld_MopNam9,  lng("Means of Payment Description 9")); 
    add( 70,    1090, 230, 20, Fld_MopNam10,  lng("Means of Payment Description 10")); 

    add(340, 	  820, 160, 20, Fld_MopRef1,  lng("Means of Payment Reference 1")); 
    add(340, 	  850, 160, 20, Fld_MopRef2,  lng("Means of Payment Reference 2")); 
    add(340, 	  880, 160, 20, Fld_MopRef3,  lng("Means of Payment Reference 3")); 
    add(340, 	  910, 160, 20, Fld_MopRef4,  lng("Means of Payment Reference 4")); 
    add(340, 	  940, 160, 20, Fld_MopRef5,  lng("Means of Payment Reference 5")); 
    add(340,     970, 160, 20, Fld_MopRef6,  lng("Means of Payment Reference 6")); 
    add(340,    1000, 160, 20, Fld_MopRef7,  lng("Means of Payment Reference 7")); 
    add(340,    1030, 160, 20, Fld_MopRef8,  lng("Means of Payment Reference 8")); 
    add(340,    1060, 160, 20, Fld_MopRef9,  lng("Means of Payment Reference 9")); 
    add(340,    1090, 160, 20, Fld_MopRef10,  lng("Means of Payment Reference 10")); 

    add(540, 	  820, 160, 20, Fld_MopRefBnk1,  lng("Bank Code 1")); 
    add(540, 	  850, 160, 20, Fld_MopRefBnk2,  lng("Bank Code 2")); 
    add(540, 	  880, 160, 20, Fld_MopRefBnk3,  lng("Bank Code 3")); 
    add(540, 	  910, 160, 20, Fld_MopRefBnk4,  lng("Bank Code 4")); 
    add(540, 	  940, 160, 20, Fld_MopRefBnk5,  lng("Bank Code 5")); 
    add(540,     970, 160, 20, Fld_MopRefBnk6,  lng("Bank Code 6")); 
    add(540,    1000, 160, 20, Fld_MopRefBnk7,  lng("Bank Code 7")); 
    add(540,    1030, 160, 20, Fld_MopRefBnk8,  lng("Bank Code 8")); 
    add(540,    1060, 160, 20, Fld_MopRefBnk9,  lng("Bank Code 9")); 
    add(540,    1090, 160, 20, Fld_MopRefBnk10,  lng("Bank Code 10")); 

    add(760, 	  820, 140, 20, Fld_MopAmt1,  lng("Amount 1")); 
    add(760, 	  850, 140, 20, Fld_MopAmt2,  lng("Amount 2")); 
    add(760, 	  880, 140, 20, Fld_MopAmt3,  lng("Amount 3")); 
    add(760, 	  910, 140, 20, Fld_MopAmt4,  lng("Amount 4")); 
    add(760, 	  940, 140, 20, Fld_MopAmt5,  lng("Amount 5")); 
    add(760,      970, 140, 20, Fld_MopAmt6,  lng("Amount 6")); 
    add(760,     1000, 140, 20, Fld_MopAmt7,  lng("Amount 7")); 
    add(760,     1030, 140, 20, Fld_MopAmt8,  lng("Amount 8")); 
    add(760,     1060, 140, 20, Fld_MopAmt9,  lng("Amount 9")); 
    add(760,     1090, 140, 20, Fld_MopAmt10,  lng("Amount 10")); 
    add(740, 	 1130, 160, 20, Fld_TotAmtMop, lng("Total Amount Collected")); 

    // Signature fields line up with the caption rows placed at x 40 above. All of them are
    // disabled in initRules.
    add(360,     1280, 375, 20, Fld_SigNam, lng("Declarant/Company Name"));
    add(360,     1310, 300, 20, Fld_SigOff, lng("Customs Office Name"));
    add(360,     1340, 160, 20, Fld_SigAmt, lng("Amount Refunded")); 
    // The currency field starts at x 530, just right of the amount field, which ends at 360 + 160
    // = 520.
    add(530,    1340,  50, 20, Fld_SigCur, lng("National Currency")); 
    add(360,     1370, 300, 20, Fld_SigPlc, lng("Customs Office Place")); 
    add(360,     1400, 100, 20, Fld_SigDate, lng("Signature Date")); 
 
    // This band runs from y 1160 to 1220. It lies between the payment total at 1130 and the
    // signature border that starts at 1250.
    addTitledBorder( 10, 	1160, 905, 60, lng("Foreign Currency Computation"));      
    add(	 20,     1190,  50, 20, Fld_FCYCurCode, lng("Currency Code"));
    add( 80, 	  	1190, 160, 20, Fld_FCYCurName, lng("Currency Name"));
    // The rate widget has no description argument. It is bound as a label facet in initFacets, so
    // it only shows the rate.
    add( 250,  	  1190, 160, 20, Fld_FCYCurRate);
    add( 740, 	  1190, 160, 20, Fld_FCYAmt, lng("Total Amount in Foreign Currency"));


  }

	/**
	 * Binds the fields to the document data.
	 */
	public void initFacets() {

		// The cast fails with a ClassCastException if the window's document is not a
		// D_cashDeclOut.
		D_cashDeclOut doc = (D_cashDeclOut) this.getDocument();
		// Facets
   addFacetLabel(Lbl_1, ds("LBL").de("NB1"));
   
   // Declarant and company codes are nested under the TRA dataset. The two string arguments name
   // the history keys the widget uses.
   addFacetTextHistory(Fld_DecCod, ds("TRA").ds("DEC").de("COD"), "DecCod", "history_dec");
   addFacetTextHistory(Fld_CmpCod, ds("TRA").ds("CMP").de("COD"), "CmpCod", "history_cmp");
   addFacetText(Fld_Name, ds("TRA").de("NAM"), "AN35"); 
   addFacetMemo(Ftx_Add, ds("TRA").de("ADD"), "X110*3*35"); // 110 char and 3 lines and 35 chars per line
	 // Use only authorized values for CUO
	 String[] value = null;
	 // This Data object holds the list of authorized customs office codes and is used only when a
	 // restricted list is built below.
	 Data data = new Data();
	 // The lookup runs only when the customs office code element is enabled and the document has a
	 // transaction. It sends middle event 3054 with an empty DataSet and reads the comma-separated
	 // office list from the result.
	 if (ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null) { // If is to edit, find the authorized values for a user.
		 TransactionEvent te = getDocument().applyMiddleEvent(3054, new DataSet());
		 DataSet result = te.getResult();
		 if (result != null) {
	  	 String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
		   // An empty or blank result leaves value null. The office code then falls through to the
		   // unrestricted branch below. For example, "A,B" becomes the two-entry array {"A","B"}.
		   if (!usrAuthorizedCuos.equals("")) {
			   value = usrAuthorizedCuos.split(",");
		   }
		   if (value!=null && value.length>0){
			   data.tryToSetContent(value);
		   }
	   }
	 }
	 // A missing transaction or an empty authorized list also leaves value null, so this check
	 // chooses the full UN_CUO_TAB lookup in those cases.
	 if (ds("IDE").de("COD").isEnabled() && value!=null) {
		// Builds the choice list from the authorized codes held in data and the full customs
		// office table model, passing the CUO_CODNAM lookup format and CUO_COD as the code column.
		TableMap cuo_values  = RestrictComboBoxModelMultipleDataFactory.getComponent(data, doc.htModel("UN_CUO_TAB", 0), 
				               										FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"), 
				               										"CUO_COD");
		// Code and name share the same cuo_values map, but show the CUO_CODNAM and CUO_NAM
		// columns. In this branch the name is a restricted-data facet, not plain text.
		addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("IDE").de("COD"), cuo_values, "CUO_CODNAM", null);
		addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, ds("IDE").de("NAM"), cuo_values, "CUO_NAM", null);
	 } else {	 
     // Without a restriction the code picks from the whole office table, and the name is bound as
     // an ordinary text element.
     addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
		 addFacetText     (Fld_CustOffNam, ds("IDE").de("NAM"), "UN35");
	 }
   addFacetText(Fld_RcptYear, ds("IDE").de("YEA"), "N4");
   addFacetText(Fld_RcptSer, ds("IDE").de("SER"), "UN1");
   addFacetText(Fld_RcptNber, ds("IDE").de("NBR"), "N7");
   // The receipt date element is read straight from the document root, unlike the receipt year,
   // serial and number, which sit under IDE.
   addFacetDate(Fld_RcptDate, de("DAT"), "Date");
   addFacetNumericPositive(Fld_AmtPaid, ds("AMT").de("TOT"), "NMU");
   
   // The five SAD entries are fetched with at(1) to at(5), one per declaration row. Each block
   // binds the same set of elements, so widget suffix n always maps to entry n.
   KNumberedSubDataSet sds_sad = (KNumberedSubDataSet) ds("SAD");
   DS_cashDecl declaration = null;
  
   declaration = (DS_cashDecl) sds_sad.at(1);
   // The customs office of each declaration uses the same UN_CUO_TAB lookup as the header office.
   // The authorized-office restriction built above is not applied to it.
   addFacetHistorize(Fcx_SadCuoCod1, declaration.ds("CUO").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
   addFacetText(Fld_DecRefYear1, declaration.ds("DEC").de("YEA"), "N4");
   addFacetText(Fld_DecRef1, declaration.ds("DEC").de("REF"), "AN13");
   addFacetText(Fld_AssRefYear1, declaration.ds("ASS").de("YEA"), "N4");
   addFacetText(Fld_AssRefSerial1, declaration.ds("ASS").de("SER"), "UN1");
   addFacetText(Fld_AssRefNber1, declaration.ds("ASS").de("NBR"), "N9");
   addFacetText(Fld_Model1, declaration.de("MOD"), "UN4");
   addFacetNumericPositive(Fld_AssAmount1, declaration.de("AMT"), "NMU");
   
   declaration = (DS_cashDecl) sds_sad.at(2);
   addFacetHistorize(Fcx_SadCuoCod2, declaration.ds("CUO").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
   addFacetText(Fld_DecRefYear2, declaration.ds("DEC").de("YEA"), "N4");
   addFacetText(Fld_DecRef2, declaration.ds("DEC").de("REF"), "AN13");
   addFacetText(Fld_AssRefYear2, declaration.ds("ASS").de("YEA"), "N4");
   addFacetText(Fld_AssRefSerial2, declaration.ds("ASS").de("SER"), "UN1");
   addFacetText(Fld_AssRefNber2, declaration.ds("ASS").de("NBR"), "N9");
   addFacetText(Fld_Model2, declaration.de("MOD"), "UN4");
   addFacetNumericPositive(Fld_AssAmount2, declaration.de("AMT"), "NMU");

   declaration = (DS_cashDecl) sds_sad.at(3);
   addFacetHistorize(Fcx_SadCuoCod3, declaration.ds("CUO").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
   addFacetText(Fld_DecRefYear3, declaration.ds("DEC").de("YEA"), "N4");
   addFacetText(Fld_DecRef3, declaration.ds("DEC").de("REF"), "AN13");
   addFacetText(Fld_AssRefYear3, declaration.ds("ASS").de("YEA"), "N4");
   addFacetText(Fld_AssRefSerial3, declaration.ds("ASS").de("SER"), "UN1");
   addFacetText(Fld_AssRefNber3, declaration.ds("ASS").de("NBR"), "N9");
   addFacetText(Fld_Model3, declaration.de("MOD"), "UN4");
   addFacetNumericPositive(Fld_AssAmount3, declaration.de("AMT"), "NMU");
   
   declaration = (DS_cashDecl) sds_sad.at(4);
   addFacetHistorize(Fcx_SadCuoCod4, declaration.ds("CUO").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
   addFacetText(Fld_DecRefYear4, declaration.ds("DEC").de("YEA"), "N4");
   addFacetText(Fld_DecRef4, declaration.ds("DEC").de("REF"), "AN13");
   addFacetText(Fld_AssRefYear4, declaration.ds("ASS").de("YEA"), "N4");
   addFacetText(Fld_AssRefSerial4, declaration.ds("ASS").de("SER"), "UN1");
   addFacetText(Fld_AssRefNber4, declaration.ds("ASS").de("NBR"), "N9");
   addFacetText(Fld_Model4, declaration.de("MOD"), "UN4");
   addFacetNumericPositive(Fld_AssAmount4, declaration.de("AMT"), "NMU");

   declaration = (DS_cashDecl) sds_sad.at(5);
   addFacetHistorize(Fcx_SadCuoCod5, declaration.ds("CUO").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
   addFacetText(Fld_DecRefYear5, declaration.ds("DEC").de("YEA"), "N4");
   addFacetText(Fld_DecRef5, declaration.ds("DEC").de("REF"), "AN13");
   addFacetText(Fld_AssRefYear5, declaration.ds("ASS").de("YEA"), "N4");
   addFacetText(Fld_AssRefSerial5, declaration.ds("ASS").de("SER"), "UN1");
   addFacetText(Fld_AssRefNber5, declaration.ds("ASS").de("NBR"), "N9");
   addFacetText(Fld_Model5, declaration.de("MOD"), "UN4");
   addFacetNumericPositive(Fld_AssAmount5, declaration.de("AMT"), "NMU");

   // The declaration total is bound to its own AMT/SAD element. This method only displays it and
   // does not compute it from the five row amounts.
   addFacetNumericPositive(Fld_TotalDec, ds("AMT").de("SAD"), "NMU");
   
   // The OTH entries 1 to 5 feed the other duties rows. Their codes are picked from the UN_ATO_TAB
   // table.
   KNumberedSubDataSet sds_oth = (KNumberedSubDataSet) ds("OTH");
   DS_cashOth other = null;
	     
   other = (DS_cashOth) sds_oth.at(1);
   addFacetHistorize(Fcx_TaxCod1, other.de("COD"), doc.htModel("UN_ATO_TAB", 0), "ATO_CODNAM");
   addFacetText(Fld_TaxNam1, other.de("NAM"), "AN17");
   addFacetText(Fld_TaxDsc1, other.de("REF"), "AN35");
   addFacetNumericPositive(Fld_TaxAmt1, other.de("AMT"), "NMU");

   other = (DS_cashOth) sds_oth.at(2);
   addFacetHistorize(Fcx_TaxCod2, other.de("COD"), doc.htModel("UN_ATO_TAB", 0), "ATO_CODNAM");
   addFacetText(Fld_TaxNam2, other.de("NAM"), "AN17");
   addFacetText(Fld_TaxDsc2, other.de("REF"), "AN35");
   addFacetNumericPositive(Fld_TaxAmt2, other.de("AMT"), "NMU");

   other = (DS_cashOth) sds_oth.at(3);
   addFacetHistorize(Fcx_TaxCod3, other.de("COD"), doc.htModel("UN_ATO_TAB", 0), "ATO_CODNAM");
   addFacetText(Fld_TaxNam3, other.de("NAM"), "AN17");
   addFacetText(Fld_TaxDsc3, other.de("REF"), "AN35");
   addFacetNumericPositive(Fld_TaxAmt3, other.de("AMT"), "NMU");

   other = (DS_cashOth) sds_oth.at(4);
   addFacetHistorize(Fcx_TaxCod4, other.de("COD"), doc.htModel("UN_ATO_TAB", 0), "ATO_CODNAM");
   addFacetText(Fld_TaxNam4, other.de("NAM"), "AN17");
   addFacetText(Fld_TaxDsc4, other.de("REF"), "AN35");
   addFacetNumericPositive(Fld_TaxAmt4, other.de("AMT"), "NMU");

   other = (DS_cashOth) sds_oth.at(5);
   addFacetHistorize(Fcx_TaxCod5, other.de("COD"), doc.htModel("UN_ATO_TAB", 0), "ATO_CODNAM");
   addFacetText(Fld_TaxNam5, other.de("NAM"), "AN17");
   addFacetText(Fld_TaxDsc5, other.de("REF"), "AN35");
   addFacetNumericPositive(Fld_TaxAmt5, other.de("AMT"), "NMU");

   addFacetNumericPositive(Fld_TotTax, ds("AMT").de("OTH"), "NMU");

   // The MOP entries 1 to 10 feed the payment rows. The bank code widget is a lookup on
   // UN_BNK_TAB, even though its name starts with Fld_ and not Fcx_ like the other lookups.
   KNumberedSubDataSet sds_mop = (KNumberedSubDataSet) ds("MOP");
   DS_cashMop meansofpayment = null;
   	     
   meansofpayment = (DS_cashMop) sds_mop.at(1);
   addFacetHistorize(Fcx_MopCod1, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
   addFacetText(Fld_MopNam1, meansofpayment.de("NAM"), "AN17");
   addFacetText(Fld_MopRef1, meansofpayment.de("REF"), "AN17");
   addFacetHistorize(Fld_MopRefBnk1, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
   addFacetNumericPositive(Fld_MopAmt1, meansofpayment.de("AMT"), "NMU");

   meansofpayment = (DS_cashMop) sds_mop.at(2);
   addFacetHistorize(Fcx_MopCod2, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
   addFacetText(Fld_MopNam2, meansofpayment.de("NAM"), "AN17");
   addFacetText(Fld_MopRef2, meansofpayment.de("REF"), "AN17");
   addFacetHistorize(Fld_MopRefBnk2, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
   addFacetNumericPositive(Fld_MopAmt2, meansofpayment.de("AMT"), "NMU");

   meansofpayment = (DS_cashMop) sds_mop.at(3);
   addFacetHistorize(Fcx_MopCod3, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
   addFacetText(Fld_MopNam3, meansofpayment.de("NAM"), "AN17");
   addFacetText(Fld_MopRef3, meansofpayment.de("REF"), "AN17");
   addFacetHistorize(Fld_MopRefBnk3, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
   addFacetNumericPositive(Fld_MopAmt3, meansofpayment.de("AMT"), "NMU");

   meansofpayment = (DS_cashMop) sds_mop.at(4);
   addFacetHistorize(Fcx_MopCod4, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
   addFacetText(Fld_MopNam4, meansofpayment.de("NAM"), "AN17");
   addFacetText(Fld_MopRef4, meansofpayment.de("REF"), "AN17");
   addFacetHistorize(Fld_MopRefBnk4, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
   addFacetNumericPositive(Fld_MopAmt4, meansofpayment.de("AMT"), "NMU");

   meansofpayment = (DS_cashMop) sds_mop.at(5);
   addFacetHistorize(Fcx_MopCod5, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
   addFacetText(Fld_MopNam5, meansofpayment.de("NAM"), "AN17");
   addFacetText(Fld_MopRef5, meansofpayment.de("REF"), "AN17");
   addFacetHistorize(Fld_MopRefBnk5, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
   addFacetNumericPositive(Fld_MopAmt5, meansofpayment.de("AMT"), "NMU");

   meansofpayment = (DS_cashMop) sds_mop.at(6);
   addFacetHistorize(Fcx_MopCod6, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
   addFacetText(Fld_MopNam6, meansofpayment.de("NAM"), "AN17");
   addFacetText(Fld_MopRef6, meansofpayment.de("REF"), "AN17");
   addFacetHistorize(Fld_MopRefBnk6, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
   addFacetNumericPositive(Fld_MopAmt6, meansofpayment.de("AMT"), "NMU");

   meansofpayment = (DS_cashMop) sds_mop.at(7);
   addFacetHistorize(Fcx_MopCod7, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
   addFacetText(Fld_MopNam7, meansofpayment.de("NAM"), "AN17");
   addFacetText(Fld_MopRef7, meansofpayment.de("REF"), "AN17");
   addFacetHistorize(Fld_MopRefBnk7, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
   addFacetNumericPositive(Fld_MopAmt7, meansofpayment.de("AMT"), "NMU");

   meansofpayment = (DS_cashMop) sds_mop.at(8);
   addFacetHistorize(Fcx_MopCod8, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
   addFacetText(Fld_MopNam8, meansofpayment.de("NAM"), "AN17");
   addFacetText(Fld_MopRef8, meansofpayment.de("REF"), "AN17");
   addFacetHistorize(Fld_MopRefBnk8, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
   addFacetNumericPositive(Fld_MopAmt8, meansofpayment.de("AMT"), "NMU");

   meansofpayment = (DS_cashMop) sds_mop.at(9);
   addFacetHistorize(Fcx_MopCod9, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
   addFacetText(Fld_MopNam9, meansofpayment.de("NAM"), "AN17");
   addFacetText(Fld_MopRef9, meansofpayment.de("REF"), "AN17");
   addFacetHistorize(Fld_MopRefBnk9, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
   addFacetNumericPositive(Fld_MopAmt9, meansofpayment.de("AMT"), "NMU");

   meansofpayment = (DS_cashMop) sds_mop.at(10);
   addFacetHistorize(Fcx_MopCod10, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
   addFacetText(Fld_MopNam10, meansofpayment.de("NAM"), "AN17");
   addFacetText(Fld_MopRef10, meansofpayment.de("REF"), "AN17");
   addFacetHistorize(Fld_MopRefBnk10, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
   addFacetNumericPositive(Fld_MopAmt10, meansofpayment.de("AMT"), "NMU");

   
   // Like the other totals, the payment total is bound to a separate AMT element and is only
   // displayed here.
   addFacetNumericPositive(Fld_TotAmtMop, ds("AMT").de("MOP"), "NMU");   

   // The signature block draws from the SIG dataset. initRules disables every one of these
   // widgets.
   addFacetText(Fld_SigNam, ds("SIG").de("NAM"), "UN35");   
   addFacetText(Fld_SigOff, ds("SIG").de("OFF"), "UN35");   
   addFacetNumericPositive(Fld_SigAmt, ds("SIG").de("AMT"), "NMU");   
   addFacetText(Fld_SigCur, ds("SIG").de("CUR"), "CurCod");   
   addFacetText(Fld_SigPlc, ds("SIG").de("PLC"), "UN35");   
   addFacetDate(Fld_SigDate, ds("SIG").de("DAT"), "Date");   
   // The foreign currency code, name, rate and amount all sit under FCY/CUR. The code is picked
   // from UN_CUR_TAB.
   addFacetHistorize(Fld_FCYCurCode, ds("FCY").ds("CUR").de("COD"), doc.htModel("UN_CUR_TAB", 0), "CUR_CODNAM");   
   addFacetText(Fld_FCYCurName, ds("FCY").ds("CUR").de("NAM"), "X35");   
   // Binding the rate as a label shows its value without allowing it to be edited.
   addFacetLabel(Fld_FCYCurRate, ds("FCY").ds("CUR").de("RAT"));   
   addFacetNumericPositive(Fld_FCYAmt, ds("FCY").ds("CUR").de("AMT"), "FMU");   


	}

	/**
	 * Sets the read-only fields of the form.
	 */
	public void initRules() {
   // Disabling here runs after the facets are bound and overrides the default editability. Fields
   // not listed stay editable, including the assessment reference year, serial and number, the tax
   // codes and references, and the payment codes, references, banks and amounts.
   Fld_SigNam.setEnabled(false);
   Fld_SigOff.setEnabled(false);
   Fld_SigAmt.setEnabled(false);
   Fld_SigCur.setEnabled(false);
   Fld_SigPlc.setEnabled(false);
   Fld_SigDate.setEnabled(false);
   
   // The name and address can only be viewed, while the declarant and company codes above them
   // stay editable.
   Fld_Name.setEnabled(false);
   Ftx_Add.setEnabled(false);

   Fld_Model1.setEnabled(false);   
   Fld_Model2.setEnabled(false);
   Fld_Model3.setEnabled(false);   
   Fld_Model4.setEnabled(false);
   Fld_Model5.setEnabled(false);   

   Fld_AssAmount1.setEnabled(false); 
   Fld_AssAmount2.setEnabled(false); 
   Fld_AssAmount3.setEnabled(false); 
   Fld_AssAmount4.setEnabled(false); 
   Fld_AssAmount5.setEnabled(false); 
   
   // Declarant references and their years are view-only, while the assessment references on the
   // same rows stay editable.
   Fld_DecRef1.setEnabled(false);   
   Fld_DecRef2.setEnabled(false);
   Fld_DecRef3.setEnabled(false);   
   Fld_DecRef4.setEnabled(false);
   Fld_DecRef5.setEnabled(false);   
   Fld_DecRefYear1.setEnabled(false);
   Fld_DecRefYear2.setEnabled(false);   
   Fld_DecRefYear3.setEnabled(false);
   Fld_DecRefYear4.setEnabled(false);   
   Fld_DecRefYear5.setEnabled(false);
   Fld_TotalDec.setEnabled(false);
   Fld_TotTax.setEnabled(false);
   
   Fld_TotAmtMop.setEnabled(false);
   
   Fld_RcptYear.setEnabled(false);
   Fld_RcptSer.setEnabled(false);
   Fld_RcptNber.setEnabled(false);
   Fld_RcptDate.setEnabled(false);
   Fld_AmtPaid.setEnabled(false);
   // The customs office name is disabled here in both facet branches, while the office code combo
   // stays editable.
   Fld_CustOffNam.setEnabled(false);
   
   // Description columns of the tax and payment rows are disabled. elfFocusRequest relies on this
   // when it treats a code followed by its reference as moving to the next cell in the same row.
   Fld_TaxNam1.setEnabled(false);   
   Fld_TaxNam2.setEnabled(false);
   Fld_TaxNam3.setEnabled(false);   
   Fld_TaxNam4.setEnabled(false);
   Fld_TaxNam5.setEnabled(false);   

   Fld_MopNam1.setEnabled(false);   
   Fld_MopNam2.setEnabled(false);
   Fld_MopNam3.setEnabled(false);   
   Fld_MopNam4.setEnabled(false);
   Fld_MopNam5.setEnabled(false);   
   Fld_MopNam6.setEnabled(false);   
   Fld_MopNam7.setEnabled(false);
   Fld_MopNam8.setEnabled(false);
   Fld_MopNam9.setEnabled(false);
   Fld_MopNam10.setEnabled(false);

	 // Comparing the constant first means a missing property gives false and not an exception.
	 // Unlike the TaricSup check, the value is not trimmed, so " Y" counts as not set.
	 boolean paymentAnyCuo = ("Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty("Client.asyacc.paymentInAnyCUO")));
	 // When the property is not "Y", the five per-declaration office combos stay disabled. Users
	 // then cannot change a declaration's customs office.
	 Fcx_SadCuoCod1.setEnabled(paymentAnyCuo);
	 Fcx_SadCuoCod2.setEnabled(paymentAnyCuo);
	 Fcx_SadCuoCod3.setEnabled(paymentAnyCuo);
	 Fcx_SadCuoCod4.setEnabled(paymentAnyCuo);
	 Fcx_SadCuoCod5.setEnabled(paymentAnyCuo);

	}


	/**
	 * Holds the last field focus was moved to, through either overload. It is compared on the next
	 * keyboard request to detect leaving an empty cell.
	 */
	private ElfField fld_old = null;
	
	/**
	 * Moves focus past the rest of a row when its first field was left empty.
	 */
	@Override
	public void elfFocusRequest(ElfField field) {
		// The skip logic applies only when the field being left has an empty data value.
		// getString("") gives an empty string as the default, so equals is called on a String
		// here.
		if (fld_old != null && fld_old.getFacetObj().getDataField().getString("").equals("")) {			
			// Leaving an empty assessment year on rows 2 to 5 for the serial of the same row sends
			// focus to the first tax code. This skips the rest of the declaration block. Row 1 is
			// not in the list, so an empty year there does not skip.
			if (   (fld_old.equals(Fld_AssRefYear2)&&field.equals(Fld_AssRefSerial2))
				  ||(fld_old.equals(Fld_AssRefYear3)&&field.equals(Fld_AssRefSerial3))
					||(fld_old.equals(Fld_AssRefYear4)&&field.equals(Fld_AssRefSerial4))
					||(fld_old.equals(Fld_AssRefYear5)&&field.equals(Fld_AssRefSerial5))				
					) {
				field = Fcx_TaxCod1;
			} else
			if (   (fld_old.equals(Fcx_TaxCod1)&&field.equals(Fld_TaxDsc1))
				 ||(fld_old.equals(Fcx_TaxCod2)&&field.equals(Fld_TaxDsc2))
			   ||(fld_old.equals(Fcx_TaxCod3)&&field.equals(Fld_TaxDsc3))
			   ||(fld_old.equals(Fcx_TaxCod4)&&field.equals(Fld_TaxDsc4))
			   ||(fld_old.equals(Fcx_TaxCod5)&&field.equals(Fld_TaxDsc5))				   
				 ) {			
				field = Fcx_MopCod1;
			}
		}
		// The redirected field is recorded, not the requested one. For example, after a jump to
		// Fcx_TaxCod1, tabbing on from an empty Fcx_TaxCod1 to Fld_TaxDsc1 jumps again to
		// Fcx_MopCod1.
		fld_old = field;
		super.elfFocusRequest(field);
	}

	/**
	 * Remembers the requested field and passes the request on.
	 * @param field ElfField
	 * @param mouseRequest boolean
	 */
	@Override
	synchronized public void elfFocusRequest(ElfField field, boolean mouseRequest) {
		// Mouse and other two-argument requests only record the field and never redirect, so a
		// click always lands where it was made. This overload is synchronized, while the
		// one-argument one is not.
		fld_old = field;
		super.elfFocusRequest(field, mouseRequest);
	}


	// Localized label text
	private static String lng(String property){
    // Resolves the caption through the "un.asyacc" message bundle. Every caption and description
    // in the layout and its header passes through here.
    return IntlObj.createMessage("un.asyacc", property);
  }
}
