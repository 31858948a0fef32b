/*
 * Builds the closing balance screen: account holder details, customs office, receipt
 * identification, a disabled table of declarations and their total. initVisualControls lays out
 * the labels, fields, a search button and the table. initFacets binds each field to a document
 * element. When the office code is editable and a transaction exists, it limits the office lookup
 * to the offices returned by middle event 3054. initMainTableFacets binds the table to the SAD sub
 * data set and joins several sub-fields into single columns. The search button fires event 3055 on
 * the document and leaves the loading of rows to it.
 */
package un.accounts.closingBalance.client;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.KButton;
import so.util.TableMap;

import un.accounts.closingBalance.C_ClosingBalance;
import un.accounts.closingBalance.D_ClosingBalance;
import un.accounts.sharedUtils.ServerDate;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

public class VP_ClosingBalance  extends AWVisualTemplate implements C_ClosingBalance {

	private static final long serialVersionUID = 1L;
	
	// Labels
	private transient ElfField Lbl_1 = elfFieldPool.getElfField();
	
	// Fields
	private transient ElfField Fld_CreCod = elfFieldPool.getElfField();
	/**
	 * Pooled fields are placed on screen in initVisualControls and bound to document elements in
	 * initFacets.
	 */
	private transient ElfField Fld_HolCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolName = elfFieldPool.getElfField();
	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptYear = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptSer= elfFieldPool.getElfField();
	private transient ElfField Fld_RcptNber = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptDate = elfFieldPool.getElfField();
	private transient ElfField Fld_TotalDec = elfFieldPool.getElfField();
	
	private KTable table;
	private	JScrollPane sp;
	
	/**
	 * Pixel widths, one per table column, in the order Office, Declarant Ref., Assessment
	 * Reference, Model, Amount; customizeTable applies them.
	 */
	private final int[] table_columns = { 65, 100, 200, 55, 175};
	
	/**
	 * Alignment codes for the same five columns, passed with the widths to customizeTable.
	 */
	private final int[] table_align =   { 0,  0,   0,   0,     4};
	
	private transient KButton Btn_add = null;
	

	//Popup menu
	protected transient  JPopupMenu  popupMenu;
	private transient  JMenuItem  item;
	
	/**
	 * The 920 by 640 size matches the layout coordinates used below, such as the 920-wide title
	 * stripe.
	 */
	public VP_ClosingBalance() {
		super("asyacc", 920, 640);
		initVisualControlsI18n();
	}

	public void initVisualControls() {

		// Creates the table here so that initMainTableFacets, which reads the table field without
		// calling getTable, finds it set.
		getTable();

		addTitleStripeAndFlag(0, 0, 920, 25,
				lng("Closing Balance"));

		addTitledBorder( 470, 55, 445, 205, "");

		// Labels sit 20 pixels above the fields they caption; the fields are added further down at
		// y 100 and 150.
		add(20,  80, 150, 20, lng("Account Reference"));
		add(240, 80, 150, 20, lng("Account Holder"));
		add(20, 130, 150, 20, lng("Name and Address"));

		// Receipt
		add(480, 130, 200, 20, lng("Receipt Identification"));
		add(800, 130, 50,  20, lng("Date"));

		add(480, 80, 150, 20, lng("Customs Office"));

		addTitledBorder( 10, 290, 905, 320, lng("Declarations"));

		add(465,  620, 225, 20, lng("Total Amount for Declarations:"));

		// The receipt fields lie inside the right-hand titled border, which spans x 470 to 915.
		add(480, 150, 60,  20, Fld_RcptYear, lng("Receipt Year"));
		add(560, 150, 20,  20, Fld_RcptSer,  lng("Receipt Serial"));
		add(600, 150, 160, 20, Fld_RcptNber, lng("Receipt Number"));
		add(800, 150, 100, 20, Fld_RcptDate, lng("Receipt Date"));

		add(480, 100, 60,  20, Fcx_CustOffCod, lng("Customs Office Code"));
		add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));

		add(20,  100, 155, 20, Fld_CreCod,  lng("Account Reference"));
		add(240, 100, 155, 20, Fld_HolCod,  lng("Account Holder Code"));
		add(20,  150, 375, 20, Fld_HolName, lng("Holder Name"));
		add(20,  170, 375, 80, Ftx_HolAdd,  lng("Holder Address"));

		add(700, 620, 195, 20, Fld_TotalDec, lng("Total for Declarations"));

		// Button that asks the document to load the unpaid declarations
		add(Btn_add = new KButton("Search", lng("Display Unpaid Declarations")) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				D_ClosingBalance doc = (D_ClosingBalance) VP_ClosingBalance.this.getDocument();
				// Nothing else happens here; the loading of unpaid declarations is left to
				// whatever handles id 3055 on the document.
				doc.fire(new KernelEvent(doc, 3055));
			}
		});
		// Places the button inside the Declarations border, in the gap between the border's top at
		// y 290 and the table at y 350.
		add(20, 320, 30, 30, Btn_add, lng("Display Unpaid Declarations"));
	}

	
	public KTable getTable() {

		// Lazy creation: later calls return the same table, so its scroll pane is added to the
		// panel only once.
		if (table == null) {

			table = new KTable(getDefaultJLabelFont(), 20, true);
			table.setFocusable(false);

			sp  =  new  JScrollPane(table);

			add(20, 350, 885, 250, sp);
			
			// Disabled and unfocusable, the table only displays rows and cannot be edited.
			table.setEnabled(false);
		}
		return table;
	}

	/**
	 * The menu item is enabled when at least one row is selected and disabled when none is.
	 */
	protected void preparePopupMenu(java.awt.event.MouseEvent event){

		int rows[] = table.getSelectedRows();
		if(rows!=null && rows.length==1){
			item.setEnabled(true);
		}else if (rows!=null && rows.length > 1){
			item.setEnabled(true);
		}else{
			item.setEnabled(false);
		}
		
	}
	
	
	public void initFacets() {

		D_ClosingBalance doc =  (D_ClosingBalance) getDocument();
		
	
		addFacetLabel( Lbl_1, ds("LBL").de("NB1"));
 		
 		String[] value = null;
 		
 		 		
		// Restrict the customs offices depending
 		// on the user authorized customs offices
 		Data data = new Data();
 		
 		// The server is asked only when the office code can be edited and a transaction is open.
 		// Otherwise value stays null and the unrestricted lookup below is used.
 		if (ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null) {
 			
	 		// Apply middle event
			TransactionEvent te = getDocument().applyMiddleEvent(
					3054,new DataSet());
			
			//Result Dataset of middle event
			DataSet result = te.getResult();
			
		
			if (result != null) {
				String usrAuthorizedCuos = result.de(
						"User authorized customs offices").getString("").trim();
		
				// The answer is split on commas without trimming, so "AA01,BB02" gives two codes.
				// An empty answer leaves value null.
				if (!usrAuthorizedCuos.equals(""))
					value = usrAuthorizedCuos.split(",");
		
			if (value != null && value.length > 0)
					data.tryToSetContent(value);
			}
			
		}
 		
		if (ds("IDE").de("COD").isEnabled() && value != null) {
			
			// Restricted mode: the office table is filtered on CUO_COD to the authorized codes,
			// and the code and name facets share that one map.
			TableMap map = RestrictComboBoxModelMultipleDataFactory.getComponent(data,
					doc.htModel("UN_CUO_TAB", 0), FormatDictionary
					.getInstance().getLookupFormat("CUO_CODNAM"),
			"CUO_COD");

			addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("IDE").de("COD"), map, "CUO_CODNAM", null);
			addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, ds("IDE").de("NAM"), map, "CUO_NAM", null);
		
		} else {
			
			// Unrestricted mode: any office in UN_CUO_TAB can be picked, and the name is a plain
			// text field.
			addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc
					.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
			addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"), "UN35");
		}
		
		addFacetText    (Fld_CreCod,  ds("CRE").de("COD"), "AccHolCod");
		addFacetTextHistory(Fld_HolCod,  ds("CRE").de("HOL"), "UX17",   "history8a");
		addFacetText    (Fld_HolName, ds("CRE").de("NAM"), "AN35");
		addFacetMemo    (Ftx_HolAdd,  ds("CRE").de("ADD"), "X110*3*35");	
		
		addFacetText(Fld_RcptYear,    ds("IDE").de("YEA"),"N4");
        addFacetText(Fld_RcptSer , 	  ds("IDE").de("SER"),"UN1");
        addFacetText(Fld_RcptNber,    ds("IDE").de("NBR"),"N7");
		addFacetDate(Fld_RcptDate,  								  de("DAT"), "Date");
		addFacetNumeric(Fld_TotalDec, 								  ds("AMT").de("SAD"), "NMU");
		
		initMainTableFacets();
	}

	public void initMainTableFacets() {
		D_ClosingBalance doc =  (D_ClosingBalance) getDocument();
        
		// Rows come from the SAD sub data set; each dataNames entry feeds the column at the same
		// index of columnNames.
		SubDataSet  decl = (SubDataSet) doc.ds("SAD");
		DataField d= new DataField("SAD",ds("SAD"));
		table.setAutoscrolls(true);
		
		String[] columnNames ={lng("Office"),
							   lng("Declarant Ref."),
							   lng("Assessment Reference"),
							   lng("Model"),
							   lng("Amount")};
		
		Object[] dataNames =  {"IDE.CUO.COD",
			                   "DEC",
			                   "ASS",
			                   "MOD",
			                   "AMT"};

		SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
		
		ServerDate s_date = new ServerDate();
		s_date.initServerDate(doc,null);
		
		// One facet per column, in the same order; only the Amount column uses a BigDecimal facet.
		VisualFacet[] visualFacet = {
				(VisualFacet)new VisualFacetJTextField(decl, new JTextField()),
				(VisualFacet)new VisualFacetJTextField(decl, new JTextField()),
				(VisualFacet)new VisualFacetJTextField(decl, new JTextField()),
				(VisualFacet)new VisualFacetJTextField(decl, new JTextField()),
				(VisualFacet)new VisualFacetBigDecimal(decl, new JTextField())};
		
		// Column 4, Amount, uses the NMU format, the same format as the total field.
		Map<Integer, String> numericFormats = new HashMap<Integer, String>();
		numericFormats.put(4, "NMU");
		
		// Columns 1 and 2 show several sub-fields joined together: the declarant reference from
		// DEC.YEA and DEC.REF, and the assessment reference from ASS.YEA, ASS.SER, ASS.NBR and
		// ASS.DAT.
		Map<Integer, List<String>> concatenations = new HashMap<Integer, List<String>>();
		List<String> fieldsToConcatenate2 = new ArrayList<String>();
		fieldsToConcatenate2.add("DEC.YEA");
		fieldsToConcatenate2.add("DEC.REF");
		concatenations.put(1, fieldsToConcatenate2);
		
		List<String> fieldsToConcatenate = new ArrayList<String>();
		fieldsToConcatenate.add("ASS.YEA");
		fieldsToConcatenate.add("ASS.SER");
		fieldsToConcatenate.add("ASS.NBR");
		fieldsToConcatenate.add("ASS.DAT");
		concatenations.put(2, fieldsToConcatenate);
		
		addVisualFacet (new VisualFacetJTableSDSImpl(d, table,columnNames, dataNames, 
				visualFacet, false, false, numericFormats, (Map)null, (Map)null, concatenations));
		
		table.customizeTable(table_columns, table_align);
		
	}

	/**
	 * The panel registers no rules of its own.
	 */
	public void initRules() {
	}
	
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
