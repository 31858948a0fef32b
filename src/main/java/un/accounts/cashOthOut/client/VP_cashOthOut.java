/*
 * Builds the other refund form: a fixed 920 by 1050 layout of labels and input fields, with each
 * field bound to a data element of the document's data set. initVisualControls places every label
 * and field at absolute coordinates. initFacets ties the same fields to header elements, ten
 * numbered transaction rows, three means of payment rows and a signature block, and initRules
 * makes totals, names and signature values read-only. changeRefFmt later swaps the formatter of
 * one transaction reference field, and both focus handlers share fld_old to send the cursor from
 * an empty transaction code straight to the first means of payment.
 */
package un.accounts.cashOthOut.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfFacet;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.DS_cashMop;
import un.accounts.cashOthOut.DS_cashOth;
import un.accounts.cashOthOut.D_cashOthOut;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;
import un.kernel.core.client.format.TextPatternFormatter;

/**
 * View: Other Refund Form
 *
 */
public class VP_cashOthOut extends AWVisualTemplate implements C_cashOthOut {
    private static final long serialVersionUID = 1L;

    /**
     * Every ElfField below is taken from the shared elfFieldPool by its initializer, which runs
     * once the superclass constructor has returned. Being transient, these fields are left out of
     * Java serialization, so an instance restored that way has them null.
     */
    private transient ElfField Fld_DecCod = elfFieldPool.getElfField();
    private transient ElfField Fld_CmpCod = elfFieldPool.getElfField();
    private transient ElfField Fld_Name = elfFieldPool.getElfField();
    private transient ElfField Ftx_Add = elfFieldPool.getElfField();
    private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
    private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
    private transient ElfField Fld_RcptYear = elfFieldPool.getElfField();
    private transient ElfField Fld_RcptSer = elfFieldPool.getElfField();
    private transient ElfField Fld_RcptNber = elfFieldPool.getElfField();
    private transient ElfField Fld_RcptDate = elfFieldPool.getElfField();
    private transient ElfField Fld_AmtPaid = elfFieldPool.getElfField();

    /**
     * Transaction rows 1 to 10: for each index N, Fcx_TaxCodN, Fld_TaxNamN, the four reference
     * parts, Fld_TaxDscN and Fld_TaxAmtN are all bound in initFacets to row N of the OTH sub data
     * set, and are drawn on the same y in initVisualControls.
     */
    private transient ElfField Fcx_TaxCod1 = elfFieldPool.getElfField();
    private transient ElfField Fcx_TaxCod2 = elfFieldPool.getElfField();
    private transient ElfField Fcx_TaxCod3 = elfFieldPool.getElfField();
    private transient ElfField Fcx_TaxCod4 = elfFieldPool.getElfField();
    private transient ElfField Fcx_TaxCod5 = elfFieldPool.getElfField();
    private transient ElfField Fcx_TaxCod6 = elfFieldPool.getElfField();
    private transient ElfField Fcx_TaxCod7 = elfFieldPool.getElfField();
    private transient ElfField Fcx_TaxCod8 = elfFieldPool.getElfField();
    private transient ElfField Fcx_TaxCod9 = elfFieldPool.getElfField();
    private transient ElfField Fcx_TaxCod10 = elfFieldPool.getElfField();

    private transient ElfField Fld_TaxNam1 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxNam2 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxNam3 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxNam4 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxNam5 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxNam6 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxNam7 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxNam8 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxNam9 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxNam10 = elfFieldPool.getElfField();



    /**
     * Reference year, office, serial and number for each transaction row, shown side by side under
     * the single Reference label.
     */
    private transient ElfField Fld_RefYea1 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefYea2 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefYea3 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefYea4 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefYea5 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefYea6 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefYea7 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefYea8 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefYea9 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefYea10 = elfFieldPool.getElfField();
    
    private transient ElfField Fld_RefOff1 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefOff2 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefOff3 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefOff4 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefOff5 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefOff6 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefOff7 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefOff8 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefOff9 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefOff10 = elfFieldPool.getElfField();
    
    private transient ElfField Fld_RefSer1 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefSer2 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefSer3 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefSer4 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefSer5 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefSer6 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefSer7 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefSer8 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefSer9 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefSer10 = elfFieldPool.getElfField();
    
    private transient ElfField Fld_RefNbr1 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefNbr2 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefNbr3 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefNbr4 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefNbr5 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefNbr6 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefNbr7 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefNbr8 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefNbr9 = elfFieldPool.getElfField();
    private transient ElfField Fld_RefNbr10 = elfFieldPool.getElfField();
    
    /**
     * Bound to each row's REF element and labelled as the transaction reference; changeRefFmt
     * replaces the formatter of one of these by row number.
     */
    private transient ElfField Fld_TaxDsc1 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxDsc2 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxDsc3 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxDsc4 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxDsc5 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxDsc6 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxDsc7 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxDsc8 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxDsc9 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxDsc10 = elfFieldPool.getElfField();

    /**
     * Per-row transaction amounts; their total is displayed in Fld_TotTax, which is bound to AMT
     * OTH rather than computed in this view.
     */
    private transient ElfField Fld_TaxAmt1 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxAmt2 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxAmt3 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxAmt4 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxAmt5 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxAmt6 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxAmt7 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxAmt8 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxAmt9 = elfFieldPool.getElfField();
    private transient ElfField Fld_TaxAmt10 = elfFieldPool.getElfField();

    /**
     * Read-only total for the transaction rows, disabled in initRules.
     */
    private transient ElfField Fld_TotTax = elfFieldPool.getElfField();

    /**
     * Means of payment rows 1 to 3, bound to rows 1 to 3 of the MOP sub data set; Fcx_MopCod1 is
     * also where elfFocusRequest sends focus from an empty transaction code.
     */
    private transient ElfField Fcx_MopCod1 = elfFieldPool.getElfField();
    private transient ElfField Fcx_MopCod2 = elfFieldPool.getElfField();
    private transient ElfField Fcx_MopCod3 = elfFieldPool.getElfField();

    private transient ElfField Fld_MopNam1 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopNam2 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopNam3 = elfFieldPool.getElfField();

    private transient ElfField Fld_MopRef1 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRef2 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRef3 = elfFieldPool.getElfField();

    private transient ElfField Fld_MopRefBnk1 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRefBnk2 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopRefBnk3 = elfFieldPool.getElfField();

    private transient ElfField Fld_MopAmt1 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopAmt2 = elfFieldPool.getElfField();
    private transient ElfField Fld_MopAmt3 = elfFieldPool.getElfField();
    /**
     * Read-only total of the means of payment, bound to AMT MOP.
     */
    private transient ElfField Fld_TotAmtMop = elfFieldPool.getElfField();
    /**
     * Signature block fields bound to the SIG data set; initRules disables all six.
     */
    private transient ElfField Fld_SigNam = elfFieldPool.getElfField();
    private transient ElfField Fld_SigOff = elfFieldPool.getElfField();
    private transient ElfField Fld_SigAmt = elfFieldPool.getElfField();
    private transient ElfField Fld_SigPlc = elfFieldPool.getElfField();
    private transient ElfField Fld_SigCur = elfFieldPool.getElfField();
    private transient ElfField Fld_SigDate = elfFieldPool.getElfField();

    /**
     * Creates a new instance of VP_cashOthOut
     */
    public VP_cashOthOut() {
        // The width 920 matches the title stripe and the borders, which run from x 10 across 905
        // pixels. The height 1050 is where the last border ends (870 plus 180).
        super("asyacc", 920, 1050);
        // Runs after the field initializers, so every ElfField above has already been taken from
        // the pool when the controls are set up.
        initVisualControlsI18n();
    }

    /**
     * Draws the view
     */
    public void initVisualControls() {
        // Title
        addTitleStripeAndFlag(0, 0, 920, 25, lng("Other Refund Form"));

        // Titled borders
        addTitledBorder(470, 55, 445, 205, "");
        // Header labels; each add takes x, y, width and height. Every label sits 20 pixels above
        // the field it names, for example Declarant Code at y 80 over Fld_DecCod at y 100.
        add(20, 80, 150, 20, lng("Declarant Code"));
        add(240, 80, 150, 20, lng("Company Code")); 
        add(20, 130, 150, 20, lng("Name and Address"));
        add(480, 80, 150, 20, lng("Customs Office"));
        // Receipt Identification heads the year, serial and number fields at y 150, which share
        // that row with the receipt date at x 800.
        add(480, 130, 200, 20, lng("Receipt Identification"));
        add(800, 130, 50, 20, lng("Date"));
        add(550, 230, 150, 20, lng("Amount Refunded:"));

        // The Transactions border spans y 290 to 645. Its ten rows start at y 340 and step by 30,
        // so row 10 sits at 610 and ends at 630, inside the border.
        addTitledBorder(10, 290, 905, 355, lng("Transactions"));
        add(20, 320, 50, 20, lng("Code"));
        add(80, 320, 150, 20, lng("Description"));
        add(290, 320, 247, 20, lng("Reference"));
        add(760, 320, 247, 20, lng("Amount"));
        // This total label at y 650 lines up with Fld_TotTax, placed on the same y at x 740.
        add(465, 650, 230, 20, lng("Total Amount for Transactions:"));

        // The means of payment border spans y 680 to 825 and holds three rows at 730, 760 and 790.
        // The total label below it at y 840 lies outside the border.
        addTitledBorder(10, 680, 905, 145, lng("Means of Payment"));
        add(20, 710, 50, 20, lng("Code"));
        add(70, 710, 150, 20, lng("Description"));
        add(320, 710, 150, 20, lng("Reference"));
        add(540, 710, 150, 20, lng("Bank Code"));
        add(760, 710, 150, 20, lng("Amount"));
        add(510, 840, 180, 20, lng("Total Amount Refunded:"));

        // The untitled signature border runs from y 870 to 1050, the bottom edge of the form. The
        // five text labels at x 40 step by 30 from 900 to 1020 and face the SIG fields placed at x
        // 360 on the same rows.
        addTitledBorder(10, 870, 905, 180, "");
        add(40, 900, 300, 20, lng("I the undersigned"));
        add(40, 930, 300, 20, lng("Acknowledge having received from the"));
        add(40, 960, 300, 20, lng("the sum of"));
        add(40, 990, 300, 20, lng("At"));
        add(40, 1020, 300, 20, lng("Date"));

        // Facets
        // Customs Office
        add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
        add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
        add(480, 150, 60, 20, Fld_RcptYear, lng("Receipt Year"));
        add(560, 150, 20, 20, Fld_RcptSer, lng("Receipt Serial"));
        add(600, 150, 160, 20, Fld_RcptNber, lng("Receipt Number"));
        add(800, 150, 100, 20, Fld_RcptDate, lng("Receipt Date"));
        // Fld_AmtPaid shares row y 230 with its label at x 550.
        add(740, 230, 160, 20, Fld_AmtPaid, lng("Amount Refunded"));

        add(20, 100, 155, 20, Fld_DecCod, lng("Declarant Code"));
        add(240, 100, 155, 20, Fld_CmpCod, lng("Company Code"));
        add(20, 150, 375, 20, Fld_Name, lng("Name"));
        // The address memo is 80 pixels tall, four normal rows, and fills the left header from y
        // 170 down to y 250.
        add(20, 170, 375, 80, Ftx_Add, lng("Address"));

        // Iteration 1
        add(20, 340, 50, 20, Fcx_TaxCod1, lng("Transaction Code 1"));
        add(20, 370, 50, 20, Fcx_TaxCod2, lng("Transaction Code 2"));
        add(20, 400, 50, 20, Fcx_TaxCod3, lng("Transaction Code 3"));
        add(20, 430, 50, 20, Fcx_TaxCod4, lng("Transaction Code 4"));
        add(20, 460, 50, 20, Fcx_TaxCod5, lng("Transaction Code 5"));
        add(20, 490, 50, 20, Fcx_TaxCod6, lng("Transaction Code 6"));
        add(20, 520, 50, 20, Fcx_TaxCod7, lng("Transaction Code 7"));
        add(20, 550, 50, 20, Fcx_TaxCod8, lng("Transaction Code 8"));
        add(20, 580, 50, 20, Fcx_TaxCod9, lng("Transaction Code 9"));
        add(20, 610, 50, 20, Fcx_TaxCod10, lng("Transaction Code 10"));
        add(80, 340, 160, 20, Fld_TaxNam1, lng("Transaction Description 1"));
        add(80, 370, 160, 20, Fld_TaxNam2, lng("Transaction Description 2"));
        add(80, 400, 160, 20, Fld_TaxNam3, lng("Transaction Description 3"));
        add(80, 430, 160, 20, Fld_TaxNam4, lng("Transaction Description 4"));
        add(80, 460, 160, 20, Fld_TaxNam5, lng("Transaction Description 5"));
        add(80, 490, 160, 20, Fld_TaxNam6, lng("Transaction Description 6"));
        add(80, 520, 160, 20, Fld_TaxNam7, lng("Transaction Description 7"));
        add(80, 550, 160, 20, Fld_TaxNam8, lng("Transaction Description 8"));
        add(80, 580, 160, 20, Fld_TaxNam9, lng("Transaction Description 9"));
        add(80, 610, 160, 20, Fld_TaxNam10, lng("Transaction Description 10"));

        // The four reference parts sit left to right at x 290, 340, 420 and 450, starting under
        // the Reference label at x 290.
        add(290, 340, 40, 20, Fld_RefYea1, lng("Reference Year 1"));
        add(290, 370, 40, 20, Fld_RefYea2, lng("Reference Year 2"));
        add(290, 400, 40, 20, Fld_RefYea3, lng("Reference Year 3"));
        add(290, 430, 40, 20, Fld_RefYea4, lng("Reference Year 4"));
        add(290, 460, 40, 20, Fld_RefYea5, lng("Reference Year 5"));
        add(290, 490, 40, 20, Fld_RefYea6, lng("Reference Year 6"));
        add(290, 520, 40, 20, Fld_RefYea7, lng("Reference Year 7"));
        add(290, 550, 40, 20, Fld_RefYea8, lng("Reference Year 8"));
        add(290, 580, 40, 20, Fld_RefYea9, lng("Reference Year 9"));
        add(290, 610, 40, 20, Fld_RefYea10, lng("Reference Year 10"));
        
        add(340, 340, 70, 20, Fld_RefOff1, lng("Reference Office 1"));
        add(340, 370, 70, 20, Fld_RefOff2, lng("Reference Office 2"));
        add(340, 400, 70, 20, Fld_RefOff3, lng("Reference Office 3"));
        add(340, 430, 70, 20, Fld_RefOff4, lng("Reference Office 4"));
        add(340, 460, 70, 20, Fld_RefOff5, lng("Reference Office 5"));
        add(340, 490, 70, 20, Fld_RefOff6, lng("Reference Office 6"));
        add(340, 520, 70, 20, Fld_RefOff7, lng("Reference Office 7"));
        add(340, 550, 70, 20, Fld_RefOff8, lng("Reference Office 8"));
        add(340, 580, 70, 20, Fld_RefOff9, lng("Reference Office 9"));
        add(340, 610, 70, 20, Fld_RefOff10, lng("Reference Office 10"));
        
        add(420, 340, 20, 20, Fld_RefSer1, lng("Reference Serial 1"));
        add(420, 370, 20, 20, Fld_RefSer2, lng("Reference Serial 2"));
        add(420, 400, 20, 20, Fld_RefSer3, lng("Reference Serial 3"));
        add(420, 430, 20, 20, Fld_RefSer4, lng("Reference Serial 4"));
        add(420, 460, 20, 20, Fld_RefSer5, lng("Reference Serial 5"));
        add(420, 490, 20, 20, Fld_RefSer6, lng("Reference Serial 6"));
        add(420, 520, 20, 20, Fld_RefSer7, lng("Reference Serial 7"));
        add(420, 550, 20, 20, Fld_RefSer8, lng("Reference Serial 8"));
        add(420, 580, 20, 20, Fld_RefSer9, lng("Reference Serial 9"));
        add(420, 610, 20, 20, Fld_RefSer10, lng("Reference Serial 10"));
        
        add(450, 340, 100, 20, Fld_RefNbr1, lng("Reference Number 1"));
        add(450, 370, 100, 20, Fld_RefNbr2, lng("Reference Number 2"));
        add(450, 400, 100, 20, Fld_RefNbr3, lng("Reference Number 3"));
        add(450, 430, 100, 20, Fld_RefNbr4, lng("Reference Number 4"));
        add(450, 460, 100, 20, Fld_RefNbr5, lng("Reference Number 5"));
        add(450, 490, 100, 20, Fld_RefNbr6, lng("Reference Number 6"));
        add(450, 520, 100, 20, Fld_RefNbr7, lng("Reference Number 7"));
        add(450, 550, 100, 20, Fld_RefNbr8, lng("Reference Number 8"));
        add(450, 580, 100, 20, Fld_RefNbr9, lng("Reference Number 9"));
        add(450, 610, 100, 20, Fld_RefNbr10, lng("Reference Number 10"));

        add(570, 340, 130, 20, Fld_TaxDsc1, lng("Transaction Reference 1"));
        add(570, 370, 130, 20, Fld_TaxDsc2, lng("Transaction Reference 2"));
        add(570, 400, 130, 20, Fld_TaxDsc3, lng("Transaction Reference 3"));
        add(570, 430, 130, 20, Fld_TaxDsc4, lng("Transaction Reference 4"));
        add(570, 460, 130, 20, Fld_TaxDsc5, lng("Transaction Reference 5"));
        add(570, 490, 130, 20, Fld_TaxDsc6, lng("Transaction Reference 6"));
        add(570, 520, 130, 20, Fld_TaxDsc7, lng("Transaction Reference 7"));
        add(570, 550, 130, 20, Fld_TaxDsc8, lng("Transaction Reference 8"));
        add(570, 580, 130, 20, Fld_TaxDsc9, lng("Transaction Reference 9"));
        add(570, 610, 130, 20, Fld_TaxDsc10, lng("Transaction Reference 10"));

        // Transaction amounts use x 760 and width 140, the same column as the means of payment
        // amounts further down.
        add(760, 340, 140, 20, Fld_TaxAmt1, lng("Amount 1"));
        add(760, 370, 140, 20, Fld_TaxAmt2, lng("Amount 2"));
        add(760, 400, 140, 20, Fld_TaxAmt3, lng("Amount 3"));
        add(760, 430, 140, 20, Fld_TaxAmt4, lng("Amount 4"));
        add(760, 460, 140, 20, Fld_TaxAmt5, lng("Amount 5"));
        add(760, 490, 140, 20, Fld_TaxAmt6, lng("Amount 6"));
        add(760, 520, 140, 20, Fld_TaxAmt7, lng("Amount 7"));
        add(760, 550, 140, 20, Fld_TaxAmt8, lng("Amount 8"));
        add(760, 580, 140, 20, Fld_TaxAmt9, lng("Amount 9"));
        add(760, 610, 140, 20, Fld_TaxAmt10, lng("Amount 10"));

        add(740, 650, 160, 20, Fld_TotTax, lng("Total Taxes"));

        // Iteration 2
        add(20, 730, 40, 20, Fcx_MopCod1, lng("Means of Payment Code 1"));
        add(20, 760, 40, 20, Fcx_MopCod2, lng("Means of Payment Code 2"));
        add(20, 790, 40, 20, Fcx_MopCod3, lng("Means of Payment Code 3"));

        // Descriptions are 240 wide here, against 160 for the transaction descriptions above.
        add(70, 730, 240, 20, Fld_MopNam1, lng("Means of Payment Description 1"));
        add(70, 760, 240, 20, Fld_MopNam2, lng("Means of Payment Description 2"));
        add(70, 790, 240, 20, Fld_MopNam3, lng("Means of Payment Description 3"));

        add(320, 730, 150, 20, Fld_MopRef1, lng("Means of Payment Reference 1"));
        add(320, 760, 150, 20, Fld_MopRef2, lng("Means of Payment Reference 2"));
        add(320, 790, 150, 20, Fld_MopRef3, lng("Means of Payment Reference 3"));

        add(540, 730, 150, 20, Fld_MopRefBnk1, lng("Bank Code 1"));
        add(540, 760, 150, 20, Fld_MopRefBnk2, lng("Bank Code 2"));
        add(540, 790, 150, 20, Fld_MopRefBnk3, lng("Bank Code 3"));

        add(760, 730, 140, 20, Fld_MopAmt1, lng("Amount 1"));
        add(760, 760, 140, 20, Fld_MopAmt2, lng("Amount 2"));
        add(760, 790, 140, 20, Fld_MopAmt3, lng("Amount 3"));
        // Fld_TotAmtMop at y 840 faces the Total Amount Refunded label at x 510.
        add(740, 840, 160, 20, Fld_TotAmtMop, lng("Total Amount Refunded"));
         // Iteration 3
        add(360, 900, 375, 20, Fld_SigNam, lng("Declarant/Company Name"));
        add(360, 930, 300, 20, Fld_SigOff, lng("Customs Office Name"));
        // The refunded amount and the currency share the row at y 960, with the narrower currency
        // placed just right of the amount.
        add(360, 960, 160, 20, Fld_SigAmt, lng("Amount Refunded"));
        add(530, 960, 50, 20, Fld_SigCur, lng("National Currency"));
        add(360, 990, 300, 20, Fld_SigPlc, lng("Customs Office Place"));
        add(360, 1020, 100, 20, Fld_SigDate, lng("Signature Date"));
    }

    /**
     * Draws the facets
     */
    public void initFacets() {
        // The cast gives access to getTransaction and to htModel, which supplies lookup models by
        // table name and an index (0 or 3 in this method).
        D_cashOthOut doc = (D_cashOthOut) getDocument();
        // Specific declarations
        String[] value = null;
        // Holds the authorized office codes for the restricted combo models, and is left without
        // content when no usable list is returned.
        Data data = new Data();

        // Header facets
        addFacetTextHistory(Fld_DecCod, ds("TRA").ds("DEC").de("COD"), "DecCod", "history_dec");
        addFacetTextHistory(Fld_CmpCod, ds("TRA").ds("CMP").de("COD"), "CmpCod", "history_cmp");
        addFacetText(Fld_Name, ds("TRA").de("NAM"), "AN35");
        addFacetMemo(Ftx_Add, ds("TRA").de("ADD"), "X110*3*35");

        // The server is asked only when the office code element is enabled and the document
        // already has a transaction; otherwise value stays null and the unrestricted office lookup
        // is used.
        if (ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null) {
            // Asks the server for the customs offices the user is authorized for
            TransactionEvent te = getDocument().applyMiddleEvent(3054, new DataSet());
            DataSet result = te.getResult();

            // A null result is tolerated and leaves value null.
            if (result != null) {
                // The list arrives as one comma-separated string and is trimmed only at its ends,
                // so inner spaces survive the split: "A, B" gives "A" and " B".
                String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();

                // An empty string leaves value null, which sends the code below to the
                // unrestricted branch.
                if (!usrAuthorizedCuos.equals(""))
                    value = usrAuthorizedCuos.split(",");

                // split can still return an empty array, for example for ",", because trailing
                // empty strings are dropped. In that case data gets no content, but value is
                // non-null, so the restricted branch below still runs with that data.
                if (value != null && value.length > 0) {
                    data.tryToSetContent(value);
                }
            }
        }

        // With a list, both office code and office name use combo models restricted by data: the
        // code on CUO_COD against index 0 of UN_CUO_TAB, and the name on CUO_NAM against index 3,
        // each with its own lookup format.
        if (ds("IDE").de("COD").isEnabled() && value != null) {
            addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod,
                    ds("IDE").de("COD"),
                    RestrictComboBoxModelMultipleDataFactory.getComponent(data,
                            doc.htModel("UN_CUO_TAB", 0),
                            FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"),
                            "CUO_COD"),
                    "CUO_CODNAM", null);

            // Customoffice name
            addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam,
                    ds("IDE").de("NAM"),
                    RestrictComboBoxModelMultipleDataFactory.getComponent(data,
                            doc.htModel("UN_CUO_TAB", 3),
                            FormatDictionary.getInstance().getLookupFormat("CUO_NAM"),
                            "CUO_NAM"),
                    "CUO_NAM", null);
        } else {
            // Without a list, the code uses the full office lookup and the name becomes plain
            // text; initRules disables the name in both branches.
            addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
            // Customoffice name
            addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"), "UN35");
        }

        // Receipt year, serial and number are bound under IDE, but all are disabled in initRules,
        // so they only display stored values.
        addFacetText(Fld_RcptYear, ds("IDE").de("YEA"), "N4");
        addFacetText(Fld_RcptSer, ds("IDE").de("SER"), "UN1");
        addFacetText(Fld_RcptNber, ds("IDE").de("NBR"), "N7");

        // The receipt date reads DAT from the root data set, not from IDE.
        addFacetDate(Fld_RcptDate, de("DAT"), "Date");
        // The amount refunded comes from AMT TOT and is also disabled in initRules.
        addFacetNumeric(Fld_AmtPaid, ds("AMT").de("TOT"), "NMU");
        
        // Iteration 1
        KNumberedSubDataSet sds_oth = (KNumberedSubDataSet) ds("OTH");
        DS_cashOth other = null;

        other = (DS_cashOth) sds_oth.at(1);
        addFacetHistorize(Fcx_TaxCod1, other.de("COD"), doc.htModel("UN_ATO_TAB", 0), "ATO_CODNAM");
        addFacetText(Fld_TaxNam1, other.de("NAM"), "AN17");
        addFacetText(Fld_RefYea1, other.de("YEA"), "N4");
        // The reference office uses the full customs office lookup at index 0, even when the
        // header office is restricted to the authorized list.
        addFacetHistorize(Fld_RefOff1, other.de("OFF"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
        addFacetText(Fld_RefSer1, other.de("SER"), "UN1");
        addFacetText(Fld_RefNbr1, other.de("NBR"), "N9");
        addFacetText(Fld_TaxDsc1, other.de("REF"), "AN35");
        addFacetNumeric(Fld_TaxAmt1, other.de("AMT"), "NMU");

        other = (DS_cashOth) sds_oth.at(2);
        addFacetHistorize(Fcx_TaxCod2, other.de("COD"), doc.htModel("UN_ATO_TAB", 0), "ATO_CODNAM");
        addFacetText(Fld_TaxNam2, other.de("NAM"), "AN17");
        addFacetText(Fld_RefYea2, other.de("YEA"), "N4");
        addFacetHistorize(Fld_RefOff2, other.de("OFF"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
        addFacetText(Fld_RefSer2, other.de("SER"), "UN1");
        addFacetText(Fld_RefNbr2, other.de("NBR"), "N9");
        addFacetText(Fld_TaxDsc2, other.de("REF"), "AN35");
        addFacetNumeric(Fld_TaxAmt2, other.de("AMT"), "NMU");

        other = (DS_cashOth) sds_oth.at(3);
        addFacetHistorize(Fcx_TaxCod3, other.de("COD"), doc.htModel("UN_ATO_TAB", 0), "ATO_CODNAM");
        addFacetText(Fld_TaxNam3, other.de("NAM"), "AN17");
        addFacetText(Fld_RefYea3, other.de("YEA"), "N4");
        addFacetHistorize(Fld_RefOff3, other.de("OFF"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
        addFacetText(Fld_RefSer3, other.de("SER"), "UN1");
        addFacetText(Fld_RefNbr3, other.de("NBR"), "N9");
        addFacetText(Fld_TaxDsc3, other.de("REF"), "AN35");
        addFacetNumeric(Fld_TaxAmt3, other.de("AMT"), "NMU");

        other = (DS_cashOth) sds_oth.at(4);
        addFacetHistorize(Fcx_TaxCod4, other.de("COD"), doc.htModel("UN_ATO_TAB", 0), "ATO_CODNAM");
        addFacetText(Fld_TaxNam4, other.de("NAM"), "AN17");
        addFacetText(Fld_RefYea4, other.de("YEA"), "N4");
        addFacetHistorize(Fld_RefOff4, other.de("OFF"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
        addFacetText(Fld_RefSer4, other.de("SER"), "UN1");
        addFacetText(Fld_RefNbr4, other.de("NBR"), "N9");
        addFacetText(Fld_TaxDsc4, other.de("REF"), "AN35");
        addFacetNumeric(Fld_TaxAmt4, other.de("AMT"), "NMU");

        other = (DS_cashOth) sds_oth.at(5);
        addFacetHistorize(Fcx_TaxCod5, other.de("COD"), doc.htModel("UN_ATO_TAB", 0), "ATO_CODNAM");
        addFacetText(Fld_TaxNam5, other.de("NAM"), "AN17");
        addFacetText(Fld_RefYea5, other.de("YEA"), "N4");
        addFacetHistorize(Fld_RefOff5, other.de("OFF"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
        addFacetText(Fld_RefSer5, other.de("SER"), "UN1");
        addFacetText(Fld_RefNbr5, other.de("NBR"), "N9");
        addFacetText(Fld_TaxDsc5, other.de("REF"), "AN35");
        addFacetNumeric(Fld_TaxAmt5, other.de("AMT"), "NMU");
        
        other = (DS_cashOth) sds_oth.at(6);
        addFacetHistorize(Fcx_TaxCod6, other.de("COD"), doc.htModel("UN_ATO_TAB", 0), "ATO_CODNAM");
        addFacetText(Fld_TaxNam6, other.de("NAM"), "AN17");
        addFacetText(Fld_RefYea6, other.de("YEA"), "N4");
        addFacetHistorize(Fld_RefOff6, other.de("OFF"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
        addFacetText(Fld_RefSer6, other.de("SER"), "UN1");
        addFacetText(Fld_RefNbr6, other.de("NBR"), "N9");
        addFacetText(Fld_TaxDsc6, other.de("REF"), "AN35");
        addFacetNumeric(Fld_TaxAmt6, other.de("AMT"), "NMU");
        
        other = (DS_cashOth) sds_oth.at(7);
        addFacetHistorize(Fcx_TaxCod7, other.de("COD"), doc.htModel("UN_ATO_TAB", 0), "ATO_CODNAM");
        addFacetText(Fld_TaxNam7, other.de("NAM"), "AN17");
        addFacetText(Fld_RefYea7, other.de("YEA"), "N4");
        addFacetHistorize(Fld_RefOff7, other.de("OFF"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
        addFacetText(Fld_RefSer7, other.de("SER"), "UN1");
        addFacetText(Fld_RefNbr7, other.de("NBR"), "N9");
        addFacetText(Fld_TaxDsc7, other.de("REF"), "AN35");
        addFacetNumeric(Fld_TaxAmt7, other.de("AMT"), "NMU");
        
        other = (DS_cashOth) sds_oth.at(8);
        addFacetHistorize(Fcx_TaxCod8, other.de("COD"), doc.htModel("UN_ATO_TAB", 0), "ATO_CODNAM");
        addFacetText(Fld_TaxNam8, other.de("NAM"), "AN17");
        addFacetText(Fld_RefYea8, other.de("YEA"), "N4");
        addFacetHistorize(Fld_RefOff8, other.de("OFF"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
        addFacetText(Fld_RefSer8, other.de("SER"), "UN1");
        addFacetText(Fld_RefNbr8, other.de("NBR"), "N9");
        addFacetText(Fld_TaxDsc8, other.de("REF"), "AN35");
        addFacetNumeric(Fld_TaxAmt8, other.de("AMT"), "NMU");
        
        other = (DS_cashOth) sds_oth.at(9);
        addFacetHistorize(Fcx_TaxCod9, other.de("COD"), doc.htModel("UN_ATO_TAB", 0), "ATO_CODNAM");
        addFacetText(Fld_TaxNam9, other.de("NAM"), "AN17");
        addFacetText(Fld_RefYea9, other.de("YEA"), "N4");
        addFacetHistorize(Fld_RefOff9, other.de("OFF"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
        addFacetText(Fld_RefSer9, other.de("SER"), "UN1");
        addFacetText(Fld_RefNbr9, other.de("NBR"), "N9");
        addFacetText(Fld_TaxDsc9, other.de("REF"), "AN35");
        addFacetNumeric(Fld_TaxAmt9, other.de("AMT"), "NMU");
        
        other = (DS_cashOth) sds_oth.at(10);
        addFacetHistorize(Fcx_TaxCod10, other.de("COD"), doc.htModel("UN_ATO_TAB", 0), "ATO_CODNAM");
        addFacetText(Fld_TaxNam10, other.de("NAM"), "AN17");
        addFacetText(Fld_RefYea10, other.de("YEA"), "N4");
        addFacetHistorize(Fld_RefOff10, other.de("OFF"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
        addFacetText(Fld_RefSer10, other.de("SER"), "UN1");
        addFacetText(Fld_RefNbr10, other.de("NBR"), "N9");
        addFacetText(Fld_TaxDsc10, other.de("REF"), "AN35");
        addFacetNumeric(Fld_TaxAmt10, other.de("AMT"), "NMU");

        // Total of the transaction amounts, bound to AMT OTH and disabled in initRules.
        addFacetNumeric(Fld_TotTax, ds("AMT").de("OTH"), "NMU");

          // Iteration 2
        KNumberedSubDataSet sds_mop = (KNumberedSubDataSet) ds("MOP");
        DS_cashMop meansofpayment = null;

        meansofpayment = (DS_cashMop) sds_mop.at(1);
        addFacetHistorize(Fcx_MopCod1, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
        addFacetText(Fld_MopNam1, meansofpayment.de("NAM"), "AN17");
        addFacetText(Fld_MopRef1, meansofpayment.de("REF"), "AN17");
        addFacetHistorize(Fld_MopRefBnk1, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
        addFacetNumeric(Fld_MopAmt1, meansofpayment.de("AMT"), "NMU");

        meansofpayment = (DS_cashMop) sds_mop.at(2);
        addFacetHistorize(Fcx_MopCod2, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
        addFacetText(Fld_MopNam2, meansofpayment.de("NAM"), "AN17");
        addFacetText(Fld_MopRef2, meansofpayment.de("REF"), "AN17");
        addFacetHistorize(Fld_MopRefBnk2, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
        addFacetNumeric(Fld_MopAmt2, meansofpayment.de("AMT"), "NMU");

        meansofpayment = (DS_cashMop) sds_mop.at(3);
        addFacetHistorize(Fcx_MopCod3, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
        addFacetText(Fld_MopNam3, meansofpayment.de("NAM"), "AN17");
        addFacetText(Fld_MopRef3, meansofpayment.de("REF"), "AN17");
        addFacetHistorize(Fld_MopRefBnk3, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
        addFacetNumeric(Fld_MopAmt3, meansofpayment.de("AMT"), "NMU");

        // Total refunded across the means of payment, bound to AMT MOP.
        addFacetNumeric(Fld_TotAmtMop, ds("AMT").de("MOP"), "NMU");

        // Iteration 3
        addFacetText(Fld_SigNam, ds("SIG").de("NAM"), "UN35");
        addFacetText(Fld_SigOff, ds("SIG").de("OFF"), "UN35");
        addFacetNumeric(Fld_SigAmt, ds("SIG").de("AMT"), "NMU");
        addFacetText(Fld_SigCur, ds("SIG").de("CUR"), "UN3");
        addFacetText(Fld_SigPlc, ds("SIG").de("PLC"), "UN35");
        addFacetDate(Fld_SigDate, ds("SIG").de("DAT"), "Date");
    }

    /**
     * Method in charge of altering the reference displaying format
     * @param pattern The format
     * @param rnk The row identifier
     */
    public void changeRefFmt(String pattern, int rnk) {
        // rnk is the 1-based transaction row, the same index that initFacets passes to at(), so
        // rank N targets the field bound to row N's REF.
        KNumberedSubDataSet sds_oth = (KNumberedSubDataSet) ds("OTH");
        ElfFacet facet = null;

        // Ranks beyond the current number of OTH documents leave the formatter unchanged; for
        // example, with 3 rows present, rnk 5 returns at once.
        if (rnk > sds_oth.countDocuments()) {
            return;
        }

        // Each rank from 1 to 10 picks the matching Fld_TaxDsc field.
        switch (rnk) {
            case 1:
                facet = Fld_TaxDsc1.getFacetObj();
                break;

            case 2:
                facet = Fld_TaxDsc2.getFacetObj();
                break;

            case 3:
                facet = Fld_TaxDsc3.getFacetObj();
                break;

            case 4:
                facet = Fld_TaxDsc4.getFacetObj();
                break;

            case 5:
                facet = Fld_TaxDsc5.getFacetObj();
                break;

            case 6:
                facet = Fld_TaxDsc6.getFacetObj();
                break;

            case 7:
                facet = Fld_TaxDsc7.getFacetObj();
                break;

            case 8:
                facet = Fld_TaxDsc8.getFacetObj();
                break;

            case 9:
                facet = Fld_TaxDsc9.getFacetObj();
                break;

            case 10:
                facet = Fld_TaxDsc10.getFacetObj();
                break;

            default:
                break;
        }
        // A new TextPatternFormatter is built from pattern on every call and is passed as the
        // facet's only parameter, changing how that row's reference is displayed.
        TextPatternFormatter formatter = new TextPatternFormatter(pattern);
        facet.setParam(new Object[]{formatter});
    }

    /**
     * Here we initialize the rules of component enabling
     */
    public void initRules() {
        // Ruled Facets

        Fld_TotTax.setEnabled(false);
        // Both totals, for the transactions on the line above and for the means of payment here,
        // are read-only.
        Fld_TotAmtMop.setEnabled(false);

        // Receipt identification, date, amount refunded and office name are disabled, while
        // declarant, company, name, address and office code are not disabled by these rules.
        Fld_RcptYear.setEnabled(false);
        Fld_RcptSer.setEnabled(false);
        Fld_RcptNber.setEnabled(false);
        Fld_RcptDate.setEnabled(false);
        Fld_AmtPaid.setEnabled(false);
        Fld_CustOffNam.setEnabled(false);

        // Transaction descriptions are disabled; each row's code, reference parts, reference text
        // and amount are not touched here.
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

       
        // Means of payment descriptions are disabled the same way, while code, reference, bank and
        // amount are left as they are.
        Fld_MopNam1.setEnabled(false);
        Fld_MopNam2.setEnabled(false);
        Fld_MopNam3.setEnabled(false);
       
        // The whole signature block is read-only.
        Fld_SigNam.setEnabled(false);
        Fld_SigOff.setEnabled(false);
        Fld_SigAmt.setEnabled(false);
        Fld_SigCur.setEnabled(false);
        Fld_SigPlc.setEnabled(false);
        Fld_SigDate.setEnabled(false);
    }
    /**
     * Last field that focus was requested for through either elfFocusRequest overload; it is null
     * until the first request.
     */
    private ElfField fld_old = null;

    /**
     * When the previous field is Fcx_TaxCodN for N from 2 to 10, its data is empty, and the
     * request is for Fld_TaxDscN of the same row, focus goes to Fcx_MopCod1 instead. For example,
     * leaving an empty Fcx_TaxCod4 for Fld_TaxDsc4 lands on the first means of payment code. Row 1
     * is not in the list, and every other move passes through unchanged.
     */
    @Override
    public void elfFocusRequest(ElfField field) {
        // Leaving an empty transaction code towards its reference jumps to the means of payment
        if (fld_old != null &&
            (fld_old.getFacetObj().getDataField().getString("").equals("")) &&
            ((fld_old.equals(Fcx_TaxCod2) && field.equals(Fld_TaxDsc2) ||
              (fld_old.equals(Fcx_TaxCod3) && field.equals(Fld_TaxDsc3)) ||
              (fld_old.equals(Fcx_TaxCod4) && field.equals(Fld_TaxDsc4)) ||
              (fld_old.equals(Fcx_TaxCod5) && field.equals(Fld_TaxDsc5)) ||
              (fld_old.equals(Fcx_TaxCod6) && field.equals(Fld_TaxDsc6)) ||
              (fld_old.equals(Fcx_TaxCod7) && field.equals(Fld_TaxDsc7)) ||
              (fld_old.equals(Fcx_TaxCod8) && field.equals(Fld_TaxDsc8)) ||
              (fld_old.equals(Fcx_TaxCod9) && field.equals(Fld_TaxDsc9)) ||
              (fld_old.equals(Fcx_TaxCod10) && field.equals(Fld_TaxDsc10))))) {
            field = Fcx_MopCod1;
        }
        // fld_old takes the field actually granted, so after a jump it holds Fcx_MopCod1 and the
        // next request is judged from there.
        fld_old = field;
        super.elfFocusRequest(field);
    }

    /**
     * Requests through this overload, mouse-driven or not, skip the redirect but still record the
     * field, which sets the starting point that the next one-argument request is checked against.
     */
    @Override
    public synchronized void elfFocusRequest(ElfField field, boolean mouseRequest) {
        fld_old = field;
        super.elfFocusRequest(field, mouseRequest);
    }

    /**
     * lng(): short access to internationalization tool.
     * Convenience only.
     */
    private static String lng(String property) {
        // Looks up property in the un.asyacc messages through IntlObj; every caller in this class
        // passes its English label text as the key.
        return IntlObj.createMessage("un.asyacc", property);
    }
}
