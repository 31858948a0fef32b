/*
 * Builds the Swing form that shows a credit statement, on top of AWVisualTemplate, in a panel 920
 * wide and 1460 high. initVisualControls places translated captions, titled borders and the pooled
 * ElfField inputs at fixed pixel positions, and creates the two tables through getTable and
 * getTableTax. initFacets then binds each field to a data element of the D_creditStatement
 * document: header and receipt data, three other-payment rows, five means-of-payment rows, totals
 * and foreign-currency values. It delegates the two tables to initMainTableFacets (SAD rows) and
 * initTaxTableFacets (TAX rows). Both table methods read the table fields directly, so the tables
 * must already exist when they run. initRules disables the fields that are only shown, never typed
 * into.
 */
package un.accounts.creditStatement.client;

import java.text.SimpleDateFormat;

import javax.swing.JScrollPane;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.DS_creditMop;
import un.accounts.creditStatement.DS_creditOth;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.sharedUtils.ServerDate;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;
import un.kernel.core.client.format.BigDecimalFormat;

/**
 * Layout Presentation Declaration
 * 
 */
public class VP_creditStatement
    extends AWVisualTemplate implements C_creditStatement
{
	private static final long serialVersionUID = 1L;

	/** Creates new form VP_creditStatement */
	public VP_creditStatement()
	{
	    // The 920 width matches the title stripe and the borders, which end at x = 10 + 905 = 915.
	    // The 1460 height matches the lowest border, "Amount by tax", which starts at y = 1270 and
	    // is 190 high (1270 + 190 = 1460).
	    super("asyacc", 920, 1460);
	    initVisualControlsI18n();
	}

    /**
     * Every widget comes from the inherited elfFieldPool at construction time. initVisualControls
     * decides where each one is drawn, and initFacets decides which data element it shows.
     */
    private transient ElfField Lbl_1 = elfFieldPool.getElfField();
	private transient ElfField Fld_CreCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolName = elfFieldPool.getElfField();
	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptYear = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptSer = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptNber = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptDate = elfFieldPool.getElfField();
	private transient ElfField Fld_UserRefDat = elfFieldPool.getElfField();
	private transient ElfField Fld_UserRef = elfFieldPool.getElfField();
	private transient ElfField Fld_AmtPaid = elfFieldPool.getElfField();
	private transient ElfField Fld_TotalDec = elfFieldPool.getElfField();
	private transient ElfField Fld_BegDat = elfFieldPool.getElfField();
	private transient ElfField Fld_EndDat = elfFieldPool.getElfField();
	private transient ElfField Fld_IssuedOn = elfFieldPool.getElfField();	
	private transient ElfField Fld_PaymentDueOn = elfFieldPool.getElfField();	
	/**
	 * Fixed rows for up to three other duties: the code, name, reference and amount fields with
	 * the same suffix are bound to the same numbered OTH entry in initFacets.
	 */
	private transient ElfField Fcx_TaxCod1 = elfFieldPool.getElfField();
	private transient ElfField Fcx_TaxCod2 = elfFieldPool.getElfField();
	private transient ElfField Fcx_TaxCod3 = elfFieldPool.getElfField();
	private transient ElfField Fld_TaxNam1 = elfFieldPool.getElfField();
	private transient ElfField Fld_TaxNam2 = elfFieldPool.getElfField();
	private transient ElfField Fld_TaxNam3 = elfFieldPool.getElfField();
	private transient ElfField Fld_TaxDsc1 = elfFieldPool.getElfField();
	private transient ElfField Fld_TaxDsc2 = elfFieldPool.getElfField();
	private transient ElfField Fld_TaxDsc3 = elfFieldPool.getElfField();
	private transient ElfField Fld_TaxAmt1 = elfFieldPool.getElfField();
	private transient ElfField Fld_TaxAmt2 = elfFieldPool.getElfField();
	private transient ElfField Fld_TaxAmt3 = elfFieldPool.getElfField();
	private transient ElfField Fld_TotTax = elfFieldPool.getElfField();
	/**
	 * Fixed rows for up to five means of payment: the fields with suffix n are bound to MOP entry
	 * n in initFacets, whose code and bank fields use lookup tables.
	 */
	private transient ElfField Fcx_MopCod1 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod2 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod3 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod4 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod5 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam1 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam2 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam3 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam4 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam5 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef1 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef2 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef3 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef4 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef5 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk1 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk2 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk3 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk4 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk5 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt1 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt2 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt3 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt4 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt5 = elfFieldPool.getElfField();	
	private transient ElfField Fld_TotAmtMop = elfFieldPool.getElfField();
	/**
	 * The foreign-currency code, rate, name and amount fields all bind to elements under FCY.CUR.
	 */
	private transient ElfField Fld_FCYCurCode = elfFieldPool.getElfField();
	private transient ElfField Fld_FCYCurRate = elfFieldPool.getElfField();
	private transient ElfField Fld_FCYCurName = elfFieldPool.getElfField();	
	private transient ElfField Fld_FCYAmt = elfFieldPool.getElfField();

	/**
	 * The Table
	 */
    public transient KTable table;
	/**
	 * Both tables are created lazily by their getters and wrapped in the matching scroll pane.
	 */
	private transient KTable tableTax;
	private transient JScrollPane sp;
	private transient JScrollPane spTax;
	/**
	 * Pixel widths, one per column of the declarations table, in the order of columnNames in
	 * initMainTableFacets. The five values total 70 + 90 + 200 + 40 + 195 = 595.
	 */
	private transient int table_columns[] = { 70, 90, 200, 40, 195 };
	/**
	 * Widths for the three tax table columns (code, name, amount), totalling 875, which fits the
	 * 880 pixel scroll pane.
	 */
	private transient int table_columnsTax[] = { 250, 250, 375};

	/**
	 * Alignment codes per declarations column. Only the last column, the amount, uses a code (4)
	 * that differs from the text columns (0).
	 */
	private final int table_align[] = { 0, 0, 0, 0,
			4 };
	/**
	 * Alignment codes for the tax table, where again only the amount column differs.
	 */
	private final int table_alignTax[] = { 0, 0, 4 };
	
	/**
	 * This method is called from within
	 * the constructor to initialize the
	 * visual controls of the layout.
	 */
 
	public void initVisualControls()
	{
        // Creates and places both tables before any captions. initMainTableFacets and
        // initTaxTableFacets use table and tableTax directly rather than through the getters, so
        // they depend on these calls having already run.
        getTable();
        getTableTax();
        // All placement calls take x, y, width and height in pixels. Captions usually sit 20
        // pixels above their field: "Account Reference" is at y = 80 and its field at y = 100.
        addTitleStripeAndFlag(0, 0, 920, 25, lng("Credit Statement"));
        // Untitled frame around the customs office, receipt and amount block on the right. It
        // spans y = 55 to 260, which covers the fields down to the amount at y = 230.
        addTitledBorder(470, 55, 445, 205, "");

        add(20, 80, 150, 20, lng("Account Reference"));
        add(240, 80, 150, 20, lng("Account Holder"));

        add(20, 130, 150, 20, lng("Name and Address"));

        add(480, 80, 150, 20, lng("Customs Office"));

        add(480, 130, 200, 20, lng("Receipt Identification"));
        add(800, 130, 50, 20, lng("Date"));

        add(480, 180, 150, 20, lng("Reference Number"));
        add(550, 230, 150, 20, lng("Amount Collected:"));

        // Frames for the date interval and statement dates, both at y = 290 with their captions at
        // 320 and their fields at 340.
        addTitledBorder(10, 290, 390, 80, lng("Date Interval"));
        add(20, 320, 100, 20, lng("From"));
        add(240, 320, 100, 20, lng("To"));

        addTitledBorder(470, 290, 445, 80, lng("Statement Dates"));
        add(480, 320, 150, 20, lng("Issued On"));
        add(640, 320, 150, 20, lng("Payment Due On"));

        // The declarations table scroll pane (y = 430, height 280) ends at 710, inside this border
        // (400 to 720). The declarations total sits just below it at y = 730.
        addTitledBorder(10, 400, 905, 320, lng("Declarations"));

        add(460, 730, 225, 20, lng("Total Amount for Declarations:"));

        // The three other-duty rows sit at y = 810, 840 and 870, 30 pixels apart, with column
        // captions at 790 and the total at 910.
        addTitledBorder(10, 760, 905, 140, lng("Other Duties, Fees and Taxes"));

        add(20, 790, 50, 20, lng("Code"));
        add(80, 790, 150, 20, lng("Description"));
        add(340, 790, 150, 20, lng("Reference"));
        add(760, 790, 150, 20, lng("Amount"));

        add(640, 910, 50, 20, lng("Total:"));
        // The five payment rows run from y = 990 to 1110 in steps of 30, and the total collected
        // sits at 1150.
        addTitledBorder(10, 940, 905, 200, lng("Means of Payment"));

        add(20, 970, 50, 20, lng("Code"));
        add(70, 970, 150, 20, lng("Description"));
        add(340, 970, 150, 20, lng("Reference"));
        add(560, 970, 150, 20, lng("Bank Code"));
        add(770, 970, 150, 20, lng("Amount"));

        add(510, 1150, 180, 20, lng("Total Amount Collected:"));
        addTitledBorder(10, 1270, 905, 190, lng("Amount by tax"));
        // Fields are added with a second translated text besides the captions placed above. It is
        // passed to the template's add together with the widget.
        add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
        add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));

        add(480, 150, 60, 20, Fld_RcptYear, lng("Receipt Year"));
        add(560, 150, 20, 20, Fld_RcptSer, lng("Receipt Serial"));
        add(600, 150, 160, 20, Fld_RcptNber, lng("Receipt Number"));
        add(800, 150, 100, 20, Fld_RcptDate, lng("Receipt Date"));
        add(480, 200, 60, 20, Fld_UserRefDat, lng("Reference Date")); 
        add(560, 200, 160, 20, Fld_UserRef, lng("Reference Number"));
        add(740, 230, 160, 20, Fld_AmtPaid, lng("Amount Collected"));
        add(20, 100, 155, 20, Fld_CreCod, lng("Account Reference"));
        add(240, 100, 155, 20, Fld_HolCod, lng("Account Holder Code"));
        add(20, 150, 375, 20, Fld_HolName, lng("Holder Name"));
        add(20, 170, 375, 80, Ftx_HolAdd, lng("Holder Address"));
        add(20, 340, 100, 20, Fld_BegDat, lng("Begin Date"));
        add(240, 340, 100, 20, Fld_EndDat, lng("End Date"));
        add(480, 340, 100, 20, Fld_IssuedOn, lng("Issued On")); 
        add(640, 340, 100, 20, Fld_PaymentDueOn, lng("Payment Due On"));
        add(740, 730, 160, 20, Fld_TotalDec, lng("Total for Declarations"));
        add(20, 810, 50, 20, Fcx_TaxCod1, lng("Transaction Code 1"));
        add(20, 840, 50, 20, Fcx_TaxCod2, lng("Transaction Code 2"));
        add(20, 870, 50, 20, Fcx_TaxCod3, lng("Transaction Code 3"));
        add(80, 810, 220, 20, Fld_TaxNam1, lng("Transaction Description 1"));
        add(80, 840, 220, 20, Fld_TaxNam2, lng("Transaction Description 2"));
        add(80, 870, 220, 20, Fld_TaxNam3, lng("Transaction Description 3"));
        add(340, 810, 360, 20, Fld_TaxDsc1, lng("Transaction Reference 1"));
        add(340, 840, 360, 20, Fld_TaxDsc2, lng("Transaction Reference 2"));
        add(340, 870, 360, 20, Fld_TaxDsc3, lng("Transaction Reference 3"));
        add(760, 810, 140, 20, Fld_TaxAmt1, lng("Amount 1"));
        add(760, 840, 140, 20, Fld_TaxAmt2, lng("Amount 2"));
        add(760, 870, 140, 20, Fld_TaxAmt3, lng("Amount 3"));
        add(740, 910, 160, 20, Fld_TotTax, lng("Total for Other Payments"));
        add(20, 990, 40, 20, Fcx_MopCod1, lng("Means of Payment Code 1"));
        add(20, 1020, 40, 20, Fcx_MopCod2, lng("Means of Payment Code 2"));
        add(20, 1050, 40, 20, Fcx_MopCod3, lng("Means of Payment Code 3"));
        add(20, 1080, 40, 20, Fcx_MopCod4, lng("Means of Payment Code 4"));
        add(20, 1110, 40, 20, Fcx_MopCod5, lng("Means of Payment Code 5"));
        add(70, 990, 230, 20, Fld_MopNam1, lng("Means of Payment Description 1"));
        add(70, 1020, 230, 20, Fld_MopNam2, lng("Means of Payment Description 2"));
        add(70, 1050, 230, 20, Fld_MopNam3, lng("Means of Payment Description 3"));
        add(70, 1080, 230, 20, Fld_MopNam4, lng("Means of Payment Description 4"));
        add(70, 1110, 230, 20, Fld_MopNam5, lng("Means of Payment Description 5"));
        add(340, 990, 200, 20, Fld_MopRef1, lng("Means of Payment Reference 1"));
        add(340, 1020, 200, 20, Fld_MopRef2, lng("Means of Payment Reference 2"));
        add(340, 1050, 200, 20, Fld_MopRef3, lng("Means of Payment Reference 3"));
        add(340, 1080, 200, 20, Fld_MopRef4, lng("Means of Payment Reference 4"));
        add(340, 1110, 200, 20, Fld_MopRef5, lng("Means of Payment Reference 5"));
        add(560, 990, 150, 20, Fld_MopRefBnk1, lng("Bank Code 1"));
        add(560, 1020, 150, 20, Fld_MopRefBnk2, lng("Bank Code 2"));
        add(560, 1050, 150, 20, Fld_MopRefBnk3, lng("Bank Code 3"));
        add(560, 1080, 150, 20, Fld_MopRefBnk4, lng("Bank Code 4"));
        add(560, 1110, 150, 20, Fld_MopRefBnk5, lng("Bank Code 5"));
        add(760, 990, 140, 20, Fld_MopAmt1, lng("Amount 1"));
        add(760, 1020, 140, 20, Fld_MopAmt2, lng("Amount 2"));
        add(760, 1050, 140, 20, Fld_MopAmt3, lng("Amount 3"));
        add(760, 1080, 140, 20, Fld_MopAmt4, lng("Amount 4"));
        add(760, 1110, 140, 20, Fld_MopAmt5, lng("Amount 5"));
        add(740, 1150, 160, 20, Fld_TotAmtMop, lng("Total Amount Collected"));
        
		// Single-row frame for the foreign currency: code, name and rate on the left, and the
		// converted total at the right edge, in line with the other totals at x = 740.
		addTitledBorder(10, 1180, 905, 60, lng("Foreign Currency Computation"));
		add(20, 1210, 50, 20,Fld_FCYCurCode, lng("Currency Code"));
		add(80, 1210, 160, 20,Fld_FCYCurName, lng("Currency Name"));
		// The rate is the only field here added without a translated text. initFacets binds it as
		// a label, so it only displays the value.
		add(250, 1210, 160, 20,Fld_FCYCurRate);			
		add(740, 1210, 160, 20,Fld_FCYAmt, lng("Total Amount in Foreign Currency"));
	}

	/**
	 * Method for creating and adding the table to the template panel
	 * 
	 * @return KTable
	 */
    public KTable getTable()
    {
		if (table == null)
		{
			// The table is built once. Later calls skip this block and return the same instance,
			// so the scroll pane is never added twice.
			table = new KTable(getDefaultJLabelFont(), 20, true);
			// Taking the table out of focus traversal keeps tabbing among the form fields.
			table.setFocusable(false);
			sp = new JScrollPane(table);
			// Places the scroll pane inside the "Declarations" border (10, 400, 905, 320), leaving
			// a 10 pixel margin on the left.
			add(20, 430, 880, 280, sp);
		}

		return table;
	}

	/**
	 * Method for creating and adding the table tax to the template panel
	 * 
	 * @return KTable
	 */
	public KTable getTableTax()
	{
		if (tableTax == null)
		{   
			// Same construction as the declarations table, so both tables share the label font and
			// settings.
			tableTax = new KTable(getDefaultJLabelFont(), 20,
				true);
			tableTax.setFocusable(false);
			spTax = new JScrollPane(tableTax);
			// Placed inside the "Amount by tax" border that starts at y = 1270. Its bottom edge,
			// 1300 + 150 = 1450, stays within the 1460 pixel panel.
			add(20, 1300, 880, 150, spTax);
		}

		return tableTax;
	}

	/**
	 * Binds every widget to the document's data. The customs office fields get restricted lookups
	 * only when the server returns a list of offices for the current operator. The numbered OTH
	 * and MOP sub-datasets are bound row by row to the fixed fields.
	 */
	public void initFacets()
	{
		D_creditStatement doc = (D_creditStatement) getDocument();

		addFacetLabel(Lbl_1, ds("LBL").de("NB1"));
		// The account holder header binds to elements under CRE. The address is a multi-line memo,
		// while the code, name and holder number are single-line text with the format codes given.
		addFacetText(Fld_CreCod, ds("CRE").de("COD"), "AccHolCod");
		addFacetTextHistory(Fld_HolCod, ds("CRE").de("HOL"), "UX17", "history8a");
		addFacetText(Fld_HolName, ds("CRE").de("NAM"), "AN35");
		addFacetMemo(Ftx_HolAdd, ds("CRE").de("ADD"), "X110*3*35");		

		//Auxiliary variables for authorized customs offices list
		String[] value = null;
		// Holds the authorized office codes that feed the restricted combo models below. It stays
		// empty when no list is obtained.
		Data data = new Data();

		//Get list of authorized customs offices for the actual operator
		if (ds("IDE").de("COD").isEnabled()){
			if(doc.getTransaction() != null){
				TransactionEvent te = getDocument().applyMiddleEvent(3054,
						new DataSet());
				DataSet result = te.getResult();
				if(result != null){
					// Reads the list as one string, defaulting to "" when empty, and trims it. For
					// example "A1,B2" splits on commas into {"A1", "B2"}, which is stored in data.
					String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();

					if (!usrAuthorizedCuos.equals("")) {
						value = usrAuthorizedCuos.split(",");
					}
					if (value != null && value.length > 0) {
						data.tryToSetContent(value);
					}
				}
			}
		}    		
		// value is non-null only if a non-empty list was returned above. In that case, the code
		// and name combos are both restricted to the same set of offices. Both come from
		// UN_CUO_TAB, the code combo from model 0 and the name combo from model 3.
		if (ds("IDE").de("COD").isEnabled()&&(value!=null)) {
			addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("IDE").de("COD"),
					RestrictComboBoxModelMultipleDataFactory.getComponent(data,
							doc.htModel("UN_CUO_TAB", 0), FormatDictionary
							.getInstance().getLookupFormat("CUO_CODNAM"), "CUO_COD"), "CUO_CODNAM", null);
			addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam,
					ds("IDE").de("NAM"), RestrictComboBoxModelMultipleDataFactory
					.getComponent(data, doc.htModel(
							"UN_CUO_TAB", 3), FormatDictionary
							.getInstance().getLookupFormat("CUO_NAM"), "CUO_NAM"), "CUO_NAM", null);
		} else {
			// Fallback when the element is disabled or no list came back: the code gets the
			// unrestricted UN_CUO_TAB lookup, and the name becomes a plain text field.
			addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.htModel(
					"UN_CUO_TAB", 0), "CUO_CODNAM");
			addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"), "UN35");
		}
		
		addFacetText(Fld_RcptYear, ds("IDE").de("YEA"), "N4");
		addFacetText(Fld_RcptSer, ds("IDE").de("SER"), "UN1");
		addFacetText(Fld_RcptNber, ds("IDE").de("NBR"), "N7");		
		// The receipt date, user reference year and reference are looked up with de directly,
		// unlike the receipt year, serial and number, which sit under IDE.
		addFacetDate(Fld_RcptDate, de("DAT"), "Date");
		addFacetNumeric(Fld_AmtPaid, ds("AMT").de("TOT"), "NMU");
		addFacetText(Fld_UserRefDat, de("YEA"), "N4");
		addFacetText(Fld_UserRef, de("REF"), "UN17");
		// The date interval comes from the document's SEA.DAT elements. initRules disables these
		// fields, so they only display it.
		addFacetDate(Fld_BegDat, doc.ds("SEA").ds("DAT").de("BEG"), "Date");
		addFacetDate(Fld_EndDat, doc.ds("SEA").ds("DAT").de("END"), "Date");
		addFacetNumeric(Fld_TotalDec, ds("AMT").de("SAD"), "NMU");

		// OTH is a numbered sub-dataset addressed from 1. Entries 1 to 3 must exist and be
		// DS_creditOth instances, or the casts below fail at form setup.
		KNumberedSubDataSet sds_oth = (KNumberedSubDataSet)(ds("OTH"));
		DS_creditOth other = null;

	//Tax 1
		other =(DS_creditOth) sds_oth.at(1);		
		// Each other-duty row binds its code to the UN_ATI_TAB lookup and its name, reference and
		// amount to the same entry.
		addFacetHistorize(Fcx_TaxCod1, other.de("COD"), doc.htModel("UN_ATI_TAB", 0), "ATI_CODNAM");
		addFacetText(Fld_TaxNam1, other.de("NAM"), "AN17");
		addFacetText(Fld_TaxDsc1, other.de("REF"), "AN35");
		addFacetNumeric(Fld_TaxAmt1, other.de("AMT"), "NMU");
	
	//Tax 2
		other =(DS_creditOth) sds_oth.at(2);		
		addFacetHistorize(Fcx_TaxCod2, other.de("COD"), doc.htModel("UN_ATI_TAB", 0), "ATI_CODNAM");								
		addFacetText(Fld_TaxNam2, other.de("NAM"), "AN17");
		addFacetText(Fld_TaxDsc2, other.de("REF"), "AN35");
		addFacetNumeric(Fld_TaxAmt2, other.de("AMT"), "NMU");
	
	//Tax 3
		other =(DS_creditOth) sds_oth.at(3);		
		addFacetHistorize(Fcx_TaxCod3, other.de("COD"), doc.htModel("UN_ATI_TAB", 0), "ATI_CODNAM");			
		addFacetText(Fld_TaxNam3, other.de("NAM"), "AN17");
		addFacetText(Fld_TaxDsc3, other.de("REF"), "AN35");
		addFacetNumeric(Fld_TaxAmt3, other.de("AMT"), "NMU");

		addFacetNumeric(Fld_TotTax, ds("AMT").de("OTH"), "NMU");		

		// MOP is addressed the same way, with entries 1 to 5, each cast to DS_creditMop.
		KNumberedSubDataSet sds_mop = (KNumberedSubDataSet)(ds("MOP"));		
		DS_creditMop meansofpayment = null;	
		
	//Mop 1
		meansofpayment = (DS_creditMop)sds_mop.at(1);		
		// Each payment row binds its code to UN_MOP_TAB and its bank code to UN_BNK_TAB, while the
		// name, reference and amount are plain fields.
		addFacetHistorize(Fcx_MopCod1, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");		
		addFacetText(Fld_MopNam1, meansofpayment.de("NAM"), "AN17");
		addFacetText(Fld_MopRef1, meansofpayment.de("REF"), "AN17");
		addFacetHistorize(Fld_MopRefBnk1, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");		
		addFacetNumeric(Fld_MopAmt1, meansofpayment.de("AMT"), "NMU");
	//Mop 2
		meansofpayment = (DS_creditMop)sds_mop.at(2);		
		addFacetHistorize(Fcx_MopCod2, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");		
		addFacetText(Fld_MopNam2, meansofpayment.de("NAM"), "AN17");
		addFacetText(Fld_MopRef2, meansofpayment.de("REF"), "AN17");
		addFacetHistorize(Fld_MopRefBnk2, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");		
		addFacetNumeric(Fld_MopAmt2, meansofpayment.de("AMT"), "NMU");
	//Mop 3
		meansofpayment = (DS_creditMop)sds_mop.at(3);		
		addFacetHistorize(Fcx_MopCod3, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");		
		addFacetText(Fld_MopNam3, meansofpayment.de("NAM"), "AN17");
		addFacetText(Fld_MopRef3, meansofpayment.de("REF"), "AN17");
		addFacetHistorize(Fld_MopRefBnk3, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");		
		addFacetNumeric(Fld_MopAmt3, meansofpayment.de("AMT"), "NMU");
	//Mop 4
		meansofpayment = (DS_creditMop)sds_mop.at(4);		
		addFacetHistorize(Fcx_MopCod4, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");		
		addFacetText(Fld_MopNam4, meansofpayment.de("NAM"), "AN17");
		addFacetText(Fld_MopRef4, meansofpayment.de("REF"), "AN17");
		addFacetHistorize(Fld_MopRefBnk4, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");	
		addFacetNumeric(Fld_MopAmt4, meansofpayment.de("AMT"), "NMU");
	//Mop 5
		meansofpayment = (DS_creditMop)sds_mop.at(5);		
		addFacetHistorize(Fcx_MopCod5, meansofpayment.de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");		
		addFacetText(Fld_MopNam5, meansofpayment.de("NAM"), "AN17");
		addFacetText(Fld_MopRef5, meansofpayment.de("REF"), "AN17");
		addFacetHistorize(Fld_MopRefBnk5, meansofpayment.de("BNK"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");	
		addFacetNumeric(Fld_MopAmt5, meansofpayment.de("AMT"), "NMU");

		// The three totals bind to AMT.SAD, AMT.OTH and AMT.MOP, next to the AMT.TOT amount
		// collected in the header.
		addFacetNumeric(Fld_TotAmtMop, ds("AMT").de("MOP"), "NMU");

		// The two tables are bound after the fixed fields, using the instances created in
		// initVisualControls.
		initMainTableFacets();
		initTaxTableFacets();
		
		//Foreign currency computation
		addFacetHistorize(Fld_FCYCurCode, ds("FCY").ds("CUR").de("COD"), doc.htModel("UN_CUR_TAB", 0), "CUR_CODNAM");
		addFacetText(Fld_FCYCurName, ds("FCY").ds("CUR").de("NAM"), "X35");
		// The exchange rate is bound as a label, so it only displays the value, while the code
		// uses the UN_CUR_TAB lookup.
		addFacetLabel(Fld_FCYCurRate, ds("FCY").ds("CUR").de("RAT"));
		addFacetNumeric(Fld_FCYAmt, ds("FCY").ds("CUR").de("AMT"), "FMU");

		// The issue and payment-due dates come from the document's top level, not from a
		// sub-dataset.
		addFacetDate(Fld_IssuedOn, doc.de("ISS"), "Date");
		addFacetDate(Fld_PaymentDueOn, doc.de("PAY"), "Date");

	}
		
	/**
	 * Creates the necessary VisualFacet for the main table's columns
	 * and adds it to the main table, usually call from initFacets()
	 * 
	 */
	public void initMainTableFacets()
	{
		// Builds one facet per column for the SAD rows and hands them, together with the column
		// captions, the data paths, the numeric formats and the concatenation rules, to a
		// VisualFacetJTableSDSImpl that drives the table.
		D_creditStatement doc = (D_creditStatement) getDocument();
		// Create the SubDataSet object
		SubDataSet decl = (SubDataSet)doc.ds("SAD");
		// The column facets are given doc.ds("SAD"), and the table facet is given a DataField
		// wrapping ds("SAD").
		DataField d = new DataField("SAD", ds("SAD"));
		table.setAutoscrolls(true);
		String[] columnNames = { lng("Office"), lng("Declarant Ref."),
			lng("Assessment Reference"), lng("Model"), lng("Amount") };

		// Data paths are relative to each row, and position i lines up with columnNames[i],
		// vfa[i], table_columns[i] and table_align[i]. Adding a column means extending all five
		// arrays.
		Object[] dataNames = { "IDE.CUO.COD", "DEC.REF", "ASS", "MOD", "AMT" };

		// Create a Format for BigDecimal
        String s_pattern = so.kernel.core.Document.getClientProperty(
            "AW.CurrencyFormat");

		// Used when the client property "AW.CurrencyFormat" is not set.
		if (s_pattern == null)
		{
			s_pattern = "@#,,##0..00";
		}

		// Rewrites the pattern: a doubled '.' becomes one '.', and every ',' and '@' is dropped.
		// Tracing the default "@#,,##0..00": '@' goes, '#' stays, both commas go, "##0" stays,
		// ".." becomes '.', and "00" stays, which gives "###0.00".
		char[] inputArray = s_pattern.toCharArray();
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < inputArray.length; i++)
		{
			if ((inputArray[i] == '.') && (inputArray[i + 1] == '.'))
			{
				buffer.append(inputArray[i + 1]);
				i++;
			}
			else
			{
				if ((inputArray[i] != ',') && (inputArray[i] != '@'))
				{
					buffer.append(inputArray[i]);
				}
			}
		}
		// This formatter is used only by the amount column's facet below.
		BigDecimalFormat formatter = new BigDecimalFormat(buffer.toString());

		// Format for Dates
        SimpleDateFormat tmpdt = new SimpleDateFormat(
            "dd/MM/yyyy");
        
		ServerDate s_date = new ServerDate();
		s_date.initServerDate(doc, null);

		// Four text facets for office, declarant reference, assessment and model, and one
		// BigDecimal facet with the rewritten currency pattern for the amount.
		VisualFacet vfa[] = 
		{
			new VisualFacetJTextField(decl, new JTextField()),
			new VisualFacetJTextField(decl, new JTextField()),
			new VisualFacetJTextField(decl, new JTextField()),
			new VisualFacetJTextField(decl, new JTextField()),
			new VisualFacetBigDecimal(decl, new JTextField(), formatter)
		};

		//Map for numeric fields
		java.util.Map<Integer,String> numericFormats = new java.util.HashMap<Integer,String>();
		// The key is the column index: column 4, the amount, uses numeric format NMU.
		numericFormats.put(4,"NMU");
		
		//Map for concatenated fields
		java.util.Map<Integer,java.util.List<String>> conCatDataFields = new java.util.HashMap<Integer,java.util.List<String>>();
		// Column 1 shows DEC.YEA and DEC.REF together. Column 2 shows ASS.SER, ASS.NBR and ASS.DAT
		// together, rather than the single paths in dataNames.
		java.util.List<String> auxList2 = new java.util.ArrayList<String>();
		auxList2.add("DEC.YEA"); auxList2.add("DEC.REF");
		conCatDataFields.put(1,auxList2);		
		java.util.List<String> auxList = new java.util.ArrayList<String>();
		auxList.add("ASS.SER"); auxList.add("ASS.NBR"); auxList.add("ASS.DAT");
		conCatDataFields.put(2,auxList);
		
		// Create the VisualFacetJTableSDSImpl object
		addVisualFacet(new VisualFacetJTableSDSImpl(d, table, columnNames,
				dataNames, vfa, false, false, numericFormats, null, null, conCatDataFields));

		// Applies the per-column widths and alignments once the facet has set up the columns.
		table.customizeTable(table_columns, table_align);
	}

	/**
	 * Creates the necessary VisualFacet for the tax table's columns and adds
	 * it to the tax table, usually call from initFacets()
	 * 
	 */
	public void initTaxTableFacets()
	{
		// Same setup as initMainTableFacets for the TAX rows, with three columns, no concatenated
		// fields and no custom currency pattern.
		D_creditStatement doc = (D_creditStatement) getDocument();
		// Create the SubDataSet object
		SubDataSet decl = (SubDataSet)doc.ds("TAX");
		DataField d = new DataField("TAX", ds("TAX"));
		tableTax.setAutoscrolls(true);

		String[] columnNames = { lng("Tax Code"), lng("Tax Name"), lng("Amount") };

		// Paths relative to each TAX row. Their order must match columnNames, vfa,
		// table_columnsTax and table_alignTax.
		Object[] dataNames = { "COD", "NAM", "AMT"};

		ServerDate s_date = new ServerDate();
		s_date.initServerDate(doc, null);

		VisualFacet vfa[] = 
		{
			new VisualFacetJTextField(decl, new JTextField()),
			new VisualFacetJTextField(decl, new JTextField()),
			new VisualFacetBigDecimal(decl, new JTextField())									
		};

		//Map for numeric fields
		java.util.Map<Integer,String> numericFormats = new java.util.HashMap<Integer,String>();
		// Column 2, the amount, uses numeric format NMU, like the amount in the declarations
		// table.
		numericFormats.put(2,"NMU");				

		// Create the VisualFacetJTableSDSImpl object
		addVisualFacet(new VisualFacetJTableSDSImpl(d, tableTax, columnNames,
				dataNames, vfa, false, false, numericFormats, null, null, null));

		tableTax.customizeTable(table_columnsTax, table_alignTax);
	}

	/**
	 * Disables the display-only fields: the date interval, the issue and due dates, the user
	 * reference, the currency name and the foreign-currency amount.
	 */
	public void initRules()
	{
		Fld_BegDat.setEnabled(false);
		Fld_EndDat.setEnabled(false);
		Fld_IssuedOn.setEnabled(false);
		Fld_PaymentDueOn.setEnabled(false);
		Fld_UserRef.setEnabled(false);
		Fld_FCYCurName.setEnabled(false);
		Fld_FCYAmt.setEnabled(false);
	}
	
	/**
	 * Translates a caption from the "un.asyacc" resource, using the English text itself as the
	 * key. It is used both for on-screen text and for the captions passed with fields.
	 */
	private static String lng(String key)
	{
		return IntlObj.createMessage("un.asyacc", key);
	}
}
