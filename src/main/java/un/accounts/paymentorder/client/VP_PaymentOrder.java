/*
 * Builds the Swing form for a payment order and binds it to the document's data tree.
 * initVisualControls places labels, entry fields, add buttons and four lazily created tables
 * inside stacked titled borders, using running y offsets. initFacets links each widget to a data
 * element with a display format, and attaches the SAD, OTH, MOP and TAX tables to their data
 * segments. initRules disables display-only fields and, depending on the started operation, arms
 * table mouse listeners and disables some add buttons. The add-button ids used in initFacets are
 * the ids jumpFocusOn switches on, and modify turns integer status codes in the SAD table into
 * names.
 */
package un.accounts.paymentorder.client;

import java.awt.Component;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJComboBox;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.KComboBox;
import so.util.TableMap;

import un.accounts.paymentorder.C_PaymentOrder;
import un.accounts.paymentorder.client.rules.MouseAdapterHelper;
import un.adtcommons.client.swing.DefaultTableCellRenderer;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.RendererModifier;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.client.FormatDictionary;
import un.kernel.core.KDocument;

/**
 * Visual Presentation for Payment Order
 */
public class VP_PaymentOrder extends AWVisualTemplate implements RendererModifier {
	private static final long serialVersionUID = 1L;

	/**
	 * Spacing used in the layout arithmetic of initVisualControls. Each section starts at the
	 * previous section's top plus PADDING, its content height, BOTTOM_PADDING and
	 * VERTICAL_BORDER_SPACE.
	 */
	private static int VERTICAL_BORDER_SPACE = 20;
	private static int PADDING = 20;
	private static int BOTTOM_PADDING = 10;

	// Reference part
	private transient KComboBox Fcx_DecCodBox = new KComboBox();
	/**
	 * Fld_DecCod and Fcx_DecCodBox are placed at the same coordinates. initFacets binds one of
	 * them to the declarant code and hides the other, so only one shows.
	 */
	private transient ElfField Fld_DecCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CmpCod = elfFieldPool.getElfField();
	private transient ElfField Fld_Name = elfFieldPool.getElfField();
	private transient ElfField Ftx_Add = elfFieldPool.getElfField();
	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
	// in facet initFacet, set the usr id's cuos as
	// restrict info
	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptYear = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptSer = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptNber = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptDate = elfFieldPool.getElfField();
	private transient ElfField Fld_UserRefDat = elfFieldPool.getElfField();
	private transient ElfField Fld_UserRef = elfFieldPool.getElfField();

	// Declaration part
	private transient ElfField Fld_DeclarantYear = elfFieldPool.getElfField();
	private transient ElfField Fld_DeclarantReference = elfFieldPool.getElfField();

	private transient ElfField Fld_Year = elfFieldPool.getElfField();
	private transient ElfField Fld_Serial = elfFieldPool.getElfField();
	private transient ElfField Fld_Number = elfFieldPool.getElfField();

	private transient ElfField Fld_Model = elfFieldPool.getElfField();
	private transient ElfField Fld_Amount = elfFieldPool.getElfField();

	private transient ElfField Fcx_SadCuoCod = elfFieldPool.getElfField();

	private transient ElfField Fld_TotDec = elfFieldPool.getElfField();

	// Other taxes
	private transient ElfField Fld_TaxCode = elfFieldPool.getElfField();
	private transient ElfField Fld_TaxName = elfFieldPool.getElfField();
	private transient ElfField Fld_TaxReference = elfFieldPool.getElfField();
	private transient ElfField Fld_TaxAmount = elfFieldPool.getElfField();

	private transient ElfField Fld_TotTax = elfFieldPool.getElfField();

	// Means of payment
	private transient ElfField Fld_MopCode = elfFieldPool.getElfField();
	private transient ElfField Fld_MopName = elfFieldPool.getElfField();
	private transient ElfField Fld_MopReference = elfFieldPool.getElfField();
	private transient ElfField Fld_MopBank = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmount = elfFieldPool.getElfField();

	private transient ElfField Fld_TotAmtMop = elfFieldPool.getElfField();

	private transient ElfField Fld_FCYCurCode = elfFieldPool.getElfField();
	private transient ElfField Fld_FCYCurRate = elfFieldPool.getElfField();
	private transient ElfField Fld_FCYCurName = elfFieldPool.getElfField();
	private transient ElfField Fld_FCYAmt = elfFieldPool.getElfField();

	private transient ElfField Fld_CshTenMop = elfFieldPool.getElfField();
	private transient ElfField Fld_CshChgMop = elfFieldPool.getElfField();

	/**
	 * The tables are created on first use by their getters. Code should call getSadTable,
	 * getOthTable, getMopTable or getTaxTable rather than read these fields, because a field stays
	 * null until its getter has run once.
	 */
	private transient JTable mopTable;
	private transient ElfField mopAddButton = elfFieldPool.getElfField();
	private transient JTable othTable;
	private transient ElfField othAddButton = elfFieldPool.getElfField();
	private transient KTable sadTable;
	private transient ElfField sadAddButton = elfFieldPool.getElfField();
	
	//	Tax table
	private transient KTable tableTax;

	// Amount Data
	private transient ElfField Fld_AmtPaid = elfFieldPool.getElfField();

	/**
	 * VP_PaymentOrder constructor.
	 */
	public VP_PaymentOrder() {
		// The width 920 matches the title stripe width. The height 1345 matches the bottom edge of
		// the last border in initVisualControls: the tax section top 1165 plus its height 20 + 150
		// + 10 = 180.
		super("asyacc", 920, 1345);
		initVisualControlsI18n();
	}

	/**
	 * Inits all visual elements.
	 */
	public void initVisualControls() {
		// The same property is read again in initFacets. After trimming, "Y" selects the
		// registration-reference labels and any other value the assessment-reference labels. A
		// null value is turned into "" so the later trim cannot fail. For example, " Y " becomes
		// "Y" and gives registration labels, while null gives assessment labels.
		String bySadReferenceStr = GlobalConfigUtilities.getProperty("Client.AW.DecStd.TaricSup");

		if (bySadReferenceStr == null) {
			bySadReferenceStr = "";
		}

		int generalTitleLocation = 45;

		addTitleStripeAndFlag(0, 0, 920, 25, lng("Payment Order"));

		// The right-hand header border spans y 45 to 225: height 20 + 150 + 10 = 180. The
		// left-hand declarant fields have no border of their own.
		addTitledBorder(470, generalTitleLocation, 445, PADDING + 150 + BOTTOM_PADDING, "");

		add(20, generalTitleLocation + PADDING, 150, 20, lng("Declarant Code"));
		add(240, generalTitleLocation + PADDING, 150, 20, lng("Company Code"));
		add(20, generalTitleLocation + PADDING + 40, 150, 20, lng("Name and Address"));

		add(480, generalTitleLocation + PADDING, 150, 20, lng("Payment Order Number"));
		add(480, generalTitleLocation + PADDING + 40, 150, 20, lng("Customs Office"));
		add(480, generalTitleLocation + PADDING + 80, 200, 20, lng("Receipt Identification"));
		add(800, generalTitleLocation + PADDING + 80, 50, 20, lng("Date"));
		add(550, generalTitleLocation + PADDING + 130, 150, 20, lng("Amount Collected:"));

		// Both declarant widgets are added here. Which one is visible is decided in initFacets
		// from the number of owners in USR_OWNER.
		add(20, generalTitleLocation + PADDING + 20, 155, 20, Fld_DecCod, lng("Declarant Code"));
		add(20, generalTitleLocation + PADDING + 20, 155, 20, Fcx_DecCodBox, lng("Declarant Code"));
		add(240, generalTitleLocation + PADDING + 20, 155, 20, Fld_CmpCod, lng("Company Code"));
		add(20, generalTitleLocation + PADDING + 60, 375, 20, Fld_Name, lng("Name"));
		add(20, generalTitleLocation + PADDING + 80, 375, 80, Ftx_Add, lng("Address"));

		add(480, generalTitleLocation + PADDING + 20, 60, 20, Fld_UserRefDat, lng("Reference Date"));
		add(560, generalTitleLocation + PADDING + 20, 160, 20, Fld_UserRef, lng("Reference Number"));
		add(480, generalTitleLocation + PADDING + 60, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
		add(560, generalTitleLocation + PADDING + 60, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
		add(480, generalTitleLocation + PADDING + 100, 60, 20, Fld_RcptYear, lng("Receipt Year"));
		add(560, generalTitleLocation + PADDING + 100, 20, 20, Fld_RcptSer, lng("Receipt Serial"));
		add(600, generalTitleLocation + PADDING + 100, 160, 20, Fld_RcptNber, lng("Receipt Number"));
		add(800, generalTitleLocation + PADDING + 100, 100, 20, Fld_RcptDate, lng("Receipt Date"));
		add(740, generalTitleLocation + PADDING + 130, 160, 20, Fld_AmtPaid, lng("Amount Collected"));

		// 45 + 20 + 150 + 10 + 20 = 245, so the Declarations section begins 20 pixels below the
		// header border.
		int decTitleLocation = generalTitleLocation + PADDING + 150 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		addTitledBorder(10, decTitleLocation, 905, PADDING + 200 + BOTTOM_PADDING, lng("Declarations"));

		add(20, decTitleLocation + PADDING, 180, 20, lng("Declarant Reference"));

		// Only the label text changes between the two modes. The same Fld_Year, Fld_Serial and
		// Fld_Number are used either way, with Fld_Number 100 wide in registration mode and 160
		// wide otherwise.
		if ("Y".equals(bySadReferenceStr.trim())) {
			add(320, decTitleLocation + PADDING, 220, 20, lng("Registration Reference"));
		} else {
			add(320, decTitleLocation + PADDING, 220, 20, lng("Assessment Reference"));
		}

		add(630, decTitleLocation + PADDING, 60, 20, lng("Model"));

		add(740, decTitleLocation + PADDING, 130, 20, lng("Assessed Amount"));

		add(20, decTitleLocation + PADDING + 20, 50, 20, Fld_DeclarantYear, lng("Declarant Reference Year"));
		add(80, decTitleLocation + PADDING + 20, 220, 20, Fld_DeclarantReference, lng("Declarant Reference Number"));
		add(320, decTitleLocation + PADDING + 20, 55, 20, Fcx_SadCuoCod, lng("Declaration Customs Office"));
		add(460, decTitleLocation + PADDING + 220, 225, 20, lng("Total Amount for Declarations:"));
		if ("Y".equals(bySadReferenceStr.trim())) {
			add(380, decTitleLocation + PADDING + 20, 50, 20, Fld_Year, lng("Registration Reference Year"));
			add(440, decTitleLocation + PADDING + 20, 20, 20, Fld_Serial, lng("Registration Reference Serial"));
			add(470, decTitleLocation + PADDING + 20, 100, 20, Fld_Number, lng("Registration Reference Number"));
		} else {
			add(380, decTitleLocation + PADDING + 20, 50, 20, Fld_Year, lng("Assessment Reference Year"));
			add(440, decTitleLocation + PADDING + 20, 20, 20, Fld_Serial, lng("Assessment Reference Serial"));
			add(470, decTitleLocation + PADDING + 20, 160, 20, Fld_Number, lng("Assessment Reference Number"));
		}
		add(630, decTitleLocation + PADDING + 20, 60, 20, Fld_Model, lng("Model"));
		add(740, decTitleLocation + PADDING + 20, 130, 20, Fld_Amount, lng("Amount"));

		// The add button is registered in initFacets with id 1042. jumpFocusOn uses that id to
		// move focus back to Fld_Number.
		add(880, decTitleLocation + PADDING + 20, 30, 30, sadAddButton, lng("Add Declaration"));

		// The scroll pane and its viewport are made non-opaque so they do not paint their own
		// background over the panel. The same setup is repeated for each table.
		JScrollPane jp = new JScrollPane(getSadTable());
		jp.setOpaque(false);
		jp.getViewport().setOpaque(false);
		add(20, decTitleLocation + PADDING + 50, 850, 150, jp);

		add(740, decTitleLocation + PADDING + 220, 130, 20, Fld_TotDec, lng("Total for Declarations"));

		// 245 + 20 + 220 + 10 + 20 = 515 for the Other Duties section.
		int othTitleLocation = decTitleLocation + PADDING + 220 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		addTitledBorder(10, othTitleLocation, 905, PADDING + 200 + BOTTOM_PADDING, lng("Other Duties, Fees and Taxes"));

		add(20, othTitleLocation + PADDING, 50, 20, lng("Code"));
		add(80, othTitleLocation + PADDING, 150, 20, lng("Description"));
		add(340, othTitleLocation + PADDING, 150, 20, lng("Reference"));
		add(740, othTitleLocation + PADDING, 100, 20, lng("Amount"));
		add(460, othTitleLocation + PADDING + 220, 225, 20, lng("Total Amount for Transactions:"));

		add(20, othTitleLocation + PADDING + 20, 50, 20, Fld_TaxCode, lng("Transaction code"));
		add(80, othTitleLocation + PADDING + 20, 220, 20, Fld_TaxName, lng("Transaction description"));
		add(340, othTitleLocation + PADDING + 20, 360, 20, Fld_TaxReference, lng("Transaction reference"));
		add(740, othTitleLocation + PADDING + 20, 130, 20, Fld_TaxAmount, lng("Amount"));
		add(880, othTitleLocation + PADDING + 20, 30, 30, othAddButton, lng("Add Transaction"));

		jp = new JScrollPane(getOthTable());
		jp.setOpaque(false);
		jp.getViewport().setOpaque(false);
		add(20, othTitleLocation + PADDING + 50, 850, 150, jp);

		add(740, othTitleLocation + PADDING + 220, 130, 20, Fld_TotTax, lng("Total for transactions"));

		// 515 + 20 + 230 + 10 + 20 = 795. The offset here is 230, while the other section steps
		// use 220.
		int meaTitleLocation = othTitleLocation + PADDING + 230 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		addTitledBorder(10, meaTitleLocation, 905, PADDING + 160 + BOTTOM_PADDING, lng("Means of Payment"));

		add(20, meaTitleLocation + PADDING, 50, 20, lng("Code"));
		add(70, meaTitleLocation + PADDING, 150, 20, lng("Description"));
		add(340, meaTitleLocation + PADDING, 150, 20, lng("Reference"));
		add(540, meaTitleLocation + PADDING, 150, 20, lng("Bank Code"));
		add(760, meaTitleLocation + PADDING, 150, 20, lng("Amount"));

		add(20, meaTitleLocation + PADDING + 20, 40, 20, Fld_MopCode, lng("Means of Payment Code"));
		add(70, meaTitleLocation + PADDING + 20, 230, 20, Fld_MopName, lng("Means of Payment Description"));
		add(340, meaTitleLocation + PADDING + 20, 160, 20, Fld_MopReference, lng("Means of Payment Reference"));
		add(540, meaTitleLocation + PADDING + 20, 160, 20, Fld_MopBank, lng("Bank Code"));
		add(730, meaTitleLocation + PADDING + 20, 140, 20, Fld_MopAmount, lng("Amount"));

		add(880, meaTitleLocation + PADDING + 20, 25, 25, mopAddButton, lng("Add Mean of Payment"));

		jp = new JScrollPane(getMopTable());
		jp.setOpaque(false);
		jp.getViewport().setOpaque(false);
		add(20, meaTitleLocation + PADDING + 50, 850, 110, jp);

		// 795 + 20 + 160 + 10 = 985. No VERTICAL_BORDER_SPACE is added, so the cash box sits
		// directly under the Means of Payment border.
		int meaInnerLocation = meaTitleLocation + PADDING + 160 + BOTTOM_PADDING;

		// Cash Tendered
		addTitledBorder(450, meaInnerLocation, 465, PADDING + 60 + BOTTOM_PADDING, "");

		add(460, meaInnerLocation + PADDING, 180, 20, lng("Total Amount Tendered:"));
		add(460, meaInnerLocation + PADDING + 20, 180, 20, lng("Change in Cash:"));
		add(460, meaInnerLocation + PADDING + 40, 180, 20, lng("Total Amount Collected:"));

		add(740, meaInnerLocation + PADDING, 130, 20, Fld_CshTenMop, lng("Total Amount Tendered"));
		add(740, meaInnerLocation + PADDING + 20, 130, 20, Fld_CshChgMop, lng("Change in Cash"));
		add(740, meaInnerLocation + PADDING + 40, 130, 20, Fld_TotAmtMop, lng("Total Amount Collected"));

		// Foreign Currency
		int currencyTitleLocation = meaInnerLocation + PADDING + 60 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		addTitledBorder(10, currencyTitleLocation, 905, PADDING + 20 + BOTTOM_PADDING, lng("Foreign Currency Computation"));

		add(20, currencyTitleLocation + PADDING, 50, 20, Fld_FCYCurCode, lng("Currency Code"));
		add(80, currencyTitleLocation + PADDING, 160, 20, Fld_FCYCurName, lng("Currency Name"));
		// Added without a label text. initFacets binds it with addFacetLabel, which differs from
		// the other fields in this row.
		add(250, currencyTitleLocation + PADDING, 160, 20, Fld_FCYCurRate);
		add(740, currencyTitleLocation + PADDING, 160, 20, Fld_FCYAmt, lng("Total Amount in Foreign Currency"));
		
		//Add Tax amount table
		int taxLocation = currencyTitleLocation + PADDING + 20 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		addTitledBorder(10, taxLocation, 905, PADDING + 150 + BOTTOM_PADDING, lng("Amount by tax"));
		jp = new JScrollPane(getTaxTable());
		jp.setOpaque(false);
		jp.getViewport().setOpaque(false);
		add(20, taxLocation + PADDING, 885, 150, jp);
	}

	/**
	 * initializing Facets and Connections
	 */
	public void initFacets() {
		// Reads session-level elements (USR_OWNER, USR_CUOS) and lookup tables from the document,
		// and binds widgets to elements reached through ds/de paths.
		KDocument doc = (KDocument) super.getDocument();
		Data data;

		// The content is cast to String[]. A null content takes the text-field branch below.
		String[] declarants = (String[]) doc.de("USR_OWNER").getContent();

		// The combo path needs more than one owner and an enabled code element. With zero or one
		// owner, or a disabled element, the plain text field is used with format UX17. Only the
		// combo path clears the element's attached finder.
		if ((declarants != null) && (declarants.length > 1) && (ds("TRA").ds("DEC").de("COD").isEnabled())) {
			addVisualFacet(new VisualFacetJComboBox<String>(ds("TRA").ds("DEC").de("COD"), Fcx_DecCodBox, true, declarants));
			ds("TRA").ds("DEC").de("COD").changeOriginalContent();
			ds("TRA").ds("DEC").de("COD").setAttachedFinder(null);
			Fld_DecCod.setVisible(false);
		} else {
			addFacetText(Fld_DecCod, ds("TRA").ds("DEC").de("COD"), "UX17");
			ds("TRA").ds("DEC").de("COD").changeOriginalContent();
			Fcx_DecCodBox.setVisible(false);
		}
		// The company code is bound through the history variant, with the keys "CmpCod" and
		// "history_cmp".
		addFacetTextHistory(Fld_CmpCod, ds("TRA").ds("CMP").de("COD"), "CmpCod", "history_cmp");

		addFacetText(Fld_Name, ds("TRA").de("NAM"), "AN35");
		addFacetMemo(Ftx_Add, ds("TRA").de("ADD"), "X110*3*35");
		
		// Customs offices the user is authorized for
		String[] value = null;
		data = new Data();
		// Trimmed so that a blank setting counts as no restriction.
		String usrAuthorizedCuos = doc.de("USR_CUOS").getString("").trim();
		// The setting is split on commas; for example, "A,B" gives two entries. The split runs
		// only when the office code element is enabled and the setting is non-empty, so value
		// stays null otherwise.
		if(ds("IDE").de("COD").isEnabled() && !"".equals(usrAuthorizedCuos)) {
			value = usrAuthorizedCuos.split(",");
			if(value != null && value.length > 0) {
				data.tryToSetContent(value);
			}
		}
		// When value was set, both office widgets share one restricted TableMap built from the
		// allowed codes and the UN_CUO_TAB model. Otherwise the code uses the full UN_CUO_TAB
		// lookup and the name is plain text.
		if(ds("IDE").de("COD").isEnabled() && value != null) {
			TableMap map = RestrictComboBoxModelMultipleDataFactory.getComponent(data, doc.htModel("UN_CUO_TAB", 0), FormatDictionary
					.getInstance().getLookupFormat("CUO_CODNAM"), "CUO_COD");
			addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("IDE").de("COD"), map, "CUO_CODNAM", null);
			addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, ds("IDE").de("NAM"), map, "CUO_NAM", null);
		} else {
			addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
			addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"), "UN35");
		}

		addFacetText(Fld_RcptYear, ds("IDE").de("YEA"), "N4");
		addFacetText(Fld_RcptSer, ds("IDE").de("SER"), "UN1");
		addFacetText(Fld_RcptNber, ds("IDE").de("NBR"), "N7");
		addFacetDate(Fld_RcptDate, de("DAT"), "Date");
		addFacetText(Fld_UserRefDat, ds("SEQ").de("YEA"), "N4");
		addFacetText(Fld_UserRef, ds("SEQ").de("NBR"), "UN17");
		addFacetNumeric(Fld_AmtPaid, ds("AMT").de("TOT"), "NMU");

		// SAD table
		String bySadReferenceStr = GlobalConfigUtilities.getProperty("Client.AW.DecStd.TaricSup");
		if (bySadReferenceStr == null) {
			bySadReferenceStr = "";
		}
		boolean isPayByReg = "Y".equals(bySadReferenceStr.trim());

		// These fields edit the TMP.SAD staging elements, not the SAD rows shown in the table.
		addFacetText(Fld_DeclarantYear, ds("TMP").ds("SAD").ds("DEC").de("YEA"), "N4");
		addFacetText(Fld_DeclarantReference, ds("TMP").ds("SAD").ds("DEC").de("REF"), "AN17[-/]");
		addFacetHistorize(Fcx_SadCuoCod, ds("TMP").ds("SAD").ds("CUO").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
		addFacetText(Fld_Year, ds("TMP").ds("SAD").ds("ASS").de("YEA"), "N4");
		addFacetText(Fld_Serial, ds("TMP").ds("SAD").ds("ASS").de("SER"), "UN1");
		addFacetText(Fld_Number, ds("TMP").ds("SAD").ds("ASS").de("NBR"), "N9");

		addFacetText(Fld_Model, ds("TMP").ds("SAD").de("MOD"), "UN4");
		addFacetNumeric(Fld_Amount, ds("TMP").ds("SAD").de("AMT"), "NMU");

		// The id 1042 must match the case in jumpFocusOn. The same holds for 1028 and 1025 below.
		addFacetButton(sadAddButton, "New", 1042);

		// Six columns. The positions must line up with dataNames, facets, colsWidth and the
		// numericFormats key 5 for the amount column.
		String[] columnNames = new String[6];
		columnNames[0] = lng("Declarant Reference");
		columnNames[1] = lng("Office");
		columnNames[2] = isPayByReg ? lng("Registration Reference") : lng("Assessment Reference");
		columnNames[3] = lng("Model");
		columnNames[4] = lng("Status");
		columnNames[5] = lng("Assessed Amount");

		String[] dataNames = null;
		VisualFacet<?>[] facets = null;
		int[] colsWidth = null;
		Map<Integer, String> numericFormats = new HashMap<Integer, String>();
		// Column 0 names DEC.YEA and column 2 names ASS.YEA. The concatenate map below lists, for
		// those two column indexes, the fuller element groups: DID, DEC.YEA and DEC.REF, and
		// ASS.YEA, ASS.SER and ASS.NBR.
		dataNames = new String[] { "DEC.YEA", "CUO.COD", "ASS.YEA", "MOD", "STA", "AMT" };
		// Only the last facet is a BigDecimal facet, matching the numeric Assessed Amount column
		// at index 5.
		facets = new VisualFacet[] { new VisualFacetJTextField(ds("SAD"), new JTextField()),
				new VisualFacetJTextField(ds("SAD"), new JTextField()), new VisualFacetJTextField(ds("SAD"), new JTextField()),
				new VisualFacetJTextField(ds("SAD"), new JTextField()), new VisualFacetJTextField(ds("SAD"), new JTextField()),
				new VisualFacetBigDecimal(ds("SAD"), new JTextField()) };
		numericFormats.put(5, "NMU");
		colsWidth = new int[] { 200, 60, 200, 80, 100, 200 };
		Map<Integer, List<String>> concatenate = new HashMap<Integer, List<String>>();
		concatenate.put(0, Arrays.asList("DID", "DEC.YEA", "DEC.REF"));
		concatenate.put(2, Arrays.asList("ASS.YEA", "ASS.SER", "ASS.NBR"));
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("SAD", ds("SAD")), getSadTable(), columnNames, dataNames, facets,
				false, false, numericFormats, null, null, concatenate));

		// The widths 200, 60, 200, 80, 100 and 200 give one entry per column.
		getSadTable().customizeTable(colsWidth, null);
		// Column 4 is Status. Its renderer is given this object, so modify receives each status
		// cell and can replace an Integer code with its name.
		getSadTable().getColumnModel().getColumn(4).setCellRenderer(new DefaultTableCellRenderer(this));

		// Total Declaration Amount
		addFacetNumeric(Fld_TotDec, ds("AMT").de("SAD"), "NMU");

		// TAXES table
		addFacetHistorize(Fld_TaxCode, ds("TMP").ds("OTH").de("COD"), doc.htModel("UN_ATI_TAB", 0), "ATI_CODNAM");
		addFacetText(Fld_TaxName, ds("TMP").ds("OTH").de("NAM"), "AN17");
		addFacetText(Fld_TaxReference, ds("TMP").ds("OTH").de("REF"), "X35");
		addFacetNumeric(Fld_TaxAmount, ds("TMP").ds("OTH").de("AMT"), "NMU");
		addFacetButton(othAddButton, "New", 1028);

		// Four columns. The BigDecimal facet and the numericFormats key 3 both sit on the Amount
		// column.
		columnNames = new String[] { lng("Code"), lng("Description"), lng("Reference"), lng("Amount") };
		dataNames = new String[] { "COD", "NAM", "REF", "AMT" };
		facets = new VisualFacet[] { new VisualFacetJTextField(ds("OTH"), new JTextField()),
				new VisualFacetJTextField(ds("OTH"), new JTextField()), new VisualFacetJTextField(ds("OTH"), new JTextField()),
				new VisualFacetBigDecimal(ds("OTH"), new JTextField()) };
		numericFormats = new HashMap<Integer, String>();
		numericFormats.put(3, "NMU");
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("OTH", ds("OTH")), getOthTable(), columnNames, dataNames,
				facets, false, false, numericFormats));

		((KTable) (getOthTable())).customizeTable(new int[] { 100, 250, 350, 150 }, null);

		// Total Taxes and Fees
		addFacetNumeric(Fld_TotTax, ds("AMT").de("OTH"), "NMU");

		// MEANS OF PAYMENT table
		addFacetHistorize(Fld_MopCode, ds("TMP").ds("MOP").de("COD"), doc.ht("UN_MOP_TAB", 0), "MOP_CODNAM");
		addFacetText(Fld_MopName, ds("TMP").ds("MOP").de("NAM"), "AN17");
		addFacetText(Fld_MopReference, ds("TMP").ds("MOP").de("REF"), "AN17");
		addFacetHistorize(Fld_MopBank, ds("TMP").ds("MOP").de("BNK"), doc.ht("UN_BNK_TAB", 0), "BNK_CODNAM");
		addFacetNumeric(Fld_MopAmount, ds("TMP").ds("MOP").de("AMT"), "NMU");
		addFacetButton(mopAddButton, "New", 1025);

		// Cash Tendered
		addFacetNumeric(Fld_CshTenMop, ds("AMT").de("TEN"), "NMU");
		addFacetNumeric(Fld_CshChgMop, ds("AMT").de("CHG"), "NMU");

		addFacetNumeric(Fld_TotAmtMop, ds("AMT").de("MOP"), "NMU");

		columnNames = new String[] { lng("Code"), lng("Description"), lng("Reference"), lng("Bank Code"), lng("Amount") };
		// The Amount column reads each MOP row's TEN element. The entry field above edits
		// TMP.MOP.AMT.
		dataNames = new String[] { "COD", "NAM", "REF", "BNK", "TEN" };
		facets = new VisualFacet[] { new VisualFacetJTextField(ds("MOP"), new JTextField()),
				new VisualFacetJTextField(ds("MOP"), new JTextField()), new VisualFacetJTextField(ds("MOP"), new JTextField()),
				new VisualFacetJTextField(ds("MOP"), new JTextField()), new VisualFacetBigDecimal(ds("MOP"), new JTextField()) };
		numericFormats = new HashMap<Integer, String>();
		numericFormats.put(4, "NMU");
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("MOP", ds("MOP")), getMopTable(), columnNames, dataNames,
				facets, false, false, numericFormats));
		((KTable) (getMopTable())).customizeTable(new int[] { 100, 200, 300, 100, 150 }, null);

		//TAX
		String[] dataNamesTax = new String[] {"COD", "NAM", "AMT"};
		String[] columnNamesTax = new String[] { lng("Tax Code"), lng("Tax Name"), lng("Amount")};
		VisualFacet<?>[] facetsTax = new VisualFacet[] { new VisualFacetJTextField(ds("TAX"), new JTextField()),
				new VisualFacetJTextField(ds("TAX"), new JTextField()),
				new VisualFacetBigDecimal(ds("TAX"), new JTextField())};
		Map<Integer, String> numericFormatsTax = new HashMap<Integer, String>();
		numericFormatsTax.put(2, "NMU");
		// tableTax is passed directly, not through getTaxTable. It is non-null here only if
		// getTaxTable already ran, as it does in initVisualControls.
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("TAX",ds("TAX")), (JTable) tableTax, columnNamesTax, dataNamesTax,
				facetsTax, false, false, numericFormatsTax));
		// The widths 250 + 250 + 380 = 880 fit the 885-wide scroll pane that getTaxTable's table
		// sits in.
		getTaxTable().customizeTable(new int[] {250, 250, 380}, new int[] {0, 0, 4});

		// FOREIGN CURRENCY
		addFacetHistorize(Fld_FCYCurCode, ds("FCY").ds("CUR").de("COD"), doc.htModel("UN_CUR_TAB", 0), "CUR_CODNAM");
		addFacetText(Fld_FCYCurName, ds("FCY").ds("CUR").de("NAM"), "X35");
		addFacetLabel(Fld_FCYCurRate, ds("FCY").ds("CUR").de("RAT"));
		// Uses the format FMU, while the other amounts in this method use NMU.
		addFacetNumeric(Fld_FCYAmt, ds("FCY").ds("CUR").de("AMT"), "FMU");
	}

	/**
	 * initializing rules
	 */
	public void initRules() {
		// These are display-only or computed fields, such as receipt identity, totals, the customs
		// office name and cash change. They are disabled whatever operation is running.
		Fld_RcptYear.setEnabled(false);
		Fld_RcptSer.setEnabled(false);
		Fld_RcptNber.setEnabled(false);
		Fld_RcptDate.setEnabled(false);
		Fld_AmtPaid.setEnabled(false);
		Fld_CustOffNam.setEnabled(false);
		Fld_UserRefDat.setEnabled(false);
		Fld_UserRef.setEnabled(false);

		Fld_TaxName.setEnabled(false);
		Fld_MopName.setEnabled(false);

		Fld_TotAmtMop.setEnabled(false);

		Fld_TotDec.setEnabled(false);
		Fld_TotTax.setEnabled(false);

		Fld_Model.setEnabled(false);
		Fld_Amount.setEnabled(false);
		Fld_DeclarantYear.setEnabled(false);
		Fld_DeclarantReference.setEnabled(false);

		Fld_CshChgMop.setEnabled(false);
		Fld_CshTenMop.setEnabled(false);
		
		// With no started operation, or an operation other than New, Modify or Pay, no mouse
		// listener is added and the three add buttons keep their current enabled state.
		AbstractOperation startedOperation = getDocument().getStartedOperation();
		if (startedOperation != null && ("New".equals(startedOperation.getName()) || "Modify".equals(startedOperation.getName()) || "Pay".equals(startedOperation.getName()))) {
			// One MouseAdapterHelper is built for this form and shared by whichever tables receive
			// it.
			MouseAdapterHelper mouseAdapterHelper = new MouseAdapterHelper(this);
			if(!"Pay".equals(startedOperation.getName())) { //New or Modify - the tables are modifiable
				getSadTable().addMouseListener(mouseAdapterHelper);
				getOthTable().addMouseListener(mouseAdapterHelper);
				mopAddButton.setEnabled(false);
			} else { //Pay - the tables are read only, the user can only add MOP's and set the amounts
				getMopTable().addMouseListener(mouseAdapterHelper);
				othAddButton.setEnabled(false);
				sadAddButton.setEnabled(false);
			}
		}
	}

	/**
	 * Creates the table once and then returns the same instance. initVisualControls and initFacets
	 * must work on the same table, so neither creates its own.
	 */
	public JTable getOthTable() {
		if ((othTable) == null) {
			othTable = (new KTable(getDefaultJLabelFont(), 20, false));
		}

		return othTable;
	}

	public JTable getMopTable() {
		if ((mopTable) == null) {
			mopTable = (new KTable(getDefaultJLabelFont(), 20, false));
		}

		return mopTable;
	}
	
	/**
	 * Returns the KTable type, unlike getOthTable and getMopTable, so callers can call
	 * customizeTable without a cast.
	 */
	public KTable getSadTable() {
		if ((sadTable) == null) {
			sadTable = (new KTable(getDefaultJLabelFont(), 20, false));
		}

		return sadTable;
	}
	
	/**
	 * AUTO_RESIZE_OFF keeps the column widths set in initFacets instead of stretching them to the
	 * viewport. A wider table then scrolls horizontally inside its pane.
	 */
	public KTable getTaxTable() {
		if ((tableTax) == null) {
			tableTax = (new KTable(getDefaultJLabelFont(), 20, false));
			tableTax.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			tableTax.setAutoscrolls(true);
		}

		return tableTax;
	}

	/**
	 * The ids are the ones given to addFacetButton in initFacets. 1042 focuses the SAD reference
	 * number, 1028 the tax code and 1025 the means-of-payment code, which is the first entry field
	 * of each section. Any other id does nothing.
	 */
	public void jumpFocusOn(int id) {
		switch (id) {
		case 1042:
			elfFocusRequest(Fld_Number);
			break;
		case 1028:
			elfFocusRequest(Fld_TaxCode);
			break;
		case 1025:
			elfFocusRequest(Fld_MopCode);
			break;
		default:
			break;
		}
	}

	/**
	 * Every label and column title goes through this. The key is passed to IntlObj.createMessage
	 * with the name "un.asyacc".
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
	
	/**
	 * Modify is called just before a cell is rendered to get the component used for rendering.
	 */
	public void modify(Component comp, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// Acts only when the cell value is an Integer and the component is this package's
		// DefaultTableCellRenderer. Any other value or component is left as it is.
		if ((value != null) && (value instanceof Integer) && (DefaultTableCellRenderer.class.isInstance(comp))) {
			DefaultTableCellRenderer t = ((DefaultTableCellRenderer) comp);
			final String nameById = C_PaymentOrder.STATUS.getNameById((Integer) value);
			// If the id has no status name, the renderer keeps whatever text it already had for
			// the cell.
			if (nameById != null) {
				t.setText(nameById);
			}
		}

	}
}
