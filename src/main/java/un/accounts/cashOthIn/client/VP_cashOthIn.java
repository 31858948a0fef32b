/*
 * Builds a customs-office payment form page: a header with declarant, company and receipt fields,
 * ten transaction rows, ten means-of-payment rows and a foreign currency block. Every control is
 * an ElfField drawn from elfFieldPool when the object is created. initVisualControls places labels
 * and fields at absolute pixel positions, and initFacets binds each field to a data element under
 * the document's TRA, IDE, OTH, MOP, AMT and FCY data sets with a display format. initRules
 * disables the fields the user does not type into. changeRefFmt swaps the formatter of one remarks
 * field, and the two elfFocusRequest overrides share fld_old to send focus past empty transaction
 * rows.
 */
package un.accounts.cashOthIn.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfFacet;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.TransactionEvent;
import so.util.TableMap;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.DS_cashMop;
import un.accounts.cashOthIn.DS_cashOth;
import un.accounts.cashOthIn.D_cashOthIn;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;
import un.kernel.core.client.format.TextPatternFormatter;

/**
 * A form page built on AWVisualTemplate. Each field declared below is used in up to four places:
 * the layout, the facet binding, the enabling rules and focus handling. Renaming or removing a
 * field means changing each of those places.
 */
public class VP_cashOthIn extends AWVisualTemplate implements C_cashOthIn {
	
	/**
	 * All ElfField members are transient, so Java serialization writes none of them, and a
	 * deserialized page holds null in each of these fields.
	 */
	private static final long serialVersionUID = 1L;

	/**** Declare header fields ****/
	transient private ElfField Fld_DecCod = elfFieldPool.getElfField();
	/**
	 * Like the declarant code field, this field has a history facet; the typed values are stored
	 * under the history key "history_cmp".
	 */
	transient private ElfField Fld_CmpCod = elfFieldPool.getElfField();
	transient private ElfField Fld_Name = elfFieldPool.getElfField();
	/**
	 * Bound to a memo facet, so this one control edits a multi-line address. That is why it is
	 * laid out 80 pixels high instead of the usual 20.
	 */
	transient private ElfField Ftx_Add = elfFieldPool.getElfField();
	/**
	 * Holds the customs office code. initFacets binds it either to a lookup limited to the user's
	 * authorized offices or to the full office table.
	 */
	transient private ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
	transient private ElfField Fld_CustOffNam = elfFieldPool.getElfField();
	/**
	 * The three receipt identification fields and the receipt date are disabled in initRules, so
	 * they only show values that are set elsewhere.
	 */
	transient private ElfField Fld_RcptYear = elfFieldPool.getElfField();
	transient private ElfField Fld_RcptSer = elfFieldPool.getElfField();
	transient private ElfField Fld_RcptNber = elfFieldPool.getElfField();
	transient private ElfField Fld_RcptDate = elfFieldPool.getElfField();
	/**
	 * Shows the amount collected from AMT.TOT; it is display-only because initRules disables it.
	 */
	transient private ElfField Fld_AmtPaid = elfFieldPool.getElfField();	
	/**** Declare transaction fields ****/
	// transaction codes
	transient private ElfField Fcx_TaxCod1 = elfFieldPool.getElfField();
	/**
	 * Transaction code k is bound to entry k of the numbered OTH sub-dataset, for k from 1 to 10.
	 * Codes 2 to 10 also drive the focus jump in elfFocusRequest.
	 */
	transient private ElfField Fcx_TaxCod2 = elfFieldPool.getElfField();
	transient private ElfField Fcx_TaxCod3 = elfFieldPool.getElfField();
	transient private ElfField Fcx_TaxCod4 = elfFieldPool.getElfField();
	transient private ElfField Fcx_TaxCod5 = elfFieldPool.getElfField();
	transient private ElfField Fcx_TaxCod6 = elfFieldPool.getElfField();
	transient private ElfField Fcx_TaxCod7 = elfFieldPool.getElfField();
	transient private ElfField Fcx_TaxCod8 = elfFieldPool.getElfField();
	transient private ElfField Fcx_TaxCod9 = elfFieldPool.getElfField();
	transient private ElfField Fcx_TaxCod10 = elfFieldPool.getElfField();
	// transaction descriptions
	transient private ElfField Fld_TaxNam1 = elfFieldPool.getElfField();
	/**
	 * Description fields are disabled in initRules. They show the name stored with the row rather
	 * than typed text.
	 */
	transient private ElfField Fld_TaxNam2 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxNam3 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxNam4 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxNam5 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxNam6 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxNam7 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxNam8 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxNam9 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxNam10 = elfFieldPool.getElfField();	
	// reference years
	transient private ElfField Fld_RefYea1 = elfFieldPool.getElfField();
	/**
	 * The year, office, serial and number fields of each row together form the declaration
	 * reference shown under one column heading.
	 */
	transient private ElfField Fld_RefYea2 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefYea3 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefYea4 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefYea5 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefYea6 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefYea7 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefYea8 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefYea9 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefYea10 = elfFieldPool.getElfField();
	// reference offices
	transient private ElfField Fld_RefOff1 = elfFieldPool.getElfField();
	/**
	 * Each reference office is a lookup on the same customs office table that the header uses.
	 */
	transient private ElfField Fld_RefOff2 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefOff3 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefOff4 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefOff5 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefOff6 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefOff7 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefOff8 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefOff9 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefOff10 = elfFieldPool.getElfField();
	// reference serials
	transient private ElfField Fld_RefSer1 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefSer2 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefSer3 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefSer4 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefSer5 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefSer6 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefSer7 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefSer8 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefSer9 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefSer10 = elfFieldPool.getElfField();
	// reference numbers
	transient private ElfField Fld_RefNbr1 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefNbr2 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefNbr3 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefNbr4 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefNbr5 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefNbr6 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefNbr7 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefNbr8 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefNbr9 = elfFieldPool.getElfField();
	transient private ElfField Fld_RefNbr10 = elfFieldPool.getElfField();
	// transaction remarks
	transient private ElfField Fld_TaxDsc1 = elfFieldPool.getElfField();
	/**
	 * Remarks fields are the only row fields whose formatter can be replaced after binding,
	 * through changeRefFmt. They are also the focus targets that elfFocusRequest checks.
	 */
	transient private ElfField Fld_TaxDsc2 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxDsc3 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxDsc4 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxDsc5 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxDsc6 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxDsc7 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxDsc8 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxDsc9 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxDsc10 = elfFieldPool.getElfField();
	// transaction amounts
	transient private ElfField Fld_TaxAmt1 = elfFieldPool.getElfField();
	/**
	 * Per-row amounts, bound to the AMT element of the matching OTH entry. The total is kept
	 * separately in AMT.OTH.
	 */
	transient private ElfField Fld_TaxAmt2 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxAmt3 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxAmt4 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxAmt5 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxAmt6 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxAmt7 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxAmt8 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxAmt9 = elfFieldPool.getElfField();
	transient private ElfField Fld_TaxAmt10 = elfFieldPool.getElfField();
	// transaction total
	transient private ElfField Fld_TotTax = elfFieldPool.getElfField();
	
	
	
	/**** Declare MOP fields ****/
	// means of payment codes
	transient private ElfField Fcx_MopCod1 = elfFieldPool.getElfField();
	/**
	 * Means-of-payment row k is bound to entry k of the numbered MOP sub-dataset. Fcx_MopCod1 is
	 * also where elfFocusRequest sends focus after an empty transaction code.
	 */
	transient private ElfField Fcx_MopCod2 = elfFieldPool.getElfField();
	transient private ElfField Fcx_MopCod3 = elfFieldPool.getElfField();
	transient private ElfField Fcx_MopCod4 = elfFieldPool.getElfField();
	transient private ElfField Fcx_MopCod5 = elfFieldPool.getElfField();
	transient private ElfField Fcx_MopCod6 = elfFieldPool.getElfField();
	transient private ElfField Fcx_MopCod7 = elfFieldPool.getElfField();
	transient private ElfField Fcx_MopCod8 = elfFieldPool.getElfField();
	transient private ElfField Fcx_MopCod9 = elfFieldPool.getElfField();
	transient private ElfField Fcx_MopCod10 = elfFieldPool.getElfField();
	// means of payment descriptions
	transient private ElfField Fld_MopNam1 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopNam2 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopNam3 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopNam4 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopNam5 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopNam6 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopNam7 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopNam8 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopNam9 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopNam10 = elfFieldPool.getElfField();
	// means of payment references
	transient private ElfField Fld_MopRef1 = elfFieldPool.getElfField();
	/**
	 * Payment references are plain text fields. The bank code fields next to them are lookups on
	 * the bank table.
	 */
	transient private ElfField Fld_MopRef2 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRef3 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRef4 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRef5 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRef6 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRef7 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRef8 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRef9 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRef10 = elfFieldPool.getElfField();
	// means of payment bank codes
	transient private ElfField Fld_MopRefBnk1 = elfFieldPool.getElfField();
	/**
	 * Bank codes use a history lookup on UN_BNK_TAB, displayed in the BNK_CODNAM format.
	 */
	transient private ElfField Fld_MopRefBnk2 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRefBnk3 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRefBnk4 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRefBnk5 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRefBnk6 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRefBnk7 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRefBnk8 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRefBnk9 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopRefBnk10 = elfFieldPool.getElfField();
	// means of payment amounts
	transient private ElfField Fld_MopAmt1 = elfFieldPool.getElfField();
	/**
	 * The amount fields of the payment rows are bound to each MOP entry's TEN element, not to an
	 * AMT element.
	 */
	transient private ElfField Fld_MopAmt2 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopAmt3 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopAmt4 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopAmt5 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopAmt6 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopAmt7 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopAmt8 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopAmt9 = elfFieldPool.getElfField();
	transient private ElfField Fld_MopAmt10 = elfFieldPool.getElfField();	
	// means of payment total
	transient private ElfField Fld_TotAmtMop = elfFieldPool.getElfField();
	/**
	 * Tendered and change fields read AMT.TEN and AMT.CHG. Both are disabled, so their values come
	 * from the data, not from typing.
	 */
	transient private ElfField Fld_CshTenMop = elfFieldPool.getElfField();
	/**
	 * The change field is laid out between the tendered total and the collected total, in the rows
	 * at y 1070, 1040 and 1100.
	 */
	transient private ElfField Fld_CshChgMop = elfFieldPool.getElfField();
	
	
	
	/**** Declare FCY fields ****/
	transient private ElfField Fld_FCYCurCode = elfFieldPool.getElfField();
	/**
	 * The rate gets a label facet instead of an input facet, so it can only show the currency's
	 * rate.
	 */
	transient private ElfField Fld_FCYCurRate = elfFieldPool.getElfField();
	transient private ElfField Fld_FCYCurName = elfFieldPool.getElfField();
	transient private ElfField Fld_FCYAmt = elfFieldPool.getElfField();

	
	
	/**
	 * Uses the resource name "asyacc" for the page together with its fixed pixel size.
	 */
	public VP_cashOthIn() {
		// 920 is the page width and 1190 the height. Widening a block past x 920 also needs this
		// width changed.
		super("asyacc", 920, 1190); // specify default width and height here
		// Runs after the super call, because Java requires the superclass constructor to run
		// first.
		initVisualControlsI18n();
	}
	
	/**
	 * Create and lay out all visual components of this visual page.
	 */
	public void initVisualControls() {
		
		// header
		addTitleStripeAndFlag(0, 0, 920, 25, lng("Other Payment Form"));
		// This border has an empty title. It spans x 470 to 915 and y 55 to 260, framing the
		// customs office, receipt identification and amount collected rows.
		addTitledBorder(470, 55, 445, 205, "");
		add(20, 80, 150, 20, lng("Declarant Code"));
		add(240, 80, 150, 20, lng("Company Code"));
		add(20, 130, 150, 20, lng("Name and Address"));
		add(480, 80, 150, 20, lng("Customs Office"));
		add(480, 130, 200, 20, lng("Receipt Identification"));
		add(800, 130, 50, 20, lng("Date"));
		// The label sits at y 230, in the same row as the Fld_AmtPaid field added further down.
		add(550, 230, 150, 20, lng("Amount Collected:"));
		
		// transactions
		addTitledBorder(10, 290, 905, 350, lng("Transactions"));
		add(20, 320, 50, 20, lng("Code"));
		add(80, 320, 150, 20, lng("Description"));
		add(290, 320, 247, 20, lng("Declaration Reference"));
		add(570, 320, 247, 20, lng("Remarks"));
		add(760, 320, 247, 20, lng("Amount"));
		// The label lines up with Fld_TotTax, which is placed at x 740 and y 650, just below the
		// transactions border that ends at 290 + 350 = 640.
		add(465, 650, 230, 20, lng("Total Amount for Transactions:"));
		
		// means of payment
		addTitledBorder(10, 680, 905, 350, lng("Means of Payment"));
		// The column headings at y 710 sit one row above the first payment row at y 730.
		add(20, 710, 50, 20, lng("Code"));
		add(70, 710, 150, 20, lng("Description"));
		add(320, 710, 150, 20, lng("Reference"));
		add(540, 710, 150, 20, lng("Bank Code"));
		add(760, 710, 150, 20, lng("Amount"));
		// The three total labels at y 1040, 1070 and 1100 pair with Fld_CshTenMop, Fld_CshChgMop
		// and Fld_TotAmtMop, added at the same heights.
		add(510, 1040, 180, 20, lng("Total Amount Tendered:"));
		add(510, 1070, 180, 20, lng("Change in Cash:"));
		add(510, 1100, 180, 20, lng("Total Amount Collected:"));
		
		
		// header
		add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
		add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
		add(480, 150, 60, 20, Fld_RcptYear, lng("Receipt Year"));
		add(560, 150, 20, 20, Fld_RcptSer, lng("Receipt Serial"));
		add(600, 150, 160, 20, Fld_RcptNber, lng("Receipt Number"));
		add(800, 150, 100, 20, Fld_RcptDate, lng("Receipt Date"));
		add(740, 230, 160, 20, Fld_AmtPaid, lng("Amount Collected"));
		// These two fields are 18 pixels high, while most fields on the page are 20.
		add(20, 100, 155, 18, Fld_DecCod, lng("Declarant Code"));
		add(240, 100, 155, 18, Fld_CmpCod, lng("Company Code"));
		add(20, 150, 375, 20, Fld_Name, lng("Name"));
		// The address starts right under the name, at y 150 + 20 = 170, and is 80 high to fit
		// several lines.
		add(20, 170, 375, 80, Ftx_Add, lng("Address"));
		
	
		
		
		// transaction codes
		add(20, 340, 50, 20, Fcx_TaxCod1, lng("Transaction Code 1"));
		// Transaction rows are spaced 30 pixels apart starting at y 340, so row k sits at 340 +
		// 30(k − 1). Row 10 sits at 340 + 270 = 610 and ends at 630, inside the border that ends
		// at 640.
		add(20, 370, 50, 20, Fcx_TaxCod2, lng("Transaction Code 2"));
		add(20, 400, 50, 20, Fcx_TaxCod3, lng("Transaction Code 3"));
		add(20, 430, 50, 20, Fcx_TaxCod4, lng("Transaction Code 4"));
		add(20, 460, 50, 20, Fcx_TaxCod5, lng("Transaction Code 5"));
		add(20, 490, 50, 20, Fcx_TaxCod6, lng("Transaction Code 6"));
		add(20, 520, 50, 20, Fcx_TaxCod7, lng("Transaction Code 7"));
		add(20, 550, 50, 20, Fcx_TaxCod8, lng("Transaction Code 8"));
		add(20, 580, 50, 20, Fcx_TaxCod9, lng("Transaction Code 9"));
		add(20, 610, 50, 20, Fcx_TaxCod10, lng("Transaction Code 10"));
		// transaction descriptions
		add(80, 340, 160, 20, Fld_TaxNam1, lng("Transaction Description 1"));
		// Descriptions start at x 80, just right of the 50-wide code fields that begin at x 20.
		add(80, 370, 160, 20, Fld_TaxNam2, lng("Transaction Description 2"));
		add(80, 400, 160, 20, Fld_TaxNam3, lng("Transaction Description 3"));
		add(80, 430, 160, 20, Fld_TaxNam4, lng("Transaction Description 4"));
		add(80, 460, 160, 20, Fld_TaxNam5, lng("Transaction Description 5"));
		add(80, 490, 160, 20, Fld_TaxNam6, lng("Transaction Description 6"));
		add(80, 520, 160, 20, Fld_TaxNam7, lng("Transaction Description 7"));
		add(80, 550, 160, 20, Fld_TaxNam8, lng("Transaction Description 8"));
		add(80, 580, 160, 20, Fld_TaxNam9, lng("Transaction Description 9"));
		add(80, 610, 160, 20, Fld_TaxNam10, lng("Transaction Description 10"));
		// reference years
		add(290, 340, 40, 20, Fld_RefYea1, lng("Reference Year 1"));
		// The four reference parts sit side by side: year at 290, office at 340, serial at 420 and
		// number at 450.
		add(290, 370, 40, 20, Fld_RefYea2, lng("Reference Year 2"));
		add(290, 400, 40, 20, Fld_RefYea3, lng("Reference Year 3"));
		add(290, 430, 40, 20, Fld_RefYea4, lng("Reference Year 4"));
		add(290, 460, 40, 20, Fld_RefYea5, lng("Reference Year 5"));
		add(290, 490, 40, 20, Fld_RefYea6, lng("Reference Year 6"));
		add(290, 520, 40, 20, Fld_RefYea7, lng("Reference Year 7"));
		add(290, 550, 40, 20, Fld_RefYea8, lng("Reference Year 8"));
		add(290, 580, 40, 20, Fld_RefYea9, lng("Reference Year 9"));
		add(290, 610, 40, 20, Fld_RefYea10, lng("Reference Year 10"));
		// reference offices
		add(340, 340, 70, 20, Fld_RefOff1, lng("Reference Office 1"));
		// Office fields are 70 wide, enough for the code shown by the lookup.
		add(340, 370, 70, 20, Fld_RefOff2, lng("Reference Office 2"));
		add(340, 400, 70, 20, Fld_RefOff3, lng("Reference Office 3"));
		add(340, 430, 70, 20, Fld_RefOff4, lng("Reference Office 4"));
		add(340, 460, 70, 20, Fld_RefOff5, lng("Reference Office 5"));
		add(340, 490, 70, 20, Fld_RefOff6, lng("Reference Office 6"));
		add(340, 520, 70, 20, Fld_RefOff7, lng("Reference Office 7"));
		add(340, 550, 70, 20, Fld_RefOff8, lng("Reference Office 8"));
		add(340, 580, 70, 20, Fld_RefOff9, lng("Reference Office 9"));
		add(340, 610, 70, 20, Fld_RefOff10, lng("Reference Office 10"));
		// reference serials
		add(420, 340, 20, 20, Fld_RefSer1, lng("Reference Serial 1"));
		// The serial field is 20 wide, matching its one-character format in initFacets.
		add(420, 370, 20, 20, Fld_RefSer2, lng("Reference Serial 2"));
		add(420, 400, 20, 20, Fld_RefSer3, lng("Reference Serial 3"));
		add(420, 430, 20, 20, Fld_RefSer4, lng("Reference Serial 4"));
		add(420, 460, 20, 20, Fld_RefSer5, lng("Reference Serial 5"));
		add(420, 490, 20, 20, Fld_RefSer6, lng("Reference Serial 6"));
		add(420, 520, 20, 20, Fld_RefSer7, lng("Reference Serial 7"));
		add(420, 550, 20, 20, Fld_RefSer8, lng("Reference Serial 8"));
		add(420, 580, 20, 20, Fld_RefSer9, lng("Reference Serial 9"));
		add(420, 610, 20, 20, Fld_RefSer10, lng("Reference Serial 10"));
		// reference numbers
		add(450, 340, 100, 20, Fld_RefNbr1, lng("Reference Number 1"));
		// Reference numbers fill x 450 to 550, before the remarks column at 570.
		add(450, 370, 100, 20, Fld_RefNbr2, lng("Reference Number 2"));
		add(450, 400, 100, 20, Fld_RefNbr3, lng("Reference Number 3"));
		add(450, 430, 100, 20, Fld_RefNbr4, lng("Reference Number 4"));
		add(450, 460, 100, 20, Fld_RefNbr5, lng("Reference Number 5"));
		add(450, 490, 100, 20, Fld_RefNbr6, lng("Reference Number 6"));
		add(450, 520, 100, 20, Fld_RefNbr7, lng("Reference Number 7"));
		add(450, 550, 100, 20, Fld_RefNbr8, lng("Reference Number 8"));
		add(450, 580, 100, 20, Fld_RefNbr9, lng("Reference Number 9"));
		add(450, 610, 100, 20, Fld_RefNbr10, lng("Reference Number 10"));
		// transaction remarks
		add(570, 340, 130, 20, Fld_TaxDsc1, lng("Transaction Reference 1"));
		// The field label text says "Transaction Reference", but these controls sit under the
		// "Remarks" heading and are bound to each OTH entry's REF element.
		add(570, 370, 130, 20, Fld_TaxDsc2, lng("Transaction Reference 2"));
		add(570, 400, 130, 20, Fld_TaxDsc3, lng("Transaction Reference 3"));
		add(570, 430, 130, 20, Fld_TaxDsc4, lng("Transaction Reference 4"));
		add(570, 460, 130, 20, Fld_TaxDsc5, lng("Transaction Reference 5"));
		add(570, 490, 130, 20, Fld_TaxDsc6, lng("Transaction Reference 6"));
		add(570, 520, 130, 20, Fld_TaxDsc7, lng("Transaction Reference 7"));
		add(570, 550, 130, 20, Fld_TaxDsc8, lng("Transaction Reference 8"));
		add(570, 580, 130, 20, Fld_TaxDsc9, lng("Transaction Reference 9"));
		add(570, 610, 130, 20, Fld_TaxDsc10, lng("Transaction Reference 10"));
		// transaction amounts
		add(760, 340, 140, 20, Fld_TaxAmt1, lng("Amount 1"));
		// The amount column at x 760 is shared by transaction amounts, payment amounts and all the
		// totals.
		add(760, 370, 140, 20, Fld_TaxAmt2, lng("Amount 2"));
		add(760, 400, 140, 20, Fld_TaxAmt3, lng("Amount 3"));
		add(760, 430, 140, 20, Fld_TaxAmt4, lng("Amount 4"));
		add(760, 460, 140, 20, Fld_TaxAmt5, lng("Amount 5"));
		add(760, 490, 140, 20, Fld_TaxAmt6, lng("Amount 6"));
		add(760, 520, 140, 20, Fld_TaxAmt7, lng("Amount 7"));
		add(760, 550, 140, 20, Fld_TaxAmt8, lng("Amount 8"));
		add(760, 580, 140, 20, Fld_TaxAmt9, lng("Amount 9"));
		add(760, 610, 140, 20, Fld_TaxAmt10, lng("Amount 10"));
		// transactions total
		add(740, 650, 160, 20, Fld_TotTax, lng("Total For Transactions"));
		
		
		// means of payment codes
		add(20, 730, 40, 20, Fcx_MopCod1, lng("Means of Payment Code 1"));
		// Payment rows follow the same 30-pixel step from y 730. Row 10 lands at 730 + 270 = 1000
		// and ends at 1020, inside the border that runs from 680 to 1030.
		add(20, 760, 40, 20, Fcx_MopCod2, lng("Means of Payment Code 2"));
		add(20, 790, 40, 20, Fcx_MopCod3, lng("Means of Payment Code 3"));
		add(20, 820, 40, 20, Fcx_MopCod4, lng("Means of Payment Code 4"));
		add(20, 850, 40, 20, Fcx_MopCod5, lng("Means of Payment Code 5"));
		add(20, 880, 40, 20, Fcx_MopCod6, lng("Means of Payment Code 6"));
		add(20, 910, 40, 20, Fcx_MopCod7, lng("Means of Payment Code 7"));
		add(20, 940, 40, 20, Fcx_MopCod8, lng("Means of Payment Code 8"));
		add(20, 970, 40, 20, Fcx_MopCod9, lng("Means of Payment Code 9"));
		add(20, 1000, 40, 20, Fcx_MopCod10, lng("Means of Payment Code 10"));
		
		// means of payment descriptions
		add(70, 730, 240, 20, Fld_MopNam1, lng("Means of Payment Description 1"));
		// Payment descriptions are 240 wide, wider than the 160 of the transaction descriptions,
		// because this section has fewer columns.
		add(70, 760, 240, 20, Fld_MopNam2, lng("Means of Payment Description 2"));
		add(70, 790, 240, 20, Fld_MopNam3, lng("Means of Payment Description 3"));
		add(70, 820, 240, 20, Fld_MopNam4, lng("Means of Payment Description 4"));
		add(70, 850, 240, 20, Fld_MopNam5, lng("Means of Payment Description 5"));
		add(70, 880, 240, 20, Fld_MopNam6, lng("Means of Payment Description 6"));
		add(70, 910, 240, 20, Fld_MopNam7, lng("Means of Payment Description 7"));
		add(70, 940, 240, 20, Fld_MopNam8, lng("Means of Payment Description 8"));
		add(70, 970, 240, 20, Fld_MopNam9, lng("Means of Payment Description 9"));
		add(70, 1000, 240, 20, Fld_MopNam10, lng("Means of Payment Description 10"));
		
		// means of payment references
		add(320, 730, 150, 20, Fld_MopRef1, lng("Means of Payment Reference 1"));
		// References are placed from x 320, after the description field ends at 70 + 240 = 310.
		add(320, 760, 150, 20, Fld_MopRef2, lng("Means of Payment Reference 2"));
		add(320, 790, 150, 20, Fld_MopRef3, lng("Means of Payment Reference 3"));
		add(320, 820, 150, 20, Fld_MopRef4, lng("Means of Payment Reference 4"));
		add(320, 850, 150, 20, Fld_MopRef5, lng("Means of Payment Reference 5"));
		add(320, 880, 150, 20, Fld_MopRef6, lng("Means of Payment Reference 6"));
		add(320, 910, 150, 20, Fld_MopRef7, lng("Means of Payment Reference 7"));
		add(320, 940, 150, 20, Fld_MopRef8, lng("Means of Payment Reference 8"));
		add(320, 970, 150, 20, Fld_MopRef9, lng("Means of Payment Reference 9"));
		add(320, 1000, 150, 20, Fld_MopRef10, lng("Means of Payment Reference 10"));
		
		// means of payment bank codes
		add(540, 730, 150, 20, Fld_MopRefBnk1, lng("Bank Code 1"));
		// Bank codes fill x 540 to 690.
		add(540, 760, 150, 20, Fld_MopRefBnk2, lng("Bank Code 2"));
		add(540, 790, 150, 20, Fld_MopRefBnk3, lng("Bank Code 3"));
		add(540, 820, 150, 20, Fld_MopRefBnk4, lng("Bank Code 4"));
		add(540, 850, 150, 20, Fld_MopRefBnk5, lng("Bank Code 5"));
		add(540, 880, 150, 20, Fld_MopRefBnk6, lng("Bank Code 6"));
		add(540, 910, 150, 20, Fld_MopRefBnk7, lng("Bank Code 7"));
		add(540, 940, 150, 20, Fld_MopRefBnk8, lng("Bank Code 8"));
		add(540, 970, 150, 20, Fld_MopRefBnk9, lng("Bank Code 9"));
		add(540, 1000, 150, 20, Fld_MopRefBnk10, lng("Bank Code 10"));
		
		// means of payment amounts
		add(760, 730, 140, 20, Fld_MopAmt1, lng("Amount 1"));
		// Payment amounts use the same x and width as the transaction amounts, so the two sections
		// line up.
		add(760, 760, 140, 20, Fld_MopAmt2, lng("Amount 2"));
		add(760, 790, 140, 20, Fld_MopAmt3, lng("Amount 3"));
		add(760, 820, 140, 20, Fld_MopAmt4, lng("Amount 4"));
		add(760, 850, 140, 20, Fld_MopAmt5, lng("Amount 5"));
		add(760, 880, 140, 20, Fld_MopAmt6, lng("Amount 6"));
		add(760, 910, 140, 20, Fld_MopAmt7, lng("Amount 7"));
		add(760, 940, 140, 20, Fld_MopAmt8, lng("Amount 8"));
		add(760, 970, 140, 20, Fld_MopAmt9, lng("Amount 9"));
		add(760, 1000, 140, 20, Fld_MopAmt10, lng("Amount 10"));
		

		// means of payment totals
		add(740, 1040, 160, 20, Fld_CshTenMop, lng("Total Amount Tendered"));
		add(740, 1070, 160, 20, Fld_CshChgMop, lng("Change in Cash"));
		add(740, 1100, 160, 20, Fld_TotAmtMop, lng("Total Amount Collected"));
		
		
		// foreign currency computation
		addTitledBorder(10, 1130, 905, 60, lng("Foreign Currency Computation"));
		// The foreign currency border runs from y 1130 to 1130 + 60 = 1190, which is exactly the
		// page height passed to super. Moving this block lower also means changing that height.
		add(20, 1160, 50, 20, Fld_FCYCurCode, lng("Currency code"));
		add(80, 1160, 160, 20, Fld_FCYCurName, lng("Currency Name"));
		// No label text is passed, unlike the other fields; the rate is shown through the label
		// facet bound in initFacets.
		add(250, 1160, 160, 20, Fld_FCYCurRate);
		add(740, 1160, 160, 20, Fld_FCYAmt, lng("Total Amount in Foreign Currency"));
		
	}



	/**
	 * Bind each field to its data element through a facet.
	 */
	public void initFacets() {
		// The cast assumes the page's document is a D_cashOthIn. The htModel calls below and
		// getTransaction depend on it.
		D_cashOthIn doc = (D_cashOthIn)getDocument();
		
		// Main tranx header fields
		addFacetTextHistory(Fld_DecCod, ds("TRA").ds("DEC").de("COD"), "DecCod", "history_dec");
		addFacetTextHistory(Fld_CmpCod, ds("TRA").ds("CMP").de("COD"), "CmpCod", "history_cmp");
		// Format strings such as "AN35", "N4" and "NMU" are handed to the facet methods unchanged.
		// Each one is given to only its own field.
		addFacetText(Fld_Name, ds("TRA").de("NAM") , "AN35");
		// The memo format "X110*3*35" applies only to the address field.
		addFacetMemo(Ftx_Add, ds("TRA").de("ADD"), "X110*3*35");
		
		// Restrict the customs offices to those the user is authorized for
	   	String[] value = null;
	   	// Starts with no content. It is filled only when the server returns a non-empty office
	   	// list.
	   	Data data = new Data();
	   	
       	// The server is asked only when the office code element is enabled and the document has a
       	// transaction. Otherwise value stays null and the full office table is used below.
       	if (ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null){
		    // 1078 = Get User Authorized CUOs
       		TransactionEvent te = getDocument().applyMiddleEvent(1078, new DataSet()); 
	
		    // A null result leaves value null, which also leads to the unrestricted office lookup.
		    DataSet result = te.getResult();
		
		    if (result != null){        	    
			    // A missing element reads as "", and trimming means a list of only spaces also
			    // counts as empty.
			    String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
			    if (!usrAuthorizedCuos.equals("")){
				    // Splits on bare commas without trimming each entry. For example, "A,B" gives
				    // ["A", "B"], but "A, B" gives ["A", " B"].
				    value = usrAuthorizedCuos.split(",");
			    }
			    
			    // The length check matters because a string of only commas, such as ",,", splits
			    // into an empty array. In that case value is non-null but data stays unset.
			    if (value != null && value.length > 0){				
				    data.tryToSetContent(value);
			    }
			    
		    }	
       	}	    	
		
	   	
	   	// Chooses the restricted binding whenever value is non-null. This includes the empty-array
	   	// case above, where data was never given content.
	   	if (ds("IDE").de("COD").isEnabled() && value != null){
		   	// Builds one shared map from the allowed codes in data, the customs office table and
		   	// the CUO_CODNAM lookup format, keyed by the CUO_COD column.
		   	TableMap map = RestrictComboBoxModelMultipleDataFactory.getComponent	       	
		   		(data, doc.htModel("UN_CUO_TAB",0), FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"), "CUO_COD");
		   	// Code and name facets share the same map, so both controls draw from the same
		   	// restricted set of offices, through the CUO_CODNAM and CUO_NAM columns.
		   	addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("IDE").de("COD"), map, "CUO_CODNAM", null);
			addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, ds("IDE").de("NAM"), map, "CUO_NAM", null);
        }else {
        	// Unrestricted case: the code is a lookup on the whole office table and the name is
        	// bound as plain text in the "UN35" format.
        	addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.htModel("UN_CUO_TAB",0), "CUO_CODNAM");
			addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"), "UN35");
        }

	   	
	   	// Receipt year, serial and number are bound under IDE, the same data set as the customs
	   	// office.
	   	addFacetText(Fld_RcptYear, ds("IDE").de("YEA"), "N4");
		addFacetText(Fld_RcptSer, ds("IDE").de("SER"), "UN1");
		addFacetText(Fld_RcptNber, ds("IDE").de("NBR"), "N7");
		// The receipt date is read from the DAT element directly on the page's root data set, not
		// from IDE.
		addFacetDate(Fld_RcptDate, de("DAT"), "Date");

		// The header's amount collected is AMT.TOT, which is separate from the transaction total
		// AMT.OTH and the payment total AMT.MOP.
		addFacetNumeric(Fld_AmtPaid, ds("AMT").de("TOT"), "NMU");
		
		DS_cashOth other = null;

		// OTH is cast to a numbered sub-dataset and read with at(k) for k from 1 to 10. This
		// assumes each of those entries exists and is a DS_cashOth.
		KNumberedSubDataSet sds_oth = (KNumberedSubDataSet)ds("OTH");
		other = (DS_cashOth)sds_oth.at(1);
		// Transaction codes look up UN_ATI_TAB through the ATI_CODNAM format. The description is
		// bound separately as text.
		addFacetHistorize(Fcx_TaxCod1, other.de("COD"), doc.htModel("UN_ATI_TAB",0), "ATI_CODNAM");
		addFacetText(Fld_TaxNam1, other.de("NAM"), "AN17");
		addFacetText(Fld_RefYea1, other.de("YEA"), "N4");
		// The reference office of a row uses the same office table and format as the unrestricted
		// header binding.
		addFacetHistorize(Fld_RefOff1, other.de("OFF"), doc.htModel("UN_CUO_TAB",0), "CUO_CODNAM");
		addFacetText(Fld_RefSer1, other.de("SER"), "UN1");
		addFacetText(Fld_RefNbr1, other.de("NBR"), "N9");
		addFacetText(Fld_TaxDsc1, other.de("REF"), "AN35");
		addFacetNumeric(Fld_TaxAmt1, other.de("AMT"), "NMU");
		
		// Row 2 repeats the eight bindings of row 1 against OTH entry 2. Each later block does the
		// same for its own row number.
		other = (DS_cashOth)sds_oth.at(2);
		addFacetHistorize(Fcx_TaxCod2, other.de("COD"), doc.htModel("UN_ATI_TAB",0), "ATI_CODNAM");
		addFacetText(Fld_TaxNam2, other.de("NAM"), "AN17");
		addFacetText(Fld_RefYea2, other.de("YEA"), "N4");
		addFacetHistorize(Fld_RefOff2, other.de("OFF"), doc.htModel("UN_CUO_TAB",0), "CUO_CODNAM");
		addFacetText(Fld_RefSer2, other.de("SER"), "UN1");
		addFacetText(Fld_RefNbr2, other.de("NBR"), "N9");
		addFacetText(Fld_TaxDsc2, other.de("REF"), "AN35");
		addFacetNumeric(Fld_TaxAmt2, other.de("AMT"), "NMU");
		
		// Each block reuses the single variable other, so fields must be bound before other is
		// moved to the next entry.
		other = (DS_cashOth)sds_oth.at(3);
		addFacetHistorize(Fcx_TaxCod3, other.de("COD"), doc.htModel("UN_ATI_TAB",0), "ATI_CODNAM");
		addFacetText(Fld_TaxNam3, other.de("NAM"), "AN17");
		addFacetText(Fld_RefYea3, other.de("YEA"), "N4");
		addFacetHistorize(Fld_RefOff3, other.de("OFF"), doc.htModel("UN_CUO_TAB",0), "CUO_CODNAM");
		addFacetText(Fld_RefSer3, other.de("SER"), "UN1");
		addFacetText(Fld_RefNbr3, other.de("NBR"), "N9");
		addFacetText(Fld_TaxDsc3, other.de("REF"), "AN35");
		addFacetNumeric(Fld_TaxAmt3, other.de("AMT"), "NMU");
		
		other = (DS_cashOth)sds_oth.at(4);
		addFacetHistorize(Fcx_TaxCod4, other.de("COD"), doc.htModel("UN_ATI_TAB",0), "ATI_CODNAM");
		addFacetText(Fld_TaxNam4, other.de("NAM"), "AN17");
		addFacetText(Fld_RefYea4, other.de("YEA"), "N4");
		addFacetHistorize(Fld_RefOff4, other.de("OFF"), doc.htModel("UN_CUO_TAB",0), "CUO_CODNAM");
		addFacetText(Fld_RefSer4, other.de("SER"), "UN1");
		addFacetText(Fld_RefNbr4, other.de("NBR"), "N9");
		addFacetText(Fld_TaxDsc4, other.de("REF"), "AN35");
		addFacetNumeric(Fld_TaxAmt4, other.de("AMT"), "NMU");
		
		other = (DS_cashOth)sds_oth.at(5);
		addFacetHistorize(Fcx_TaxCod5, other.de("COD"), doc.htModel("UN_ATI_TAB",0), "ATI_CODNAM");
		addFacetText(Fld_TaxNam5, other.de("NAM"), "AN17");
		addFacetText(Fld_RefYea5, other.de("YEA"), "N4");
		addFacetHistorize(Fld_RefOff5, other.de("OFF"), doc.htModel("UN_CUO_TAB",0), "CUO_CODNAM");
		addFacetText(Fld_RefSer5, other.de("SER"), "UN1");
		addFacetText(Fld_RefNbr5, other.de("NBR"), "N9");
		addFacetText(Fld_TaxDsc5, other.de("REF"), "AN35");
		addFacetNumeric(Fld_TaxAmt5, other.de("AMT"), "NMU");
		
		other = (DS_cashOth)sds_oth.at(6);
		addFacetHistorize(Fcx_TaxCod6, other.de("COD"), doc.htModel("UN_ATI_TAB",0), "ATI_CODNAM");
		addFacetText(Fld_TaxNam6, other.de("NAM"), "AN17");
		addFacetText(Fld_RefYea6, other.de("YEA"), "N4");
		addFacetHistorize(Fld_RefOff6, other.de("OFF"), doc.htModel("UN_CUO_TAB",0), "CUO_CODNAM");
		addFacetText(Fld_RefSer6, other.de("SER"), "UN1");
		addFacetText(Fld_RefNbr6, other.de("NBR"), "N9");
		addFacetText(Fld_TaxDsc6, other.de("REF"), "AN35");
		addFacetNumeric(Fld_TaxAmt6, other.de("AMT"), "NMU");
				
		
		// Row 7 binds the seventh set of fields to OTH entry 7.
		other = (DS_cashOth)sds_oth.at(7);
		addFacetHistorize(Fcx_TaxCod7, other.de("COD"), doc.htModel("UN_ATI_TAB",0), "ATI_CODNAM");
		addFacetText(Fld_TaxNam7, other.de("NAM"), "AN17");
		addFacetText(Fld_RefYea7, other.de("YEA"), "N4");
		addFacetHistorize(Fld_RefOff7, other.de("OFF"), doc.htModel("UN_CUO_TAB",0), "CUO_CODNAM");
		addFacetText(Fld_RefSer7, other.de("SER"), "UN1");
		addFacetText(Fld_RefNbr7, other.de("NBR"), "N9");
		addFacetText(Fld_TaxDsc7, other.de("REF"), "AN35");
		addFacetNumeric(Fld_TaxAmt7, other.de("AMT"), "NMU");
		
		other = (DS_cashOth)sds_oth.at(8);
		addFacetHistorize(Fcx_TaxCod8, other.de("COD"), doc.htModel("UN_ATI_TAB",0), "ATI_CODNAM");
		addFacetText(Fld_TaxNam8, other.de("NAM"), "AN17");
		addFacetText(Fld_RefYea8, other.de("YEA"), "N4");
		addFacetHistorize(Fld_RefOff8, other.de("OFF"), doc.htModel("UN_CUO_TAB",0), "CUO_CODNAM");
		addFacetText(Fld_RefSer8, other.de("SER"), "UN1");
		addFacetText(Fld_RefNbr8, other.de("NBR"), "N9");
		addFacetText(Fld_TaxDsc8, other.de("REF"), "AN35");
		addFacetNumeric(Fld_TaxAmt8, other.de("AMT"), "NMU");
		
		other = (DS_cashOth)sds_oth.at(9);
		addFacetHistorize(Fcx_TaxCod9, other.de("COD"), doc.htModel("UN_ATI_TAB",0), "ATI_CODNAM");
		addFacetText(Fld_TaxNam9, other.de("NAM"), "AN17");
		addFacetText(Fld_RefYea9, other.de("YEA"), "N4");
		addFacetHistorize(Fld_RefOff9, other.de("OFF"), doc.htModel("UN_CUO_TAB",0), "CUO_CODNAM");
		addFacetText(Fld_RefSer9, other.de("SER"), "UN1");
		addFacetText(Fld_RefNbr9, other.de("NBR"), "N9");
		addFacetText(Fld_TaxDsc9, other.de("REF"), "AN35");
		addFacetNumeric(Fld_TaxAmt9, other.de("AMT"), "NMU");
		
		// Row 10 is the last OTH entry bound. A layout change that adds rows needs new fields, a
		// new block here and a new case in changeRefFmt.
		other = (DS_cashOth)sds_oth.at(10);
		addFacetHistorize(Fcx_TaxCod10, other.de("COD"), doc.htModel("UN_ATI_TAB",0), "ATI_CODNAM");
		addFacetText(Fld_TaxNam10, other.de("NAM"), "AN17");
		addFacetText(Fld_RefYea10, other.de("YEA"), "N4");
		addFacetHistorize(Fld_RefOff10, other.de("OFF"), doc.htModel("UN_CUO_TAB",0), "CUO_CODNAM");
		addFacetText(Fld_RefSer10, other.de("SER"), "UN1");
		addFacetText(Fld_RefNbr10, other.de("NBR"), "N9");
		addFacetText(Fld_TaxDsc10, other.de("REF"), "AN35");
		addFacetNumeric(Fld_TaxAmt10, other.de("AMT"), "NMU");
		
		
		// The transaction total is bound to AMT.OTH and disabled in initRules, so it only shows
		// the stored total.
		addFacetNumeric(Fld_TotTax, ds("AMT").de("OTH"), "NMU");
		
		
		
				
		// MOP is read the same way as OTH, with entries 1 to 10 cast to DS_cashMop.
		KNumberedSubDataSet sds_mop = (KNumberedSubDataSet)ds("MOP");
		DS_cashMop meansofpayment = null;
		meansofpayment = (DS_cashMop)sds_mop.at(1);
		// Payment codes look up UN_MOP_TAB, and bank codes look up UN_BNK_TAB, in each row.
		addFacetHistorize(Fcx_MopCod1, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB",0), "MOP_CODNAM");
		addFacetText(Fld_MopNam1, meansofpayment.de("NAM"), "AN17");
		addFacetText(Fld_MopRef1, meansofpayment.de("REF"), "AN17");
		addFacetHistorize(Fld_MopRefBnk1, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
		// The row's amount is bound to TEN, the same element name used for the tendered total
		// under AMT.
		addFacetNumeric(Fld_MopAmt1, meansofpayment.de("TEN"),  "NMU");
		
		// Row 2 repeats the five payment bindings against MOP entry 2. The following blocks do
		// likewise up to entry 10.
		meansofpayment = (DS_cashMop)sds_mop.at(2);
		addFacetHistorize(Fcx_MopCod2, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB",0), "MOP_CODNAM");
		addFacetText(Fld_MopNam2, meansofpayment.de("NAM"), "AN17");
		addFacetText(Fld_MopRef2, meansofpayment.de("REF"), "AN17");
		addFacetHistorize(Fld_MopRefBnk2, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt2, meansofpayment.de("TEN"),  "NMU");
		
		
		meansofpayment = (DS_cashMop)sds_mop.at(3);
		addFacetHistorize(Fcx_MopCod3, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB",0), "MOP_CODNAM");
		addFacetText(Fld_MopNam3, meansofpayment.de("NAM"), "AN17");
		addFacetText(Fld_MopRef3, meansofpayment.de("REF"), "AN17");
		addFacetHistorize(Fld_MopRefBnk3, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt3, meansofpayment.de("TEN"),  "NMU");
		
		
		meansofpayment = (DS_cashMop)sds_mop.at(4);
		addFacetHistorize(Fcx_MopCod4, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB",0), "MOP_CODNAM");
		addFacetText(Fld_MopNam4, meansofpayment.de("NAM"), "AN17");
		addFacetText(Fld_MopRef4, meansofpayment.de("REF"), "AN17");
		addFacetHistorize(Fld_MopRefBnk4, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt4, meansofpayment.de("TEN"),  "NMU");
		
		
		
		meansofpayment = (DS_cashMop)sds_mop.at(5);
		addFacetHistorize(Fcx_MopCod5, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB",0), "MOP_CODNAM");
		addFacetText(Fld_MopNam5, meansofpayment.de("NAM"), "AN17");
		addFacetText(Fld_MopRef5, meansofpayment.de("REF"), "AN17");
		addFacetHistorize(Fld_MopRefBnk5, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt5, meansofpayment.de("TEN"),  "NMU");
		
		
		meansofpayment = (DS_cashMop)sds_mop.at(6);
		addFacetHistorize(Fcx_MopCod6, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB",0), "MOP_CODNAM");
		addFacetText(Fld_MopNam6, meansofpayment.de("NAM"), "AN17");
		addFacetText(Fld_MopRef6, meansofpayment.de("REF"), "AN17");
		addFacetHistorize(Fld_MopRefBnk6, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt6, meansofpayment.de("TEN"),  "NMU");
		
		
		meansofpayment = (DS_cashMop)sds_mop.at(7);
		addFacetHistorize(Fcx_MopCod7, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB",0), "MOP_CODNAM");
		addFacetText(Fld_MopNam7, meansofpayment.de("NAM"), "AN17");
		addFacetText(Fld_MopRef7, meansofpayment.de("REF"), "AN17");
		addFacetHistorize(Fld_MopRefBnk7, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt7, meansofpayment.de("TEN"),  "NMU");
		
		
		meansofpayment = (DS_cashMop)sds_mop.at(8);
		addFacetHistorize(Fcx_MopCod8, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB",0), "MOP_CODNAM");
		addFacetText(Fld_MopNam8, meansofpayment.de("NAM"), "AN17");
		addFacetText(Fld_MopRef8, meansofpayment.de("REF"), "AN17");
		addFacetHistorize(Fld_MopRefBnk8, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt8, meansofpayment.de("TEN"),  "NMU");

		
		meansofpayment = (DS_cashMop)sds_mop.at(9);
		addFacetHistorize(Fcx_MopCod9, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB",0), "MOP_CODNAM");
		addFacetText(Fld_MopNam9, meansofpayment.de("NAM"), "AN17");
		addFacetText(Fld_MopRef9, meansofpayment.de("REF"), "AN17");
		addFacetHistorize(Fld_MopRefBnk9, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt9, meansofpayment.de("TEN"),  "NMU");

		
		// The tenth entry is the last payment row bound, matching the ten payment fields laid out.
		meansofpayment = (DS_cashMop)sds_mop.at(10);
		addFacetHistorize(Fcx_MopCod10, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB",0), "MOP_CODNAM");
		addFacetText(Fld_MopNam10, meansofpayment.de("NAM"), "AN17");
		addFacetText(Fld_MopRef10, meansofpayment.de("REF"), "AN17");
		addFacetHistorize(Fld_MopRefBnk10, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt10, meansofpayment.de("TEN"),  "NMU");

		// The three payment totals come from AMT: TEN for the amount tendered, CHG for the change
		// and MOP for the total collected.
		addFacetNumeric(Fld_CshTenMop, ds("AMT").de("TEN"),  "NMU"); 
		addFacetNumeric(Fld_CshChgMop, ds("AMT").de("CHG"),  "NMU");
		addFacetNumeric(Fld_TotAmtMop, ds("AMT").de("MOP"),  "NMU");

		
		
		// All four currency fields are under FCY then CUR. The code is a lookup on UN_CUR_TAB.
		addFacetHistorize(Fld_FCYCurCode, ds("FCY").ds("CUR").de("COD"), doc.htModel("UN_CUR_TAB",0), "CUR_CODNAM");
		addFacetText(Fld_FCYCurName, ds("FCY").ds("CUR").de("NAM"), "X35");
		// The rate is shown through a label facet, so the user cannot type it.
		addFacetLabel(Fld_FCYCurRate, ds("FCY").ds("CUR").de("RAT"));
		// The foreign amount uses the "FMU" format, while the local amounts use "NMU".
		addFacetNumeric(Fld_FCYAmt, ds("FCY").ds("CUR").de("AMT"), "FMU");
	}
	
	/**
	 * Replaces the formatter of remarks field rnk with a TextPatternFormatter built from pattern.
	 * rnk must be from 1 to 10 and no larger than the number of OTH entries. For example, with 3
	 * entries, rnk 5 returns without changing anything.
	 */
	public void changeRefFmt(String pattern, int rnk){
		KNumberedSubDataSet sds_oth = (KNumberedSubDataSet)ds("OTH");
		ElfFacet facet = null;
		// Leaves early when the row number exceeds the number of entries currently in OTH.
		if(rnk > sds_oth.countDocuments()){
			return;
		}
		
		// Maps the row number to the matching remarks field. A value below 1 or above 10 matches
		// no case and leaves facet null.
		switch(rnk){
			case 1: facet = Fld_TaxDsc1.getFacetObj();
		    		break;
			case 2: facet = Fld_TaxDsc2.getFacetObj();
		    		break;
		    case 3: facet = Fld_TaxDsc3.getFacetObj();
		    		break;
		    case 4: facet = Fld_TaxDsc4.getFacetObj();
		    		break;
		    case 5: facet = Fld_TaxDsc5.getFacetObj();
		    		break;
		    case 6: facet = Fld_TaxDsc6.getFacetObj();
		    		break;
		    case 7: facet = Fld_TaxDsc7.getFacetObj();
		    		break;
		    case 8: facet = Fld_TaxDsc8.getFacetObj();
		    		break;
		    case 9: facet = Fld_TaxDsc9.getFacetObj();
		    		break;
		    case 10: facet = Fld_TaxDsc10.getFacetObj();
		    		break;
		}
		// A new formatter is built on every call and passed as the facet's only parameter,
		// replacing whatever parameter the facet had before.
		TextPatternFormatter formatter = new TextPatternFormatter(pattern);
		facet.setParam(new Object[]{formatter});
	}
	
	
	/**
	 * Disable the fields that are computed or looked up rather than typed in.
	 */
	public void initRules() {
		// The transaction total and the payment total are disabled because they show stored
		// totals.
		Fld_TotTax.setEnabled(false);
		Fld_TotAmtMop.setEnabled(false);
		// Receipt identification, date and amount collected are disabled alongside the office
		// name.
		Fld_RcptYear.setEnabled(false);
		Fld_RcptSer.setEnabled(false);
		Fld_RcptNber.setEnabled(false);
		Fld_RcptDate.setEnabled(false);
		Fld_AmtPaid.setEnabled(false);
		Fld_CustOffNam.setEnabled(false);
		
		// Row descriptions are disabled in both sections because their values come with the chosen
		// code.
		Fld_TaxNam1.setEnabled(false);
		Fld_TaxNam2.setEnabled(false);
		Fld_TaxNam3.setEnabled(false);
		Fld_TaxNam4.setEnabled(false);
		Fld_TaxNam5.setEnabled(false);
		Fld_TaxNam6.setEnabled(false);
		Fld_TaxNam7.setEnabled(false);
		Fld_TaxNam8.setEnabled(false);
		Fld_TaxNam9.setEnabled(false);
		Fld_TaxNam10.setEnabled(false);
		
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
		
		// The currency name and foreign amount are disabled. The rate's label facet needs no rule.
		Fld_FCYCurName.setEnabled(false);
		Fld_FCYAmt.setEnabled(false);
		// The tendered total and change are disabled too, so only the per-row payment amounts are
		// typed.
		Fld_CshTenMop.setEnabled(false);
		Fld_CshChgMop.setEnabled(false);
	}
	
	// When leaving an empty transaction code (rows 2-10) towards its remarks
	// field, focus jumps to the first means of payment code instead.
	private ElfField fld_old = null;
	/**
	 * Handles focus requests that carry no mouse flag. It compares the field being left, fld_old,
	 * with the requested field before passing the request on.
	 */
	@Override
	public void elfFocusRequest(ElfField field){
		// On the first request fld_old is still null, so no redirect is possible.
		if(fld_old != null){
			// Reads the bound data value of the field being left, with "" for a missing value.
			// Only an empty code can trigger the jump.
			if(fld_old.getFacetObj().getDataField().getString("").equals("")){
				// Only rows 2 to 10 are listed, so leaving an empty first transaction code never
				// skips. For example, leaving an empty Fcx_TaxCod3 toward Fld_TaxDsc3 sends focus
				// to Fcx_MopCod1 instead.
				if(   (fld_old.equals(Fcx_TaxCod2) && field.equals(Fld_TaxDsc2))
					||(fld_old.equals(Fcx_TaxCod3) && field.equals(Fld_TaxDsc3))
					||(fld_old.equals(Fcx_TaxCod4) && field.equals(Fld_TaxDsc4))
					||(fld_old.equals(Fcx_TaxCod5) && field.equals(Fld_TaxDsc5))
					||(fld_old.equals(Fcx_TaxCod6) && field.equals(Fld_TaxDsc6))
					||(fld_old.equals(Fcx_TaxCod7) && field.equals(Fld_TaxDsc7))
					||(fld_old.equals(Fcx_TaxCod8) && field.equals(Fld_TaxDsc8))
					||(fld_old.equals(Fcx_TaxCod9) && field.equals(Fld_TaxDsc9))
					||(fld_old.equals(Fcx_TaxCod10) && field.equals(Fld_TaxDsc10))){
					// Focus goes to the first payment code, skipping the rest of that transaction
					// row and the rows after it.
					field = Fcx_MopCod1;
				}
			}
		}
		// Stores the field actually focused, so after a jump fld_old is Fcx_MopCod1, not the
		// requested remarks field.
		fld_old = field;
		super.elfFocusRequest(field);
	}
	
	/**
	 * The overload with a mouse flag only records the field and never redirects. A click into a
	 * remarks field is therefore always honored, and the click target becomes fld_old for the next
	 * request.
	 */
	@Override
	public synchronized void elfFocusRequest(final ElfField field, final boolean mouseRequest) {
		fld_old = field;
		super.elfFocusRequest(field, mouseRequest);
	}
	
	
	/**
	 * Looks up the label text under the given key in the "un.asyacc" message bundle, so each
	 * label's English text is also its lookup key.
	 */
	private static String lng(String property) {
    	return IntlObj.createMessage("un.asyacc",property);
    }

}
