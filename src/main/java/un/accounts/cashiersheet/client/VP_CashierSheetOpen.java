/*
 * Builds the start-of-day cashier sheet screen. It has a header showing the customs office and the
 * user, a cash section where a currency, a note and a quantity are entered and listed in a notes
 * table, and a section where totals for other means of payment are listed in a second table.
 * initVisualControls lays out the components, initFacets binds each field and table to elements of
 * the document, and initRules disables the display-only fields. Entry fields bind under TMP and
 * the tables bind under OPN. Both tables are created lazily by their getters, so layout and
 * binding share the same instances.
 */
package un.accounts.cashiersheet.client;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJInteger;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.util.TableMap;

import un.accounts.cashiersheet.client.rules.MouseAdapterHelper;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.DHMMapManager;
import un.kernel.client.FormatDictionary;
import un.kernel.core.KDocument;

public class VP_CashierSheetOpen extends AWVisualTemplate {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Layout spacings that feed the section offsets: cutTitleLocation = 25 + 20 + 70 + 10 + 20 =
	 * 145, and mopTitleLocation = 145 + 20 + 200 + 10 + 20 = 395.
	 */
	private static int VERTICAL_BORDER_SPACE = 20;
	private static int PADDING = 20;
	private static int BOTTOM_PADDING = 10;
	
	/**
	 * Each field comes from the inherited pool and stays unbound until initFacets attaches a facet
	 * to it.
	 */
	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
	private transient ElfField Fld_UserName = elfFieldPool.getElfField();
	private transient ElfField Fld_UserFullName = elfFieldPool.getElfField();
	
	private transient ElfField Fcx_CurCod = elfFieldPool.getElfField();
	private transient ElfField Fcx_NotCode = elfFieldPool.getElfField();
	private transient ElfField Fld_NotDesc = elfFieldPool.getElfField();
	private transient ElfField Fld_CshQty = elfFieldPool.getElfField();
	
	private transient ElfField Fcx_MopCode = elfFieldPool.getElfField();
	private transient ElfField Fld_MopDesc = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt = elfFieldPool.getElfField();
	
	/**
	 * Left null until the first getNotTable or getMopTable call creates it.
	 */
	private transient JTable notTable;
	private transient JTable mopTable;
	
	private transient ElfField notAddButton = elfFieldPool.getElfField();
	private transient ElfField mopAddButton = elfFieldPool.getElfField();

	public VP_CashierSheetOpen() {
		// The 920 by 635 size matches the 920-wide title stripe and leaves room for both 905-wide
		// bordered sections.
		super("asyacc", 920, 635);
		
		initVisualControlsI18n();
	}

	public void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 920, 25, lng("Start of Day Sheet"));

		/* General info */
		// Titles
		int generalTitleLocation = 25;
		// Each caption sits 20 pixels above the field it labels, which is added in the next group
		// at the same x.
		add(20, generalTitleLocation + PADDING, 150, 20, lng("Customs Office"));
		add(20, generalTitleLocation + PADDING + 40, 160, 20, lng("Username"));
		add(200, generalTitleLocation + PADDING + 40, 210, 20, lng("Full name"));

		// Non titles
		add(20, generalTitleLocation + PADDING + 20, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
		add(100, generalTitleLocation + PADDING + 20, 240, 20, Fld_CustOffNam, lng("Customs Office Name"));
		add(20, generalTitleLocation + PADDING + 60, 160, 20, Fld_UserName, lng("Username"));
		add(200, generalTitleLocation + PADDING + 60, 260, 20, Fld_UserFullName, lng("Username"));

		/* Currency notes (Cash) */
		int cutTitleLocation = generalTitleLocation + PADDING + 70 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		// The border height is 20 + 200 + 10 = 230, which encloses the table placed at offset 70
		// with height 150, so it ends at offset 220.
		addTitledBorder(10, cutTitleLocation, 905, PADDING + 200 + BOTTOM_PADDING, lng("Currency notes (Cash)"));
		add(20, cutTitleLocation + PADDING, 100, 20, lng("Currency"));
		add(100, cutTitleLocation + PADDING, 100, 20, lng("Notes"));
		add(430, cutTitleLocation + PADDING, 130, 20, lng("Quantity"));

		add(20, cutTitleLocation + PADDING + 20, 50, 20, Fcx_CurCod, lng("Currency"));
		add(100, cutTitleLocation + PADDING + 20, 50, 20, Fcx_NotCode, lng("Currency note"));
		add(170, cutTitleLocation + PADDING + 20, 240, 20, Fld_NotDesc, lng("Currency note description"));
		add(430, cutTitleLocation + PADDING + 20, 100, 20, Fld_CshQty, lng("Quantity"));
		// The 30-pixel button starts 5 pixels above the 20-pixel field row, so it is centred on
		// that row.
		add(550, cutTitleLocation + PADDING + 15, 30, 30, notAddButton, lng("Add currency note"));

		// The table is fetched through its getter so that initFacets later binds and customizes
		// this same KTable.
		JScrollPane jp = new JScrollPane(getNotTable());
		// Both the scroll pane and its viewport are made non-opaque so the panel background shows
		// around the table rows.
		jp.setOpaque(false);
		jp.getViewport().setOpaque(false);
		add(20, cutTitleLocation + PADDING + 50, 850, 150, jp);

		/* Other means of payment */
		int mopTitleLocation = cutTitleLocation + PADDING + 200 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		addTitledBorder(10, mopTitleLocation, 905, PADDING + 200 + BOTTOM_PADDING, lng("Other Means of Payment"));
		add(20, mopTitleLocation + PADDING, 120, 20, lng("Means of Payment"));
		add(170, mopTitleLocation + PADDING, 80, 20, lng("Description"));
		add(670, mopTitleLocation + PADDING, 90, 20, lng("Total Amount"));

		add(20, mopTitleLocation + PADDING + 20, 50, 20, Fcx_MopCode, "Means of Payment");
		add(170, mopTitleLocation + PADDING + 20, 450, 20, Fld_MopDesc, lng("Means of Payment description"));
		add(670, mopTitleLocation + PADDING + 20, 100, 20, Fld_MopAmt, lng("Total Amount"));
		add(790, mopTitleLocation + PADDING + 15, 30, 30, mopAddButton, lng("Add means of payment total"));

		JScrollPane jpMop = new JScrollPane(getMopTable());
		jpMop.setOpaque(false);
		jpMop.getViewport().setOpaque(false);
		add(20, mopTitleLocation + PADDING + 50, 850, 150, jpMop);

	}

	public void initFacets() {
		// The cast to KDocument gives access to de, ds and htModel, which are used below.
		KDocument doc = (KDocument) super.getDocument();

		// Check for customs offices restrictions
		String[] value = null;
		Data data = new Data();
		// USR_CUOS is read as a comma-separated list of permitted office codes, and a blank value
		// means no restriction; for example "A,B" splits into {"A","B"}.
		String usrAuthorizedCuos = doc.de("USR_CUOS").getString("").trim();
		if (!"".equals(usrAuthorizedCuos)) {
			value = usrAuthorizedCuos.split(",");

			// A value made only of commas splits to an empty array, so value becomes non-null
			// while data receives no content.
			if (value != null && value.length > 0) {
				data.tryToSetContent(value);
			}
		}

		// Validating if user has customs offices restricted to lookup
		if (value != null) {
			// Filters UN_CUO_TAB down to the rows whose CUO_COD is in the permitted list.
			TableMap map = RestrictComboBoxModelMultipleDataFactory.getComponent(data,
					doc.htModel("UN_CUO_TAB", 0),
					FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"), "CUO_COD");

			// Both office fields use the same restricted map, so the code and the name draw on the
			// same filtered rows.
			addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, doc.ds("CUO").de("COD"), map, "CUO_CODNAM", null);
			addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, doc.ds("CUO").de("CNA"), map, "CUO_NAM", null);
		} else {
			// With no restriction, the code looks up the full office table and the name is a plain
			// text field.
			addFacetHistorize(Fcx_CustOffCod, doc.ds("CUO").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
			addFacetText(Fld_CustOffNam, doc.ds("CUO").de("CNA"), "X35");
		}

		addFacetText(Fld_UserName, doc.ds("USR").de("UNA"), "X35");
		addFacetText(Fld_UserFullName, doc.ds("USR").de("NAM"), "X35");
		
		// The selected currency is stored in TMP.NTE.CUR.CCD, and the restricted note lookup below
		// uses it as its filter.
		addFacetHistorize(Fcx_CurCod, ds("TMP").ds("NTE").ds("CUR").de("CCD"), doc.htModel("UN_CUR_TAB", 0), "CUR_CODNAM");
		// When DHMMapManager holds a UN_CUR_TAB model, the note lookup takes UN_CUR_NOT from
		// DHMMapManager, limited by the chosen currency. Otherwise it takes the whole UN_CUR_NOT
		// table from the document.
		if(DHMMapManager.getModel(doc, "UN_CUR_TAB") != null) {
			addFacetHistorizeRestricted(Fcx_NotCode, ds("TMP").ds("NTE").ds("NTE").de("CNO"),
					DHMMapManager.getModel(doc, "UN_CUR_NOT",1), "CUR_COD 50; CUR_NOT * 50; CUR_DSC 250",
					ds("TMP").ds("NTE").ds("CUR").de("CCD"));
		} else {
			addFacetHistorize(Fcx_NotCode, ds("TMP").ds("NTE").ds("NTE").de("CNO"),
					doc.htModel("UN_CUR_NOT", 0), "CUR_NOT [UN3] * 75; CUR_DSC 250");
		}
		addFacetText(Fld_NotDesc, doc.ds("TMP").ds("NTE").ds("NTE").de("NDS"), "X35");
		addFacetNumeric(Fld_CshQty, ds("TMP").ds("NTE").ds("NTE").de("QTY"), "ADJRAT");
		// Id 1124 is the value that jumpFocusOn handles.
		addFacetButton(notAddButton, "New", 1124);

		// lbl, fld, vfcv, sizes and aligns are parallel arrays, where index i describes table
		// column i, and each holds five entries.
		String[] lbl = new String[] { lng("Currency"), lng("Note"), lng("Description"), lng("Quantity"), lng("Total")};
		String[] fld = null;
		VisualFacet[] vfcv = null;
		int[] sizes = null;
		int[] aligns = null;
		
		Map<Integer,String> numericFormats = new HashMap<Integer,String>();
		
		// The paths are relative to each row of OPN.NTE.
		fld = new String[] { "CUR.CCD", "NTE.CNO", "NTE.NDS", "NTE.QTY", "NTE.AMT" };
		vfcv = new VisualFacet[] {
				new VisualFacetJTextField(ds("OPN").ds("NTE"), new JTextField()),
				new VisualFacetJTextField(ds("OPN").ds("NTE"), new JTextField()),
				new VisualFacetJTextField(ds("OPN").ds("NTE"), new JTextField()),
				new VisualFacetJInteger(ds("OPN").ds("NTE"), new JTextField()),
				new VisualFacetBigDecimal(ds("OPN").ds("NTE"), new JTextField()) };
		
		
		// Keys are column indexes: the quantity column (3) uses the same ADJRAT format as
		// Fld_CshQty, and the total column (4) uses NMU.
		numericFormats.put(3, "ADJRAT");
		numericFormats.put(4, "NMU");
		
		// The column widths add up to 480 pixels inside the 850-pixel scroll pane.
		sizes = new int[] { 60, 60, 200, 80, 80 };
		aligns = new int[] { SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.RIGHT };
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("NTE",ds("OPN").ds("NTE")), getNotTable(), lbl, fld, vfcv, false, false, numericFormats,		
				null, null, null));
		
		((KTable)getNotTable()).customizeTable(sizes, aligns);
		
		// The means-of-payment entry fields bind under TMP.MOP, while the table below lists
		// OPN.MOP rows.
		addFacetHistorize(Fcx_MopCode, ds("TMP").ds("MOP").de("COD"), doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
		addFacetText(Fld_MopDesc, ds("TMP").ds("MOP").de("DSC"), "AN27");
		addFacetNumeric(Fld_MopAmt, ds("TMP").ds("MOP").de("AMT"), "NMU");

		// jumpFocusOn does not handle id 1127, so the focus does not change for this button.
		addFacetButton(mopAddButton, "New", 1127);

		lbl = new String[] { lng("Code"), lng("Description"), lng("Amount") };
		fld = new String[] { "COD", "DSC", "AMT" };
		vfcv = new VisualFacet[] {
				new VisualFacetJTextField(ds("OPN").ds("MOP"), new JTextField()),
				new VisualFacetJTextField(ds("OPN").ds("MOP"), new JTextField()),
				new VisualFacetBigDecimal(ds("OPN").ds("MOP"), new JTextField())};
		
		// A new map is created rather than changing the first one, so the map given to the notes
		// table facet keeps its two entries.
		numericFormats = new HashMap<Integer,String>();
		numericFormats.put(2, "NMU");
		
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("MOP",ds("OPN").ds("MOP")), getMopTable(), lbl, fld, vfcv, false, false, numericFormats,		
				null, null, null));
		
		((KTable)getMopTable()).customizeTable(new int[] { 40, 450, 100 }, new int[] { SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT });
	}

	public void initRules() {
		// These fields only display values that come from lookups or the session, so they are not
		// editable.
		Fld_UserName.setEnabled(false);
		Fld_UserFullName.setEnabled(false);
		Fld_CustOffNam.setEnabled(false);
		Fld_NotDesc.setEnabled(false);

		// Mouse listeners are attached only while an operation is started; otherwise the tables
		// get no mouse handler.
		AbstractOperation opn = getDocument().getStartedOperation();

		if (opn != null) {
			// One helper instance serves both tables and is given this panel.
			MouseAdapterHelper mouseAdapterHelper = new MouseAdapterHelper(this);
			getNotTable().addMouseListener(mouseAdapterHelper);
			getMopTable().addMouseListener(mouseAdapterHelper);
		}
	}

	/**
	 * Creates the table on the first call so that every caller gets the same instance; the KTable
	 * cast in initFacets relies on this type.
	 */
	public JTable getNotTable() {
		if(notTable == null) {
			notTable = new KTable(getDefaultJLabelFont(), 20, false);
		}
		
		return notTable;
	}
	
	public JTable getMopTable() {
		if(mopTable == null) {
			mopTable = new KTable(getDefaultJLabelFont(), 20, false);
		}
		
		return mopTable;
	}
	
	// Focus manager
	public void jumpFocusOn(int id) {
		// Case 1124 matches notAddButton and sends the focus back to the currency field; every
		// other id returns without changing the focus.
		switch (id) {
		case 1124:
			elfFocusRequest(Fcx_CurCod);
			break;
		default:
			return;
		}
	}

	/**
	 * Looks up the property in the "un.asyacc" message bundle, using the English text itself as
	 * the key.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
