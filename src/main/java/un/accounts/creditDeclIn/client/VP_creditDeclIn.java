/*
 * Builds a Swing payment form, titled Credit Declaration Payment Form, with fixed-position labels
 * and fields for the account holder, the customs office and receipt, ten declaration rows, five
 * other-tax rows, five means-of-payment rows, their totals and a tax table. initVisualControls
 * places every widget at absolute coordinates and creates the tax table through getTableTax.
 * initFacets then binds each widget to a data element of the document, drawn from the CRE, IDE,
 * AMT, SAD, OTH, MOP and TAX datasets, each with a format name or lookup model. initRules disables
 * a fixed set of fields and shows the per-row customs office fields only when a client property is
 * set. initTaxTableFacets reads the table without a null check, so getTableTax must run before it.
 */
package un.accounts.creditDeclIn.client;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.util.TableMap;

import un.accounts.creditDeclIn.C_creditDeclIn;
import un.accounts.creditDeclIn.DS_creditDecl;
import un.accounts.creditDeclIn.DS_creditMop;
import un.accounts.creditDeclIn.DS_creditOth;
import un.accounts.creditDeclIn.D_creditDeclIn;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.client.FormatDictionary;

public class VP_creditDeclIn extends AWVisualTemplate implements C_creditDeclIn
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Each widget comes from the template's elfFieldPool. A trailing digit is the row: 1 to 10 for
     * the declaration columns and the per-row customs office, and 1 to 5 for other taxes and means
     * of payment. initFacets binds row i to entry i of the matching numbered sub-dataset, so a new
     * row needs a field here, a position in initVisualControls and a binding in initFacets. The
     * fields are transient, so default Java serialization skips them.
     */
    private transient ElfField
	Lbl_1 = elfFieldPool.getElfField(),
	Fld_CreCod = elfFieldPool.getElfField(),
	Fld_HolCod = elfFieldPool.getElfField(),
	Fld_HolName = elfFieldPool.getElfField(),
	Ftx_HolAdd = elfFieldPool.getElfField(),
	Fcx_CustOffCod = elfFieldPool.getElfField(),
	Fld_CustOffNam = elfFieldPool.getElfField(),
	Fld_RcptYear = elfFieldPool.getElfField(),
	Fld_RcptSer = elfFieldPool.getElfField(),
	Fld_RcptNber = elfFieldPool.getElfField(),
	Fld_RcptDate = elfFieldPool.getElfField(),
	Fld_AmtPaid = elfFieldPool.getElfField(),
	Fld_DecRefYear1 = elfFieldPool.getElfField(),
	Fld_DecRefYear2 = elfFieldPool.getElfField(),
	Fld_DecRefYear3 = elfFieldPool.getElfField(),
	Fld_DecRefYear4 = elfFieldPool.getElfField(),
	Fld_DecRefYear5 = elfFieldPool.getElfField(),
	Fld_DecRefYear6 = elfFieldPool.getElfField(),
	Fld_DecRefYear7 = elfFieldPool.getElfField(),
	Fld_DecRefYear8 = elfFieldPool.getElfField(),
	Fld_DecRefYear9 = elfFieldPool.getElfField(),
	Fld_DecRefYear10 = elfFieldPool.getElfField(),
	Fld_DecRef1 = elfFieldPool.getElfField(),
	Fld_DecRef2 = elfFieldPool.getElfField(),
	Fld_DecRef3 = elfFieldPool.getElfField(),
	Fld_DecRef4 = elfFieldPool.getElfField(),
	Fld_DecRef5 = elfFieldPool.getElfField(),
	Fld_DecRef6 = elfFieldPool.getElfField(),
	Fld_DecRef7 = elfFieldPool.getElfField(),
	Fld_DecRef8 = elfFieldPool.getElfField(),
	Fld_DecRef9 = elfFieldPool.getElfField(),
	Fld_DecRef10 = elfFieldPool.getElfField(),
	Fld_AssRefYear1 = elfFieldPool.getElfField(),
	Fld_AssRefYear2 = elfFieldPool.getElfField(),
	Fld_AssRefYear3 = elfFieldPool.getElfField(),
	Fld_AssRefYear4 = elfFieldPool.getElfField(),
	Fld_AssRefYear5 = elfFieldPool.getElfField(),
	Fld_AssRefYear6 = elfFieldPool.getElfField(),
	Fld_AssRefYear7 = elfFieldPool.getElfField(),
	Fld_AssRefYear8 = elfFieldPool.getElfField(),
	Fld_AssRefYear9 = elfFieldPool.getElfField(),
	Fld_AssRefYear10 = elfFieldPool.getElfField(),
	Fld_AssRefSerial1 = elfFieldPool.getElfField(),
	Fld_AssRefSerial2 = elfFieldPool.getElfField(),
	Fld_AssRefSerial3 = elfFieldPool.getElfField(),
	Fld_AssRefSerial4 = elfFieldPool.getElfField(),
	Fld_AssRefSerial5 = elfFieldPool.getElfField(),
	Fld_AssRefSerial6 = elfFieldPool.getElfField(),
	Fld_AssRefSerial7 = elfFieldPool.getElfField(),
	Fld_AssRefSerial8 = elfFieldPool.getElfField(),
	Fld_AssRefSerial9 = elfFieldPool.getElfField(),
	Fld_AssRefSerial10 = elfFieldPool.getElfField(),
	Fld_AssRefNber1 = elfFieldPool.getElfField(),
	Fld_AssRefNber2 = elfFieldPool.getElfField(),
	Fld_AssRefNber3 = elfFieldPool.getElfField(),
	Fld_AssRefNber4 = elfFieldPool.getElfField(),
	Fld_AssRefNber5 = elfFieldPool.getElfField(),
	Fld_AssRefNber6 = elfFieldPool.getElfField(),
	Fld_AssRefNber7 = elfFieldPool.getElfField(),
	Fld_AssRefNber8 = elfFieldPool.getElfField(),
	Fld_AssRefNber9 = elfFieldPool.getElfField(),
	Fld_AssRefNber10 = elfFieldPool.getElfField(),
	Fld_Model1 = elfFieldPool.getElfField(),
	Fld_Model2 = elfFieldPool.getElfField(),
	Fld_Model3 = elfFieldPool.getElfField(),
	Fld_Model4 = elfFieldPool.getElfField(),
	Fld_Model5 = elfFieldPool.getElfField(),
	Fld_Model6 = elfFieldPool.getElfField(),
	Fld_Model7 = elfFieldPool.getElfField(),
	Fld_Model8 = elfFieldPool.getElfField(),
	Fld_Model9 = elfFieldPool.getElfField(),
	Fld_Model10 = elfFieldPool.getElfField(),
	Fld_AssAmount1 = elfFieldPool.getElfField(),
	Fld_AssAmount2 = elfFieldPool.getElfField(),
	Fld_AssAmount3 = elfFieldPool.getElfField(),
	Fld_AssAmount4 = elfFieldPool.getElfField(),
	Fld_AssAmount5 = elfFieldPool.getElfField(),
	Fld_AssAmount6 = elfFieldPool.getElfField(),
	Fld_AssAmount7 = elfFieldPool.getElfField(),
	Fld_AssAmount8 = elfFieldPool.getElfField(),
	Fld_AssAmount9 = elfFieldPool.getElfField(),
	Fld_AssAmount10 = elfFieldPool.getElfField(),
	Fld_TotalDec = elfFieldPool.getElfField(),
	Fcx_TaxCod1 = elfFieldPool.getElfField(),
	Fcx_TaxCod2 = elfFieldPool.getElfField(),
	Fcx_TaxCod3 = elfFieldPool.getElfField(),
	Fcx_TaxCod4 = elfFieldPool.getElfField(),
	Fcx_TaxCod5 = elfFieldPool.getElfField(),
	Fld_TaxNam1 = elfFieldPool.getElfField(),
	Fld_TaxNam2 = elfFieldPool.getElfField(),
	Fld_TaxNam3 = elfFieldPool.getElfField(),
	Fld_TaxNam4 = elfFieldPool.getElfField(),
	Fld_TaxNam5 = elfFieldPool.getElfField(),
	Fld_TaxDsc1 = elfFieldPool.getElfField(),
	Fld_TaxDsc2 = elfFieldPool.getElfField(),
	Fld_TaxDsc3 = elfFieldPool.getElfField(),
	Fld_TaxDsc4 = elfFieldPool.getElfField(),
	Fld_TaxDsc5 = elfFieldPool.getElfField(),
	Fld_TaxAmt1 = elfFieldPool.getElfField(),
	Fld_TaxAmt2 = elfFieldPool.getElfField(),
	Fld_TaxAmt3 = elfFieldPool.getElfField(),
	Fld_TaxAmt4 = elfFieldPool.getElfField(),
	Fld_TaxAmt5 = elfFieldPool.getElfField(),
	Fld_TotTax = elfFieldPool.getElfField(),
	Fcx_MopCod1 = elfFieldPool.getElfField(),
	Fcx_MopCod2 = elfFieldPool.getElfField(),
	Fcx_MopCod3 = elfFieldPool.getElfField(),
	Fcx_MopCod4 = elfFieldPool.getElfField(),
	Fcx_MopCod5 = elfFieldPool.getElfField(),
	Fld_MopNam1 = elfFieldPool.getElfField(),
	Fld_MopNam2 = elfFieldPool.getElfField(),
	Fld_MopNam3 = elfFieldPool.getElfField(),
	Fld_MopNam4 = elfFieldPool.getElfField(),
	Fld_MopNam5 = elfFieldPool.getElfField(),
	Fld_MopRef1 = elfFieldPool.getElfField(),
	Fld_MopRef2 = elfFieldPool.getElfField(),
	Fld_MopRef3 = elfFieldPool.getElfField(),
	Fld_MopRef4 = elfFieldPool.getElfField(),
	Fld_MopRef5 = elfFieldPool.getElfField(),
	Fld_MopRefBnk1 = elfFieldPool.getElfField(),
	Fld_MopRefBnk2 = elfFieldPool.getElfField(),
	Fld_MopRefBnk3 = elfFieldPool.getElfField(),
	Fld_MopRefBnk4 = elfFieldPool.getElfField(),
	Fld_MopRefBnk5 = elfFieldPool.getElfField(),
	Fld_MopAmt1 = elfFieldPool.getElfField(),
	Fld_MopAmt2 = elfFieldPool.getElfField(),
	Fld_MopAmt3 = elfFieldPool.getElfField(),
	Fld_MopAmt4 = elfFieldPool.getElfField(),
	Fld_MopAmt5 = elfFieldPool.getElfField(),
	Fcx_SadCuoCod1 = elfFieldPool.getElfField(),
	Fcx_SadCuoCod2 = elfFieldPool.getElfField(),
	Fcx_SadCuoCod3 = elfFieldPool.getElfField(),
	Fcx_SadCuoCod4 = elfFieldPool.getElfField(),
	Fcx_SadCuoCod5 = elfFieldPool.getElfField(),
	Fcx_SadCuoCod6 = elfFieldPool.getElfField(),
	Fcx_SadCuoCod7 = elfFieldPool.getElfField(),
	Fcx_SadCuoCod8 = elfFieldPool.getElfField(),
	Fcx_SadCuoCod9 = elfFieldPool.getElfField(),
	Fcx_SadCuoCod10 = elfFieldPool.getElfField(),
	Fld_TotAmtMop = elfFieldPool.getElfField(),
	Fld_CshTenMop = elfFieldPool.getElfField(),
	Fld_CshChgMop = elfFieldPool.getElfField();
    /**
     * Created once by getTableTax. initTaxTableFacets uses it without a null check, so getTableTax
     * must have run first.
     */
    private transient KTable tableTax;
    /**
     * The scroll pane is what gets added to the panel, with the table inside it.
     */
    private transient JScrollPane spTax;

    /**
     * Pixel widths for Tax Code, Tax Name and Amount, in that order. They total 880, just under
     * the 885-pixel width of the scroll pane, and stay fixed because the table uses
     * AUTO_RESIZE_OFF.
     */
    private transient int[] table_columnsTax = {250, 250, 380};
    /**
     * One value per column, in the same order as the widths. Both arrays go to customizeTable
     * together and must keep the same length as the column list in initTaxTableFacets.
     */
    private final int[] table_alignTax = {0, 0, 4};

      
	public VP_creditDeclIn()
	{
		// "asyacc" is the module id passed to the template; 920 by 1510 is the panel size used by
		// the absolute coordinates below.
		super("asyacc",920,1510);
		// Field initializers run after super returns, so every ElfField and both column arrays are
		// already set when this call runs.
		initVisualControlsI18n();
	}

	/**
	 * Lays out the whole form in absolute pixels (x, y, width, height) on the 920 by 1510 panel.
	 * Section frames and column headings are added as labels first, then each bound widget is
	 * added with a name string. Rows in a section are 30 pixels apart: declaration row i sits at y
	 * = 340 + 30 * (i - 1), which gives 340 for row 1 and 610 for row 10.
	 */
	public void initVisualControls()
	{
		// Runs first so the tax table and its scroll pane exist before any facet is bound. Later
		// calls return the same table and add nothing.
		this.getTableTax();
	   // The title stripe spans the full 920-pixel width at the top of the panel.
	   addTitleStripeAndFlag(0,0,920,25,lng("Credit Declaration Payment Form"));
		// Untitled frame from x 470 to 915 and y 55 to 260, around the customs office, receipt and
		// amount-collected labels at x 480 and beyond.
		addTitledBorder(470,55,445,205,"");
		add (20,80,150,20,lng("Account Reference"));
		add (240,80,150,20,lng("Account Holder"));
		add (20,130,150,20,lng("Name and Address"));
		add (480,80,150,20,lng("Customs Office"));
		add (480,130,200,20,lng("Receipt Identification"));
		add (800,130,50,20,lng("Date"));
		add (550,230,150,20,lng("Amount Collected:"));
		// The Declarations frame covers y 290 to 640 and encloses the heading row at 320 and the
		// ten data rows from 340 to 610.
		addTitledBorder(10,290,905,350,lng("Declarations"));
		add (20,320,180,20,lng("Declarant Reference"));
	 	// Sets the heading position for the reference column. When paymentInAnyCUO is Y, x is 290,
	 	// above the per-row customs office fields that initRules then shows; otherwise x is 350,
	 	// above the reference year fields. The test ignores case but does not trim, and a missing
	 	// property gives 350.
	 	int x= "Y".equalsIgnoreCase(
			GlobalConfigUtilities.getProperty("Client.asyacc.paymentInAnyCUO"))?
			290 : 350;
		// The same property is tested twice below with the same value. The column header and the
		// row field labels switch to "Registration" when it is "Y". Both comparisons trim and
		// ignore case, and a missing property gives the
		// "Assessment" wording in both places.
		String bySadReferenceStr = GlobalConfigUtilities.getProperty(
            "Client.AW.DecStd.TaricSup");
		if(bySadReferenceStr != null && bySadReferenceStr.trim().equalsIgnoreCase("Y")) {
			add (x,320,180,20,lng("Registration Reference"));
		}
		else {
			add (x,320,180,20,lng("Assessment Reference"));
		}
		add (640,320,100,20,lng("Model"));
		add (760,320,200,20,lng("Assessed Amount"));
		// Sits at y 650, just below the Declarations frame, on the same row as Fld_TotalDec at x
		// 740.
		add (460,650,225,20,lng("Total Amount for Declarations:"));
		// The other-duties frame covers y 680 to 880, with headings at 710 and five rows from 730
		// to 850. Its total label and field sit at 890, just below the frame.
		addTitledBorder(10,680,905,200,lng("Other Duties, Fees and Taxes"));
		add (20,710,50,20,lng("Code"));
		add (80,710,150,20,lng("Description"));
		add (340,710,150,20,lng("Reference"));
		add (760,710,150,20,lng("Amount"));
		add (640,890,50,20,lng("Total:"));
		// The means-of-payment frame covers y 920 to 1120, with headings at 950 and five rows from
		// 970 to 1090. The three totals follow outside it at 1130, 1160 and 1190.
		addTitledBorder(10,920,905,200,lng("Means of Payment"));
		add (20,950,50,20,lng("Code"));
		add (70,950,150,20,lng("Description"));
		add (340,950,150,20,lng("Reference"));
		add (540,950,150,20,lng("Bank Code"));
		add (760,950,150,20,lng("Amount"));
		add (510,1130,180,20,lng("Total Amount Tendered:"));
		add (510,1160,180,20,lng("Change in Cash:"));
		// The Details per Taxes frame added next spans y 1220 to 1510, the bottom of the panel,
		// around the scroll pane that getTableTax placed at y 1250.
		add (510,1190,180,20,lng("Total Amount Collected:"));
		
		/* Table for Tax Details */

	addTitledBorder(10,1220,905,290,lng("Details per Taxes"));
		// From here each call passes a widget and a translated name. The office code and office
		// name sit side by side on the y 100 row, and the receipt parts sit on the y 150 row.
		add(480,100,60,20,Fcx_CustOffCod,lng("Customs Office Code"));
		add(560,100,340,20,Fld_CustOffNam,lng("Customs Office Name"));
		add(480,150,60,20,Fld_RcptYear,lng("Receipt Year"));
		// The receipt serial is 20 pixels wide, the same as the serial fields in the declaration
		// rows.
		add(560,150,20,20,Fld_RcptSer,lng("Receipt Serial"));
		add(600,150,160,20,Fld_RcptNber,lng("Receipt Number"));
		add(800,150,100,20,Fld_RcptDate,lng("Receipt Date"));
		add(740,230,160,20,Fld_AmtPaid,lng("Amount Collected"));
		add(20,100,155,20,Fld_CreCod,lng("Account Reference"));
		add(240,100,155,20,Fld_HolCod,lng("Account Holder Code"));
		add(20,150,375,20,Fld_HolName,lng("Holder Name"));
		// The holder address is the only 80-pixel-tall field, and initFacets binds it as a memo.
		add(20,170,375,80,Ftx_HolAdd,lng("Holder Address"));
		// Declaration rows: each column repeats in 30-pixel steps from 340 to 610, and each
		// widget's trailing number is its row.
		add(20,340,50,20,Fld_DecRefYear1,lng("Declarant Reference Year 1"));
		add(20,370,50,20,Fld_DecRefYear2,lng("Declarant Reference Year 2"));
		add(20,400,50,20,Fld_DecRefYear3,lng("Declarant Reference Year 3"));
		add(20,430,50,20,Fld_DecRefYear4,lng("Declarant Reference Year 4"));
		add(20,460,50,20,Fld_DecRefYear5,lng("Declarant Reference Year 5"));
		add(20,490,50,20,Fld_DecRefYear6,lng("Declarant Reference Year 6"));
		add(20,520,50,20,Fld_DecRefYear7,lng("Declarant Reference Year 7"));
		add(20,550,50,20,Fld_DecRefYear8,lng("Declarant Reference Year 8"));
		add(20,580,50,20,Fld_DecRefYear9,lng("Declarant Reference Year 9"));
		add(20,610,50,20,Fld_DecRefYear10,lng("Declarant Reference Year 10"));
		add(80,340,160,20,Fld_DecRef1,lng("Declarant Reference Number 1"));
		add(80,370,160,20,Fld_DecRef2,lng("Declarant Reference Number 2"));
		add(80,400,160,20,Fld_DecRef3,lng("Declarant Reference Number 3"));
		add(80,430,160,20,Fld_DecRef4,lng("Declarant Reference Number 4"));
		add(80,460,160,20,Fld_DecRef5,lng("Declarant Reference Number 5"));
		add(80,490,160,20,Fld_DecRef6,lng("Declarant Reference Number 6"));
		add(80,520,160,20,Fld_DecRef7,lng("Declarant Reference Number 7"));
		add(80,550,160,20,Fld_DecRef8,lng("Declarant Reference Number 8"));
		add(80,580,160,20,Fld_DecRef9,lng("Declarant Reference Number 9"));
		add(80,610,160,20,Fld_DecRef10,lng("Declarant Reference Number 10"));
		// The per-row customs office column at x 290 is placed in every configuration; initRules
		// decides whether it is visible.
		add(290,340,50,20,Fcx_SadCuoCod1,lng("Declaration Customs Office 1"));
		add(290,370,50,20,Fcx_SadCuoCod2,lng("Declaration Customs Office 2"));
		add(290,400,50,20,Fcx_SadCuoCod3,lng("Declaration Customs Office 3"));
		add(290,430,50,20,Fcx_SadCuoCod4,lng("Declaration Customs Office 4"));
		add(290,460,50,20,Fcx_SadCuoCod5,lng("Declaration Customs Office 5"));
		add(290,490,50,20,Fcx_SadCuoCod6,lng("Declaration Customs Office 6"));
		add(290,520,50,20,Fcx_SadCuoCod7,lng("Declaration Customs Office 7"));
		add(290,550,50,20,Fcx_SadCuoCod8,lng("Declaration Customs Office 8"));
		add(290,580,50,20,Fcx_SadCuoCod9,lng("Declaration Customs Office 9"));
		add(290,610,50,20,Fcx_SadCuoCod10,lng("Declaration Customs Office 10"));
		// Only the value "Y" (after trimming) selects the Registration labels for the row
		// fields; any other value keeps the Assessment labels. Positions are the
		// same in both branches, so only the accessibility names differ.
		if(bySadReferenceStr != null && bySadReferenceStr.trim().equalsIgnoreCase("Y")) {
			// This branch adds rows 1 to 5 of each column before rows 6 to 10, while the other
			// branch adds each column in full. The final positions are the same.
			add(350,340,50,20,Fld_AssRefYear1,lng("Registration Reference Year 1"));
			add(350,370,50,20,Fld_AssRefYear2,lng("Registration Reference Year 2"));
			add(350,400,50,20,Fld_AssRefYear3,lng("Registration Reference Year 3"));
			add(350,430,50,20,Fld_AssRefYear4,lng("Registration Reference Year 4"));
			add(350,460,50,20,Fld_AssRefYear5,lng("Registration Reference Year 5"));
			add(410,340,20,20,Fld_AssRefSerial1,lng("Registration Reference Serial 1"));
			add(410,370,20,20,Fld_AssRefSerial2,lng("Registration Reference Serial 2"));
			add(410,400,20,20,Fld_AssRefSerial3,lng("Registration Reference Serial 3"));
			add(410,430,20,20,Fld_AssRefSerial4,lng("Registration Reference Serial 4"));
			add(410,460,20,20,Fld_AssRefSerial5,lng("Registration Reference Serial 5"));
			add(440,340,160,20,Fld_AssRefNber1,lng("Registration Reference Number 1"));
			add(440,370,160,20,Fld_AssRefNber2,lng("Registration Reference Number 2"));
			add(440,400,160,20,Fld_AssRefNber3,lng("Registration Reference Number 3"));
			add(440,430,160,20,Fld_AssRefNber4,lng("Registration Reference Number 4"));
			add(440,460,160,20,Fld_AssRefNber5,lng("Registration Reference Number 5"));
			add(350,490,50,20,Fld_AssRefYear6,lng("Registration Reference Year 6"));
			add(350,520,50,20,Fld_AssRefYear7,lng("Registration Reference Year 7"));
			add(350,550,50,20,Fld_AssRefYear8,lng("Registration Reference Year 8"));
			add(350,580,50,20,Fld_AssRefYear9,lng("Registration Reference Year 9"));
			add(350,610,50,20,Fld_AssRefYear10,lng("Registration Reference Year 10"));
			add(410,490,20,20,Fld_AssRefSerial6,lng("Registration Reference Serial 6"));
			add(410,520,20,20,Fld_AssRefSerial7,lng("Registration Reference Serial 7"));
			add(410,550,20,20,Fld_AssRefSerial8,lng("Registration Reference Serial 8"));
			add(410,580,20,20,Fld_AssRefSerial9,lng("Registration Reference Serial 9"));
			add(410,610,20,20,Fld_AssRefSerial10,lng("Registration Reference Serial 10"));
			add(440,490,160,20,Fld_AssRefNber6,lng("Registration Reference Number 6"));
			add(440,520,160,20,Fld_AssRefNber7,lng("Registration Reference Number 7"));
			add(440,550,160,20,Fld_AssRefNber8,lng("Registration Reference Number 8"));
			add(440,580,160,20,Fld_AssRefNber9,lng("Registration Reference Number 9"));
			add(440,610,160,20,Fld_AssRefNber10,lng("Registration Reference Number 10"));
		}
		else {
			add(350,340,50,20,Fld_AssRefYear1,lng("Assessment Reference Year 1"));
			add(350,370,50,20,Fld_AssRefYear2,lng("Assessment Reference Year 2"));
			add(350,400,50,20,Fld_AssRefYear3,lng("Assessment Reference Year 3"));
			add(350,430,50,20,Fld_AssRefYear4,lng("Assessment Reference Year 4"));
			add(350,460,50,20,Fld_AssRefYear5,lng("Assessment Reference Year 5"));
			add(350,490,50,20,Fld_AssRefYear6,lng("Assessment Reference Year 6"));
			add(350,520,50,20,Fld_AssRefYear7,lng("Assessment Reference Year 7"));
			add(350,550,50,20,Fld_AssRefYear8,lng("Assessment Reference Year 8"));
			add(350,580,50,20,Fld_AssRefYear9,lng("Assessment Reference Year 9"));
			add(350,610,50,20,Fld_AssRefYear10,lng("Assessment Reference Year 10"));
			add(410,340,20,20,Fld_AssRefSerial1,lng("Assessment Reference Serial 1"));
			add(410,370,20,20,Fld_AssRefSerial2,lng("Assessment Reference Serial 2"));
			add(410,400,20,20,Fld_AssRefSerial3,lng("Assessment Reference Serial 3"));
			add(410,430,20,20,Fld_AssRefSerial4,lng("Assessment Reference Serial 4"));
			add(410,460,20,20,Fld_AssRefSerial5,lng("Assessment Reference Serial 5"));
			add(410,490,20,20,Fld_AssRefSerial6,lng("Assessment Reference Serial 6"));
			add(410,520,20,20,Fld_AssRefSerial7,lng("Assessment Reference Serial 7"));
			add(410,550,20,20,Fld_AssRefSerial8,lng("Assessment Reference Serial 8"));
			add(410,580,20,20,Fld_AssRefSerial9,lng("Assessment Reference Serial 9"));
			add(410,610,20,20,Fld_AssRefSerial10,lng("Assessment Reference Serial 10"));
			add(440,340,160,20,Fld_AssRefNber1,lng("Assessment Reference Number 1"));
			add(440,370,160,20,Fld_AssRefNber2,lng("Assessment Reference Number 2"));
			add(440,400,160,20,Fld_AssRefNber3,lng("Assessment Reference Number 3"));
			add(440,430,160,20,Fld_AssRefNber4,lng("Assessment Reference Number 4"));
			add(440,460,160,20,Fld_AssRefNber5,lng("Assessment Reference Number 5"));
			add(440,490,160,20,Fld_AssRefNber6,lng("Assessment Reference Number 6"));
			add(440,520,160,20,Fld_AssRefNber7,lng("Assessment Reference Number 7"));
			add(440,550,160,20,Fld_AssRefNber8,lng("Assessment Reference Number 8"));
			add(440,580,160,20,Fld_AssRefNber9,lng("Assessment Reference Number 9"));
			add(440,610,160,20,Fld_AssRefNber10,lng("Assessment Reference Number 10"));
		}
		// The Model and assessed amount columns are disabled later in initRules and only show the
		// values of the declaration entries bound in initFacets.
		add(640,340,40,20,Fld_Model1,lng("Model 1"));
		add(640,370,40,20,Fld_Model2,lng("Model 2"));
		add(640,400,40,20,Fld_Model3,lng("Model 3"));
		add(640,430,40,20,Fld_Model4,lng("Model 4"));
		add(640,460,40,20,Fld_Model5,lng("Model 5"));
		add(640,490,40,20,Fld_Model6,lng("Model 6"));
		add(640,520,40,20,Fld_Model7,lng("Model 7"));
		add(640,550,40,20,Fld_Model8,lng("Model 8"));
		add(640,580,40,20,Fld_Model9,lng("Model 9"));
		add(640,610,40,20,Fld_Model10,lng("Model 10"));
		add(760,340,140,20,Fld_AssAmount1,lng("Amount 1"));
		add(760,370,140,20,Fld_AssAmount2,lng("Amount 2"));
		add(760,400,140,20,Fld_AssAmount3,lng("Amount 3"));
		add(760,430,140,20,Fld_AssAmount4,lng("Amount 4"));
		add(760,460,140,20,Fld_AssAmount5,lng("Amount 5"));
		add(760,490,140,20,Fld_AssAmount6,lng("Amount 6"));
		add(760,520,140,20,Fld_AssAmount7,lng("Amount 7"));
		add(760,550,140,20,Fld_AssAmount8,lng("Amount 8"));
		add(760,580,140,20,Fld_AssAmount9,lng("Amount 9"));
		add(760,610,140,20,Fld_AssAmount10,lng("Amount 10"));
		// Bound to AMT.SAD in initFacets. The value is displayed here, not summed.
		add(740,650,160,20,Fld_TotalDec,lng("Total for Declarations"));
		// Other-tax rows hold code, name, reference and amount at y 730 to 850 in 30-pixel steps.
		// Of these columns, initRules disables only the name.
		add(20,730,50,20,Fcx_TaxCod1,lng("Transaction Code 1"));
		add(20,760,50,20,Fcx_TaxCod2,lng("Transaction Code 2"));
		add(20,790,50,20,Fcx_TaxCod3,lng("Transaction Code 3"));
		add(20,820,50,20,Fcx_TaxCod4,lng("Transaction Code 4"));
		add(20,850,50,20,Fcx_TaxCod5,lng("Transaction Code 5"));
		add(80,730,220,20,Fld_TaxNam1,lng("Transaction Description 1"));
		add(80,760,220,20,Fld_TaxNam2,lng("Transaction Description 2"));
		add(80,790,220,20,Fld_TaxNam3,lng("Transaction Description 3"));
		add(80,820,220,20,Fld_TaxNam4,lng("Transaction Description 4"));
		add(80,850,220,20,Fld_TaxNam5,lng("Transaction Description 5"));
		add(340,730,360,20,Fld_TaxDsc1,lng("Transaction Reference 1"));
		add(340,760,360,20,Fld_TaxDsc2,lng("Transaction Reference 2"));
		add(340,790,360,20,Fld_TaxDsc3,lng("Transaction Reference 3"));
		add(340,820,360,20,Fld_TaxDsc4,lng("Transaction Reference 4"));
		add(340,850,360,20,Fld_TaxDsc5,lng("Transaction Reference 5"));
		add(760,730,140,20,Fld_TaxAmt1,lng("Amount 1"));
		add(760,760,140,20,Fld_TaxAmt2,lng("Amount 2"));
		add(760,790,140,20,Fld_TaxAmt3,lng("Amount 3"));
		add(760,820,140,20,Fld_TaxAmt4,lng("Amount 4"));
		add(760,850,140,20,Fld_TaxAmt5,lng("Amount 5"));
		add(740,890,160,20,Fld_TotTax,lng("Total for Other Payments"));
		// Means-of-payment rows run from y 970 to 1090. initRules disables the description but
		// leaves code, reference, bank code and amount untouched.
		add(20,970,40,20,Fcx_MopCod1,lng("Means of Payment Code 1"));
		add(20,1000,40,20,Fcx_MopCod2,lng("Means of Payment Code 2"));
		add(20,1030,40,20,Fcx_MopCod3,lng("Means of Payment Code 3"));
		add(20,1060,40,20,Fcx_MopCod4,lng("Means of Payment Code 4"));
		add(20,1090,40,20,Fcx_MopCod5,lng("Means of Payment Code 5"));
		add(70,970,230,20,Fld_MopNam1,lng("Means of Payment Description 1"));
		add(70,1000,230,20,Fld_MopNam2,lng("Means of Payment Description 2"));
		add(70,1030,230,20,Fld_MopNam3,lng("Means of Payment Description 3"));
		add(70,1060,230,20,Fld_MopNam4,lng("Means of Payment Description 4"));
		add(70,1090,230,20,Fld_MopNam5,lng("Means of Payment Description 5"));
		add(340,970,160,20,Fld_MopRef1,lng("Means of Payment Reference 1"));
		add(340,1000,160,20,Fld_MopRef2,lng("Means of Payment Reference 2"));
		add(340,1030,160,20,Fld_MopRef3,lng("Means of Payment Reference 3"));
		add(340,1060,160,20,Fld_MopRef4,lng("Means of Payment Reference 4"));
		add(340,1090,160,20,Fld_MopRef5,lng("Means of Payment Reference 5"));
		add(540,970,160,20,Fld_MopRefBnk1,lng("Bank Code 1"));
		add(540,1000,160,20,Fld_MopRefBnk2,lng("Bank Code 2"));
		add(540,1030,160,20,Fld_MopRefBnk3,lng("Bank Code 3"));
		add(540,1060,160,20,Fld_MopRefBnk4,lng("Bank Code 4"));
		add(540,1090,160,20,Fld_MopRefBnk5,lng("Bank Code 5"));
		add(760,970,140,20,Fld_MopAmt1,lng("Amount 1"));
		add(760,1000,140,20,Fld_MopAmt2,lng("Amount 2"));
		add(760,1030,140,20,Fld_MopAmt3,lng("Amount 3"));
		add(760,1060,140,20,Fld_MopAmt4,lng("Amount 4"));
		add(760,1090,140,20,Fld_MopAmt5,lng("Amount 5"));
		// The three payment totals are added in the order tendered, change, collected, which
		// matches their labels at y 1130, 1160 and 1190.
		add(740,1130,160,20,Fld_CshTenMop,lng("Total Amount Tendered"));
		add(740,1160,160,20,Fld_CshChgMop,lng("Change in Cash"));
		add(740,1190,160,20,Fld_TotAmtMop,lng("Total Amount Collected"));
    };

	
	
	/**
	 * Binds every widget to its data element in the same section order as the layout. Declaration,
	 * other-tax and payment rows are bound by fetching entries 1 to 10 or 1 to 5 from the SAD, OTH
	 * and MOP sub-datasets. The method ends by binding the tax table, which getTableTax must
	 * already have created.
	 */
	public void initFacets ()
	{
		// D supplies the htModel lookup tables and the transaction check that comes before the
		// server call.
		D_creditDeclIn D = (D_creditDeclIn)getDocument();

		//Facets for no-name fields
		addFacetLabel(Lbl_1,ds("LBL").de("NB1"));

		//facets for CRE dataset
		addFacetText(Fld_CreCod,ds("CRE").de("COD"),"AccHolCod");
		// The holder code gets a history-backed text facet even though initRules disables the
		// widget.
		addFacetTextHistory(Fld_HolCod,ds("CRE").de("HOL"),"UX17","history8a");
		addFacetText(Fld_HolName,ds("CRE").de("NAM"),"AN35");
		addFacetMemo(Ftx_HolAdd,ds("CRE").de("ADD"),"X110*3*35");

		//facets for IDE dataset
		String[] value = null;

		// Empty holder for the authorized office codes. It gets content only when the server
		// returns a list that splits into at least one code.
		Data data = new Data();

		// The server is asked only when the office code element is enabled and the document has a
		// transaction. Otherwise value stays null and the unrestricted lookup below is used.
		if(ds("IDE").de("COD").isEnabled() && D.getTransaction()!=null)
		{
			// Ask the server for the customs offices the user is authorized for
			TransactionEvent res = getDocument().applyMiddleEvent(3054,new DataSet());
			// A null result leaves value null, which also falls back to the unrestricted lookup.
			DataSet usrCuos = res.getResult();

			if(usrCuos!=null)
			{
				// Only the whole string is trimmed. The split below keeps any spaces around each
				// code, so "X, Y" gives "X" and " Y".
				String usrAuthorizedCuos = usrCuos.de("User authorized customs offices").getString("").trim();

				if(!usrAuthorizedCuos.equals(""))
					value = usrAuthorizedCuos.split(",");

				// split drops trailing empty strings, so a list made only of commas gives an empty
				// array. Content is then not set, yet value is no longer null.
				if(value!=null && value.length>0)
				{
					data.tryToSetContent(value);
				}
			}
		}

		// The restricted lookup is used whenever the split ran, even if it gave no codes. If the
		// element is disabled or no list was fetched, the full office table is used.
		if(ds("IDE").de("COD").isEnabled() && value!=null)
		{
			// The descriptor narrows the UN_CUO_TAB model to the codes held in data, matched on
			// CUO_COD and shown with the CUO_CODNAM lookup format. The code and name facets share
			// this descriptor and differ only in the column they show.
			TableMap descriptor = RestrictComboBoxModelMultipleDataFactory.getComponent(data,D.htModel("UN_CUO_TAB",
			    0),FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"),"CUO_COD");

			addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod,ds("IDE").de("COD"),descriptor,"CUO_CODNAM",null);
			addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam,ds("IDE").de("NAM"),descriptor,"CUO_NAM",null);
		}
		else
		{
			// Unrestricted case: the code picks from the whole office table, and the name is a
			// plain text field.
			addFacetHistorize(Fcx_CustOffCod,ds("IDE").de("COD"),D.htModel("UN_CUO_TAB",0),
		    "CUO_CODNAM");
			addFacetText(Fld_CustOffNam,ds("IDE").de("NAM"),"UN35");
		}

		// The receipt identification parts are bound to IDE but disabled in initRules, so they
		// only show what the data holds.
		addFacetText(Fld_RcptYear,ds("IDE").de("YEA"),"N4");
		addFacetText(Fld_RcptSer,ds("IDE").de("SER"),"UN1");
		addFacetText(Fld_RcptNber,ds("IDE").de("NBR"),"N7");

		//facet for DAT field
		addFacetDate(Fld_RcptDate,de("DAT"),"Date");

		//facets for AMT dataset
		addFacetNumeric(Fld_AmtPaid,ds("AMT").de("TOT"),"NMU");

		//facets for SAD subdataset
		DS_creditDecl SAD;
		// SAD is read as a numbered sub-dataset whose entries are fetched with the one-based
		// indexes 1 to 10. Entry i is bound to the widgets ending in i, and each cast assumes the
		// entry is a DS_creditDecl.
		KNumberedSubDataSet sds_sad = (KNumberedSubDataSet)ds("SAD");

		SAD=null;
		// Each declaration entry binds the office code from its CUO part, the year and reference
		// from DEC, and the year, serial and number from ASS. The model and amount sit directly on
		// the entry.
		SAD=(DS_creditDecl)sds_sad.at(1);
		addFacetHistorize(Fcx_SadCuoCod1,SAD.ds("CUO").de("COD"),D.htModel("UN_CUO_TAB",0),
		    "CUO_CODNAM");
		addFacetText(Fld_DecRefYear1,SAD.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef1,SAD.ds("DEC").de("REF"),"AN13");
		addFacetText(Fld_AssRefYear1,SAD.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial1,SAD.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber1,SAD.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model1,SAD.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount1,SAD.de("AMT"),"NMU");
		
		SAD=(DS_creditDecl)sds_sad.at(2);
		addFacetHistorize(Fcx_SadCuoCod2,SAD.ds("CUO").de("COD"),D.htModel("UN_CUO_TAB",0),
		    "CUO_CODNAM");
		addFacetText(Fld_DecRefYear2,SAD.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef2,SAD.ds("DEC").de("REF"),"AN13");
		addFacetText(Fld_AssRefYear2,SAD.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial2,SAD.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber2,SAD.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model2,SAD.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount2,SAD.de("AMT"),"NMU");

		SAD=(DS_creditDecl)sds_sad.at(3);
		addFacetHistorize(Fcx_SadCuoCod3,SAD.ds("CUO").de("COD"),D.htModel("UN_CUO_TAB",0),
		    "CUO_CODNAM");
		addFacetText(Fld_DecRefYear3,SAD.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef3,SAD.ds("DEC").de("REF"),"AN13");
		addFacetText(Fld_AssRefYear3,SAD.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial3,SAD.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber3,SAD.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model3,SAD.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount3,SAD.de("AMT"),"NMU");

		SAD=(DS_creditDecl)sds_sad.at(4);
		addFacetHistorize(Fcx_SadCuoCod4,SAD.ds("CUO").de("COD"),D.htModel("UN_CUO_TAB",0),
		    "CUO_CODNAM");
		addFacetText(Fld_DecRefYear4,SAD.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef4,SAD.ds("DEC").de("REF"),"AN13");
		addFacetText(Fld_AssRefYear4,SAD.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial4,SAD.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber4,SAD.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model4,SAD.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount4,SAD.de("AMT"),"NMU");

		SAD=(DS_creditDecl)sds_sad.at(5);
		addFacetHistorize(Fcx_SadCuoCod5,SAD.ds("CUO").de("COD"),D.htModel("UN_CUO_TAB",0),
		    "CUO_CODNAM");
		addFacetText(Fld_DecRefYear5,SAD.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef5,SAD.ds("DEC").de("REF"),"AN13");
		addFacetText(Fld_AssRefYear5,SAD.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial5,SAD.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber5,SAD.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model5,SAD.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount5,SAD.de("AMT"),"NMU");

		SAD=(DS_creditDecl)sds_sad.at(6);
		addFacetHistorize(Fcx_SadCuoCod6,SAD.ds("CUO").de("COD"),D.htModel("UN_CUO_TAB",0),
		    "CUO_CODNAM");
		addFacetText(Fld_DecRefYear6,SAD.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef6,SAD.ds("DEC").de("REF"),"AN13");
		addFacetText(Fld_AssRefYear6,SAD.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial6,SAD.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber6,SAD.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model6,SAD.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount6,SAD.de("AMT"),"NMU");

		SAD=(DS_creditDecl)sds_sad.at(7);
		addFacetHistorize(Fcx_SadCuoCod7,SAD.ds("CUO").de("COD"),D.htModel("UN_CUO_TAB",0),
		    "CUO_CODNAM");
		addFacetText(Fld_DecRefYear7,SAD.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef7,SAD.ds("DEC").de("REF"),"AN13");
		addFacetText(Fld_AssRefYear7,SAD.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial7,SAD.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber7,SAD.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model7,SAD.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount7,SAD.de("AMT"),"NMU");

		SAD=(DS_creditDecl)sds_sad.at(8);
		addFacetHistorize(Fcx_SadCuoCod8,SAD.ds("CUO").de("COD"),D.htModel("UN_CUO_TAB",0),
		    "CUO_CODNAM");
		addFacetText(Fld_DecRefYear8,SAD.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef8,SAD.ds("DEC").de("REF"),"AN13");
		addFacetText(Fld_AssRefYear8,SAD.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial8,SAD.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber8,SAD.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model8,SAD.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount8,SAD.de("AMT"),"NMU");

		SAD=(DS_creditDecl)sds_sad.at(9);
		addFacetHistorize(Fcx_SadCuoCod9,SAD.ds("CUO").de("COD"),D.htModel("UN_CUO_TAB",0),
		    "CUO_CODNAM");
		addFacetText(Fld_DecRefYear9,SAD.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef9,SAD.ds("DEC").de("REF"),"AN13");
		addFacetText(Fld_AssRefYear9,SAD.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial9,SAD.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber9,SAD.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model9,SAD.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount9,SAD.de("AMT"),"NMU");

		SAD=(DS_creditDecl)sds_sad.at(10);
		addFacetHistorize(Fcx_SadCuoCod10,SAD.ds("CUO").de("COD"),D.htModel("UN_CUO_TAB",0),
		    "CUO_CODNAM");
		addFacetText(Fld_DecRefYear10,SAD.ds("DEC").de("YEA"),"N4");
		addFacetText(Fld_DecRef10,SAD.ds("DEC").de("REF"),"AN13");
		addFacetText(Fld_AssRefYear10,SAD.ds("ASS").de("YEA"),"N4");
		addFacetText(Fld_AssRefSerial10,SAD.ds("ASS").de("SER"),"UN1");
		addFacetText(Fld_AssRefNber10,SAD.ds("ASS").de("NBR"),"N9");
		addFacetText(Fld_Model10,SAD.de("MOD"),"UN4");
		addFacetNumeric(Fld_AssAmount10,SAD.de("AMT"),"NMU");
		// The declaration total is bound to AMT.SAD, not to the rows, and nothing here adds up the
		// row amounts.
		addFacetNumeric(Fld_TotalDec,ds("AMT").de("SAD"),"NMU");
		
		//facets for OTH subdataset
		DS_creditOth OTH;
		// Other taxes use entries 1 to 5 of OTH, and each code is looked up in UN_ATI_TAB.
		KNumberedSubDataSet sds_oth = (KNumberedSubDataSet)ds("OTH");

		OTH=null;
		OTH=(DS_creditOth)sds_oth.at(1);
		addFacetHistorize(Fcx_TaxCod1,OTH.de("COD"),D.htModel("UN_ATI_TAB",0),"ATI_CODNAM");
		addFacetText(Fld_TaxNam1,OTH.de("NAM"),"AN17");
		addFacetText(Fld_TaxDsc1,OTH.de("REF"),"AN35");
		addFacetNumeric(Fld_TaxAmt1,OTH.de("AMT"),"NMU");
		
		OTH=(DS_creditOth)sds_oth.at(2);
		addFacetHistorize(Fcx_TaxCod2,OTH.de("COD"),D.htModel("UN_ATI_TAB",0),"ATI_CODNAM");
		addFacetText(Fld_TaxNam2,OTH.de("NAM"),"AN17");
		addFacetText(Fld_TaxDsc2,OTH.de("REF"),"AN35");
		addFacetNumeric(Fld_TaxAmt2,OTH.de("AMT"),"NMU");
		
		OTH=(DS_creditOth)sds_oth.at(3);
		addFacetHistorize(Fcx_TaxCod3,OTH.de("COD"),D.htModel("UN_ATI_TAB",0),"ATI_CODNAM");
		addFacetText(Fld_TaxNam3,OTH.de("NAM"),"AN17");
		addFacetText(Fld_TaxDsc3,OTH.de("REF"),"AN35");
		addFacetNumeric(Fld_TaxAmt3,OTH.de("AMT"),"NMU");
		
		OTH=(DS_creditOth)sds_oth.at(4);
		addFacetHistorize(Fcx_TaxCod4,OTH.de("COD"),D.htModel("UN_ATI_TAB",0),"ATI_CODNAM");
		addFacetText(Fld_TaxNam4,OTH.de("NAM"),"AN17");
		addFacetText(Fld_TaxDsc4,OTH.de("REF"),"AN35");
		addFacetNumeric(Fld_TaxAmt4,OTH.de("AMT"),"NMU");
		
		OTH=(DS_creditOth)sds_oth.at(5);
		addFacetHistorize(Fcx_TaxCod5,OTH.de("COD"),D.htModel("UN_ATI_TAB",0),"ATI_CODNAM");
		addFacetText(Fld_TaxNam5,OTH.de("NAM"),"AN17");
		addFacetText(Fld_TaxDsc5,OTH.de("REF"),"AN35");
		addFacetNumeric(Fld_TaxAmt5,OTH.de("AMT"),"NMU");
		// Bound to AMT.OTH, the same way the declaration total is bound to AMT.SAD.
		addFacetNumeric(Fld_TotTax,ds("AMT").de("OTH"),"NMU");
		
		//facets for MOP subdataset
		DS_creditMop MOP;
		// Means of payment use entries 1 to 5 of MOP, and each code is looked up in UN_MOP_TAB.
		KNumberedSubDataSet sds_mop = (KNumberedSubDataSet)ds("MOP");

		MOP=null;
		MOP=(DS_creditMop)sds_mop.at(1);
		addFacetHistorize(Fcx_MopCod1,MOP.de("COD"),D.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
		addFacetText(Fld_MopNam1,MOP.de("NAM"),"AN17");
		addFacetText(Fld_MopRef1,MOP.de("REF"),"AN17");
		// The bank code is a lookup on UN_BNK_TAB, not free text.
		addFacetHistorize(Fld_MopRefBnk1,MOP.de("BNK"),D.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
		// The payment amount widget is bound to the entry's TEN element, not to an AMT element as
		// in the other sections.
		addFacetNumeric(Fld_MopAmt1,MOP.de("TEN"),"NMU");
		
		MOP=(DS_creditMop)sds_mop.at(2);
		addFacetHistorize(Fcx_MopCod2,MOP.de("COD"),D.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
		addFacetText(Fld_MopNam2,MOP.de("NAM"),"AN17");
		addFacetText(Fld_MopRef2,MOP.de("REF"),"AN17");
		addFacetHistorize(Fld_MopRefBnk2,MOP.de("BNK"),D.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt2,MOP.de("TEN"),"NMU");
		
		MOP=(DS_creditMop)sds_mop.at(3);
		addFacetHistorize(Fcx_MopCod3,MOP.de("COD"),D.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
		addFacetText(Fld_MopNam3,MOP.de("NAM"),"AN17");
		addFacetText(Fld_MopRef3,MOP.de("REF"),"AN17");
		addFacetHistorize(Fld_MopRefBnk3,MOP.de("BNK"),D.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt3,MOP.de("TEN"),"NMU");
		
		MOP=(DS_creditMop)sds_mop.at(4);
		addFacetHistorize(Fcx_MopCod4,MOP.de("COD"),D.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
		addFacetText(Fld_MopNam4,MOP.de("NAM"),"AN17");
		addFacetText(Fld_MopRef4,MOP.de("REF"),"AN17");
		addFacetHistorize(Fld_MopRefBnk4,MOP.de("BNK"),D.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt4,MOP.de("TEN"),"NMU");
		
		MOP=(DS_creditMop)sds_mop.at(5);
		addFacetHistorize(Fcx_MopCod5,MOP.de("COD"),D.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
		addFacetText(Fld_MopNam5,MOP.de("NAM"),"AN17");
		addFacetText(Fld_MopRef5,MOP.de("REF"),"AN17");
		addFacetHistorize(Fld_MopRefBnk5,MOP.de("BNK"),D.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt5,MOP.de("TEN"),"NMU");
		
		
		//DS_AMT
		
		addFacetNumeric(Fld_CshTenMop,ds("AMT").de("TEN"),"NMU");
		// The change and collected totals bind to AMT.CHG and AMT.MOP, and the tendered total just
		// above binds to AMT.TEN.
		addFacetNumeric(Fld_CshChgMop,ds("AMT").de("CHG"),"NMU");
		addFacetNumeric(Fld_TotAmtMop,ds("AMT").de("MOP"),"NMU");

		//Table tax facets
        initTaxTableFacets();
    };
    
   
    
    /**
     * Sets widget state after layout and binding: it disables a fixed list of fields and toggles
     * the per-row office fields. Left untouched here are the account reference, office code, the
     * three assessment reference columns, tax code, reference and amount, and payment code,
     * reference, bank and amount.
     */
    public void initRules ()
    {
		// The holder details are shown from the bound CRE data and cannot be typed into.
		Fld_HolCod.setEnabled(false);
		Fld_HolName.setEnabled(false);
		Ftx_HolAdd.setEnabled(false);
		Fld_Model1.setEnabled(false);
		Fld_Model2.setEnabled(false);
		Fld_Model3.setEnabled(false);
		Fld_Model4.setEnabled(false);
		Fld_Model5.setEnabled(false);
		Fld_Model6.setEnabled(false);
		Fld_Model7.setEnabled(false);
		Fld_Model8.setEnabled(false);
		Fld_Model9.setEnabled(false);
		Fld_Model10.setEnabled(false);
		Fld_AssAmount1.setEnabled(false);
		Fld_AssAmount2.setEnabled(false);
		Fld_AssAmount3.setEnabled(false);
		Fld_AssAmount4.setEnabled(false);
		Fld_AssAmount5.setEnabled(false);
		Fld_AssAmount6.setEnabled(false);
		Fld_AssAmount7.setEnabled(false);
		Fld_AssAmount8.setEnabled(false);
		Fld_AssAmount9.setEnabled(false);
		Fld_AssAmount10.setEnabled(false);
		Fld_DecRef1.setEnabled(false);
		Fld_DecRef2.setEnabled(false);
		Fld_DecRef3.setEnabled(false);
		Fld_DecRef4.setEnabled(false);
		Fld_DecRef5.setEnabled(false);
		Fld_DecRef6.setEnabled(false);
		Fld_DecRef7.setEnabled(false);
		Fld_DecRef8.setEnabled(false);
		Fld_DecRef9.setEnabled(false);
		Fld_DecRef10.setEnabled(false);
		Fld_DecRefYear1.setEnabled(false);
		Fld_DecRefYear2.setEnabled(false);
		Fld_DecRefYear3.setEnabled(false);
		Fld_DecRefYear4.setEnabled(false);
		Fld_DecRefYear5.setEnabled(false);
		Fld_DecRefYear6.setEnabled(false);
		Fld_DecRefYear7.setEnabled(false);
		Fld_DecRefYear8.setEnabled(false);
		Fld_DecRefYear9.setEnabled(false);
		Fld_DecRefYear10.setEnabled(false);
		Fld_TotalDec.setEnabled(false);
		Fld_TotTax.setEnabled(false);
		Fld_TotAmtMop.setEnabled(false);
		Fld_RcptYear.setEnabled(false);
		Fld_RcptSer.setEnabled(false);
		Fld_RcptNber.setEnabled(false);
		Fld_RcptDate.setEnabled(false);
		Fld_AmtPaid.setEnabled(false);
		Fld_CustOffNam.setEnabled(false);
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
		// Same property and same test as the heading offset in initVisualControls. The office
		// column is therefore shown exactly when its heading was moved to x 290.
		boolean paymentAnyCuo = "Y".equalsIgnoreCase(
      		GlobalConfigUtilities.getProperty("Client.asyacc.paymentInAnyCUO"));
		// Visibility is switched, not enablement. With the property off, the layout still reserves
		// x 290 to 340 in each declaration row.
		Fcx_SadCuoCod1.setVisible(paymentAnyCuo);
		Fcx_SadCuoCod2.setVisible(paymentAnyCuo);
		Fcx_SadCuoCod3.setVisible(paymentAnyCuo);
		Fcx_SadCuoCod4.setVisible(paymentAnyCuo);
		Fcx_SadCuoCod5.setVisible(paymentAnyCuo);
		Fcx_SadCuoCod6.setVisible(paymentAnyCuo);
		Fcx_SadCuoCod7.setVisible(paymentAnyCuo);
		Fcx_SadCuoCod8.setVisible(paymentAnyCuo);
		Fcx_SadCuoCod9.setVisible(paymentAnyCuo);
		Fcx_SadCuoCod10.setVisible(paymentAnyCuo);
		// The tendered and change totals are disabled like the other totals.
		Fld_CshTenMop.setEnabled(false);
		Fld_CshChgMop.setEnabled(false);
	};

	/**
	 * Binds the TAX sub-dataset to the tax table as three columns: code, name and amount. The
	 * column names, data keys, cell facets, widths, alignments and numeric format key match by
	 * position, so adding or moving a column means changing all of them together.
	 */
	public void initTaxTableFacets()
	{

		D_creditDeclIn D = (D_creditDeclIn)getDocument();
		// Cast to SubDataSet; the three cell facets are built on this dataset.
		SubDataSet decl = (SubDataSet)D.ds("TAX");

		// The table facet itself is bound through a DataField named TAX that wraps the same
		// dataset as seen by the template.
		DataField d = new DataField("TAX", ds("TAX"));

		// Columns keep their set widths, and the table scrolls sideways instead of squeezing them
		// into the viewport.
		tableTax.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tableTax.setAutoscrolls(true);

		String[] columnNames = {lng("Tax Code"), lng("Tax Name"), lng("Amount")};
		// Element keys in column order. Position 2, AMT, is the one that gets a BigDecimal facet
		// and the NMU format.
		Object[] dataNames = {"COD", "NAM", "AMT"};

		// Cell facets in the same column order, each with its own new text field.
		VisualFacet<?>[] visualFacet = {
				   (VisualFacet<?>) new VisualFacetJTextField(decl, new JTextField()),
				   (VisualFacet<?>) new VisualFacetJTextField(decl, new JTextField()),
				   (VisualFacet<?>) new VisualFacetBigDecimal(decl, new JTextField())
			   };

		Map<Integer, String> numericFormats = new HashMap<Integer, String>();
		// Key 2 is the zero-based position of the Amount column in the arrays above.
		numericFormats.put(2,"NMU");

		// Registers the table facet with the template in the same way as the field facets.
		addVisualFacet((VisualFacet<?>)new VisualFacetJTableSDSImpl((Data)d,(JTable)tableTax,columnNames,dataNames, visualFacet, 
                                    false, false, numericFormats));

		// Widths and alignments are applied after the facet is registered.
		tableTax.customizeTable(table_columnsTax,table_alignTax);
	}
	/**
	 * On first call, creates the table and its scroll pane and places the pane at x 20, y 1250,
	 * 885 by 250, inside the Details per Taxes frame. Later calls return the same table, so the
	 * pane is added only once.
	 */
	public JTable getTableTax()
	{
		if( tableTax == null )
		{
			tableTax = new KTable(getDefaultJLabelFont(), 20, false);
			spTax = new JScrollPane(tableTax);
			// Both the viewport and the pane are non-opaque, so the panel background shows through
			// them.
			spTax.getViewport().setOpaque(false);
			spTax.setOpaque(false);
			add(20, 1250, 885, 250, spTax);
		}
		return tableTax;
	}
    /**
     * Returns the display text for a key from the un.asyacc message set. The keys are the English
     * texts themselves, so changing a label's wording also changes its lookup key.
     */
    private static String lng(String property)
    {
        return IntlObj.createMessage("un.asyacc",property);
    }
}
