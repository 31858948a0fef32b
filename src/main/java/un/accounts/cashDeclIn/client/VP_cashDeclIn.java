/*
 * Builds the cash declaration payment form: a fixed-pixel Swing layout with sections for
 * declarant, receipt, declarations, other duties and taxes, means of payment, foreign currency and
 * a per-tax summary. It then binds each field and table to a path in the document's data set.
 * initVisualControls places labels, fields and scroll panes; initFacets attaches data facets and
 * formats, ending with initTaxTableFacets; initRules disables read-only fields and, for a "New"
 * operation, adds right-click delete menus to the three entry tables. All four tables are created
 * lazily by getters, so layout, binding and mouse handling share the same instances. Add buttons
 * and popup delete items reach the document through numbered events, and jumpFocusOn and
 * elfFocusRequest steer focus between sections.
 */
package un.accounts.cashDeclIn.client;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfFacet;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.IconResourcer;
import so.util.TableMap;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.client.FormatDictionary;

public class VP_cashDeclIn 
    extends AWVisualTemplate 
    implements C_cashDeclIn
{
    private static final long serialVersionUID = 1L;

    /**
     * Each ElfField is taken from the inherited elfFieldPool when the form is built, placed by
     * initVisualControls and bound to data by initFacets.
     */
    private transient ElfField 	Lbl_1 = elfFieldPool.getElfField();
    
    private transient ElfField Fld_BarCod= elfFieldPool.getElfField(); // Barcode
    
    private transient ElfField Fld_DecCod= elfFieldPool.getElfField(); // Decl. Code 
    private transient ElfField Fld_CmpCod= elfFieldPool.getElfField(); // Company Code
    private transient ElfField Fld_Name= elfFieldPool.getElfField(); // Name
    private transient ElfField Ftx_Add= elfFieldPool.getElfField(); // Address
    private transient ElfField Fcx_CustOffCod= elfFieldPool.getElfField();
    private transient ElfField Fld_CustOffNam= elfFieldPool.getElfField();
    private transient ElfField Fld_RcptYear= elfFieldPool.getElfField();
    private transient ElfField Fld_RcptSer= elfFieldPool.getElfField();
    private transient ElfField Fld_RcptNber= elfFieldPool.getElfField();
    private transient ElfField Fld_RcptDate= elfFieldPool.getElfField();
    private transient ElfField Fld_AmtPaid= elfFieldPool.getElfField();
    private transient ElfField Fld_DeclarantYear= elfFieldPool.getElfField();
    private transient ElfField Fld_DeclarantReference= elfFieldPool.getElfField();
    private transient ElfField Fld_Year= elfFieldPool.getElfField();
    private transient ElfField Fld_Serial= elfFieldPool.getElfField();
    private transient ElfField Fld_Number= elfFieldPool.getElfField();
    private transient ElfField Fld_Model= elfFieldPool.getElfField();
    private transient ElfField Fld_Amount= elfFieldPool.getElfField();
	private transient ElfField Fcx_SadCuoCod= elfFieldPool.getElfField();
    /**
     * The entry tables are created by their getters on first use, not here, so code must reach
     * them through getSadTable, getOthTable and getMopTable.
     */
    private transient KTable   sadTable;
    private transient ElfField sadAddButton = elfFieldPool.getElfField();
    
    private transient ElfField Fld_TaxCode= elfFieldPool.getElfField();
    private transient ElfField Fld_TaxName= elfFieldPool.getElfField();
    private transient ElfField Fld_TaxReference= elfFieldPool.getElfField();
    private transient ElfField Fld_TaxAmount= elfFieldPool.getElfField();
    private transient KTable   othTable;
    private transient ElfField othAddButton = elfFieldPool.getElfField();
    
    private transient ElfField Fld_MopCode= elfFieldPool.getElfField();
    private transient ElfField Fld_MopName= elfFieldPool.getElfField();
    private transient ElfField Fld_MopReference= elfFieldPool.getElfField();
    private transient ElfField Fld_MopBank= elfFieldPool.getElfField();
    private transient ElfField Fld_MopAmount= elfFieldPool.getElfField();
    private transient KTable   mopTable;
    private transient ElfField mopAddButton = elfFieldPool.getElfField();

    private transient ElfField Fld_TotalDec= elfFieldPool.getElfField();
    private transient ElfField Fld_TotTax= elfFieldPool.getElfField();
    private transient ElfField Fld_TotAmtMop= elfFieldPool.getElfField();
    private transient ElfField Fld_CshTenMop= elfFieldPool.getElfField();
    private transient ElfField Fld_CshChgMop= elfFieldPool.getElfField();
    
    private transient ElfField Fld_FCYCurCode= elfFieldPool.getElfField();
    private transient ElfField Fld_FCYCurRate= elfFieldPool.getElfField();
    private transient ElfField Fld_FCYCurName= elfFieldPool.getElfField();
    private transient ElfField Fld_FCYAmt= elfFieldPool.getElfField();
   
    
	/**
	 * Created and placed on the form by getTableTax. initTaxTableFacets reads this field directly,
	 * so getTableTax must already have run; initVisualControls makes that call as its first step.
	 */
	private transient KTable tableTax;
    private transient JScrollPane spTax, spOth;
    /**
     * Pixel widths of the three tax-table columns. They sum to 880, just inside the 885-pixel
     * scroll pane.
     */
    private transient int[] table_columnsTax= {250, 250, 380};
    /**
     * Tax-table headers, resolved once per instance through the static lng; their order matches
     * the data names COD, NAM, AMT in initTaxTableFacets.
     */
    transient String[] columnNames= 
    {
        lng("Tax Code"), lng("Tax Name"), lng("Amount")
    };
    /**
     * Alignment codes passed with the widths to customizeTable, one per tax column in the same
     * order.
     */
    private final int table_alignTax[] = {
            0, 0,
			4,
    };	

    /**
     * This passes the form id and its size in pixels, width 920 by height 1420.
     */
    public VP_cashDeclIn()   {
        					// The 1420 height is exactly where the tax summary pane ends: it is
        					// placed at y 1220 with a height of 200.
        					super("asyacc", 920, 1420);
						initVisualControlsI18n();
        }    
	    
     public void initVisualControls() {
     	
	    	// Runs first so the tax table exists before initTaxTableFacets binds it; it also adds
	    	// that table's scroll pane at the bottom of the form.
	    	getTableTax();
	    	
           // Static labels come first as add(x, y, width, height, text); the bound fields follow
           // further down, most sitting 20 pixels below their label.
           addTitleStripeAndFlag(0,0, 920, 25, lng("Cash Declaration Payment Form"));
                  
           // DECLARANT DESCRIPTION
           addTitledBorder(470,55,445,205,"");
		       add(20,80,150,20,lng("Declarant Code"));
           add(240,80,150,20,lng("Company Code"));
           add(20,130,150,20,lng("Name and Address"));
           	// RECEIPT
           add(480,80,150,20,lng("Customs Office"));
           add(480,130,200,20,lng("Receipt Identification"));
           add(800,130,50,20,lng("Date"));
           add(550,230,150,20,lng("Amount Collected:"));
           
	    
      	   // DECLARATIONS
           addTitledBorder(10,290,905,240,lng("Declarations"));
      		add(20,320,180,20,lng("Declarant Reference"));
		 	// Read once and reused when placing the reference fields, so labels and field tooltips
		 	// agree. Only a trimmed, case-insensitive "Y" picks the registration wording; a
		 	// missing property falls back to assessment.
		 	String bySadReferenceStr = GlobalConfigUtilities.getProperty("Client.AW.DecStd.TaricSup");
		 	if (bySadReferenceStr != null && bySadReferenceStr.trim().equalsIgnoreCase("Y"))
		  		add(320,320,220,20,lng("Registration Reference"));
      		else
      		    add(320,320,220,20,lng("Assessment Reference"));
   			add(630,320,60,20,lng("Model"));
   			add(740,320,130,20,lng("Assessed Amount"));

   		add(460,540,225,20,lng("Total Amount for Declarations:"));     			
  
	
	    	// TRANSACTIONS = OTHER DUTY, FEES AND TAXES          	
      	   addTitledBorder(10,570,905,205,lng("Other Duties, Fees and Taxes"));
   	    add(20,600,50,20,lng("Code"));
            add(80,600,150,20,lng("Description"));
            add(340,600,150,20,lng("Reference"));
   	    add(740,600,130,20,lng("Amount"));
   	    
   		add(640,780,50,20,lng("Total:"));     			
   		
           	// MEANS OF PAYMENT 
   		addTitledBorder(10,810,905,300,lng("Means of Payment"));
   	    add(20,840,50,20,lng("Code"));
            add(70,840,150,20,lng("Description"));
            add(340,840,150,20,lng("Reference"));
            add(540,840,150,20,lng("Bank Code"));
   	    add(740,840,130,20,lng("Amount Tendered"));

   		add(510,1020,180,20,lng("Total Amount Tendered:"));     			
  		add(510,1050,180,20,lng("Change in Cash:"));     			
  		add(510,1080,180,20,lng("Total Amount Collected:"));     			

	    
	    	// SUMMARY TABLE PER TAXES HANDLING
	 	addTitledBorder(10,1190,905,230,lng("Amount by tax"));  

// **************************************************************************************************************
	    
// RECEIPT DATA
		add(480,100,60,20,Fcx_CustOffCod,lng("Customs Office Code"));
		add(560,100,340,20,Fld_CustOffNam,lng("Customs Office Name"));
		add(480,150,60,20,Fld_RcptYear,lng("Receipt Year"));
		add(560,150,20,20,Fld_RcptSer,lng("Receipt Serial"));
		add(600,150,160,20,Fld_RcptNber,lng("Receipt Number"));
		add(800,150,100,20,Fld_RcptDate,lng("Receipt Date"));
        add(740,230,160,20,Fld_AmtPaid,lng("Amount Collected"));

// **************************************************************************************************************
	    
// DECLARANT DATA 
        if ("Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty("Client.AW.DecStd.CashBarCode")))
        {	add(20,40,375,20,lng("Barcode"));
        	// The barcode label and field are placed only when this property is "Y" in any case,
        	// yet initFacets binds Fld_BarCod either way.
        	add(20,60,375,20,Fld_BarCod,lng("Barcode"));
        }

        add(20,100,155,20,Fld_DecCod,lng("Declarant Code"));
        add(240,100,155,20,Fld_CmpCod,lng("Company Code"));
		add(20,150,375,20,Fld_Name,lng("Name"));
		add(20,170,375,80,Ftx_Add,lng("Address"));

// **************************************************************************************************************

        // DECLARATIONS
        add(20,340,50,20,Fld_DeclarantYear,lng("Declarant Reference Year"));
        add(80,340,220,20,Fld_DeclarantReference,lng("Declarant Reference Number"));
    	add(320,340,55,20,Fcx_SadCuoCod,lng("Declaration Customs Office"));
        // Same switch as the header above. Both branches use the same fields and positions; only
        // the tooltips differ, plus the number field's width (100 pixels for registration, 160 for
        // assessment).
        if (bySadReferenceStr != null && bySadReferenceStr.trim().equalsIgnoreCase("Y"))
        {
        add(380,340,50,20,Fld_Year,lng("Registration Reference Year"));
        add(440,340,20,20,Fld_Serial,lng("Registration Reference Serial"));
        add(470,340,100,20,Fld_Number,lng("Registration Reference Number"));
        }
        else
        {
            add(380,340,50,20,Fld_Year,lng("Assessment Reference Year"));
            add(440,340,20,20,Fld_Serial,lng("Assessment Reference Serial"));
            add(470,340,160,20,Fld_Number,lng("Assessment Reference Number"));        
        }
        add(630,340,60,20,Fld_Model, lng("Model"));
        add(740,340,130,20,Fld_Amount, lng("Amount"));
        // initFacets ties this button to event 1524, and jumpFocusOn maps that id back to
        // Fld_Number.
        add(880,335,30,30,sadAddButton, lng("Add Declaration"));
        // Each table sits in its own transparent scroll pane so the form background shows through.
        // jp is reassigned for the next two tables only after this pane has been added.
        JScrollPane jp = new JScrollPane(getSadTable());
    	jp.getViewport().setOpaque(false);
    	jp.setOpaque(false);
        add(20,365,850,150, jp);
        add(740,540,160,20,Fld_TotalDec,lng("Total for Declarations"));

// **************************************************************************************************************

        // TRANSACTIONS = OTHER DUTY, FEES AND TAXES        
        add(20,620,50,20,Fld_TaxCode,lng("Transaction Code"));
        add(80,620,220,20,Fld_TaxName,lng("Transaction Description"));
        add(340,620,360,20,Fld_TaxReference,lng("Transaction Reference"));
        add(740,620,130,20,Fld_TaxAmount,lng("Amount"));
        add(880,615,30,30,othAddButton,lng("Add Transaction"));
        jp = new JScrollPane(getOthTable());
    	jp.getViewport().setOpaque(false);
    	jp.setOpaque(false);
        add(20,650,850,115, jp);
        add(740,780,160,20,Fld_TotTax,lng("Total for Other Payments"));

// **************************************************************************************************************

	// MEANS OF PAYMENT
		add(20,860,40,20,Fld_MopCode,lng("Means of Payment Code"));
		add(70,860,230,20,Fld_MopName,lng("Means of Payment Description"));
		add(340,860,160,20,Fld_MopReference,lng("Means of Payment Reference"));
		add(540,860,160,20,Fld_MopBank,lng("Bank Code"));
		add(740,860,130,20,Fld_MopAmount,lng("Amount"));
        add(880,855,25,25,mopAddButton,lng("Add Mean of Payment"));
        jp = new JScrollPane(getMopTable());
    	jp.getViewport().setOpaque(false);
    	jp.setOpaque(false);
        add(20,890,850,115, jp);

		// Tendered, change and collected totals are stacked 30 pixels apart, matching their labels
		// at y 1020, 1050 and 1080.
		add(740,1020,160,20,Fld_CshTenMop,lng("Total Amount Tendered"));
		add(740,1050,160,20,Fld_CshChgMop,lng("Change in Cash"));
		add(740,1080,160,20,Fld_TotAmtMop,lng("Total Amount Collected"));
	    
// **************************************************************************************************************
    
//	FOREIGN CURRENCY COMPUTATION
	    addTitledBorder(10,1120,905,60,lng("Foreign Currency Computation"));  
	    add(20,1150,50,20,Fld_FCYCurCode,lng("Currency Code"));
	    add(80,1150,160,20,Fld_FCYCurName,lng("Currency Name"));
	    // Added without a tooltip; initFacets binds it as a label facet, so the rate is shown but
	    // cannot be typed.
	    add(250,1150,160,20,Fld_FCYCurRate);
	    add(740,1150,160,20,Fld_FCYAmt,lng("Total Amount in Foreign Currency"));
    	
// **************************************************************************************************************

		
    }
       

    /**
     * Binds every field and table to an element of the document's data set, choosing a format code
     * for each field; the last step binds the tax summary table.
     */
    public void initFacets() {
        
	    // The cast gives access to htModel and getTransaction; a document of any other type throws
	    // ClassCastException here.
	    D_cashDeclIn doc = (D_cashDeclIn)getDocument();

        addFacetLabel(Lbl_1,ds("LBL").de("NB1"));

        // IDENTIFIERS
        addFacetText(Fld_BarCod, de("BAR"),"N60");

        // DECLARANT
        addFacetTextHistory(Fld_DecCod,	ds("TRA").ds("DEC").de("COD"), "DecCod", "history_dec");
        addFacetTextHistory(Fld_CmpCod,	ds("TRA").ds("CMP").de("COD"), "CmpCod", "history_cmp");

        addFacetText(Fld_Name,ds("TRA").de("NAM"),"AN35");
        addFacetMemo(Ftx_Add,ds("TRA").de("ADD"),"X110*3*35");

        // RECEIPT
         String[] value = null;
        // Receives the authorized office codes when the server returns any; otherwise it stays
        // empty and is not used.
        Data data = new Data();
        // The server is queried only when the receipt office code is editable and a transaction
        // exists. Otherwise value stays null and the unrestricted combo below is used.
        if (ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null)
        {
			   // FOR FINDING THE CUSTOMS OFFICES WHICH USER IS AUTHORIZED TO SEE
			   TransactionEvent te = 
				 getDocument().applyMiddleEvent(1077, new DataSet());
		   	 DataSet result = te.getResult();
             if (result != null)
             {
               // The answer is comma-separated, e.g. "A01,B02" becomes {"A01","B02"}. A blank
               // answer leaves value null, which also selects the unrestricted combo.
               String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
               if (!usrAuthorizedCuos.equals("")) 
  			   		value = usrAuthorizedCuos.split(","); 
             }
			 if (value != null && value.length > 0)
			 		data.tryToSetContent(value);			 
        }

		TableMap map = null;
		// The same restricted map feeds both the code combo and the name field, keyed by CUO_COD,
		// so both draw on one filtered list.
		if (ds("IDE").de("COD").isEnabled() && value != null)
		{
			FormatDictionary dico = FormatDictionary.getInstance();
			map = RestrictComboBoxModelMultipleDataFactory.getComponent(data, 
					   doc.htModel("UN_CUO_TAB", 0), dico.getLookupFormat("CUO_CODNAM"), "CUO_COD");
			
	        addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod,ds("IDE").de("COD"),map,"CUO_CODNAM", null); 
	        addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam,ds("IDE").de("NAM"),map,"CUO_NAM", null);
		}
		else
		{	
            // Without a restriction list the full UN_CUO_TAB model is offered, and the name
            // becomes a plain text facet.
            addFacetHistorize(Fcx_CustOffCod,ds("IDE").de("COD"),
            		doc.htModel("UN_CUO_TAB", 0),"CUO_CODNAM");
			addFacetText(Fld_CustOffNam,ds("IDE").de("NAM"),"UN35");
		}
		
		// Receipt identification, date and amount are bound here but disabled in initRules, so
		// they only display values the document sets.
		addFacetText(Fld_RcptYear,ds("IDE").de("YEA"),"N4");
        addFacetText(Fld_RcptSer,ds("IDE").de("SER"),"UN1");
        addFacetText(Fld_RcptNber,ds("IDE").de("NBR"),"N7");
        addFacetDate(Fld_RcptDate,de("DAT"),"Date");
        addFacetNumeric(Fld_AmtPaid,ds("AMT").de("TOT"),"NMU");

        
// **************************************************************************************************************
        
        // DECLARATIONS
        String bySadReferenceStr = GlobalConfigUtilities.getProperty("Client.AW.DecStd.TaricSup");
        // A missing property is treated as "". The comparison is case-insensitive, as in
        // initVisualControls, so the labels and column headers agree.
        if (bySadReferenceStr != null)
            bySadReferenceStr = bySadReferenceStr.trim();
        else
        	bySadReferenceStr = "";
        boolean isPayByReg = "Y".equalsIgnoreCase(bySadReferenceStr);
        
		// One declaration is typed under TMP.SAD. The table below shows the SAD sub data set,
		// whose column paths (DEC.YEA, ASS.NBR and so on) mirror these TMP paths.
		addFacetText(Fld_DeclarantYear, ds("TMP").ds("SAD").ds("DEC").de("YEA"), "N4");
		addFacetText(Fld_DeclarantReference, ds("TMP").ds("SAD").ds("DEC").de("REF"), "AN17[-/]");
		addFacetHistorize(Fcx_SadCuoCod, ds("TMP").ds("SAD").ds("CUO").de("COD"),
				doc.htModel("UN_CUO_TAB", 0),"CUO_CODNAM");
        addFacetText(Fld_Year,ds("TMP").ds("SAD").ds("ASS").de("YEA"),"N4");
        addFacetText(Fld_Serial,ds("TMP").ds("SAD").ds("ASS").de("SER"),"UN1");
        addFacetText(Fld_Number,ds("TMP").ds("SAD").ds("ASS").de("NBR"),"N9");
        addFacetText(Fld_Model,ds("TMP").ds("SAD").de("MOD"),"UN4");
        addFacetNumeric(Fld_Amount,ds("TMP").ds("SAD").de("AMT"),"NMU");
        // add declaration
        addFacetButton(sadAddButton,"New",1524);

        // Only the three reference headers change with isPayByReg.
        String[] columnNames_SAD= 
            {
                lng("Dec. Year"),
				lng("Dec. Number"), 
				lng("Office"), 
				isPayByReg ? lng("Reg. Year")   : lng("Ass. Year") ,
        		isPayByReg ? lng("Reg. Serial") : lng("Ass. Serial"),
            	isPayByReg ? lng("Reg. Number") : lng("Ass. Number"),
            	lng("Model"), 
            	lng("Assessed Amount")
            };
        		
        // Parallel to the headers and the facets: index i of each array describes column i, so all
        // three must keep eight entries in the same order. The data paths stay ASS.* in both
        // modes, so only the wording changes.
        String[] dataNames_SAD= 
        {
			"DEC.YEA",
        	"DEC.REF",
			"CUO.COD",
            "ASS.YEA",
            "ASS.SER",
            "ASS.NBR",
            "MOD",
            "AMT"
        };
            
        // The last column uses a BigDecimal facet for the amount; the other seven are text facets.
        VisualFacet<?>[] visualFacet_SAD = 
        {
			new VisualFacetJTextField(ds("SAD"),new JTextField()),
			new VisualFacetJTextField(ds("SAD"),new JTextField()),
			new VisualFacetJTextField(ds("SAD"),new JTextField()),
            new VisualFacetJTextField(ds("SAD"),new JTextField()),
            new VisualFacetJTextField(ds("SAD"),new JTextField()),
            new VisualFacetJTextField(ds("SAD"),new JTextField()),
            new VisualFacetJTextField(ds("SAD"),new JTextField()),
            new VisualFacetBigDecimal(ds("SAD"),new JTextField())
        };
        
		// Key 7 is the zero-based index of the Assessed Amount column (AMT), which gets the NMU
		// numeric format.
		Map<Integer, String> numericFormats = new HashMap<Integer, String>();
		numericFormats.put(7, "NMU");
        addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("SAD", ds("SAD")),getSadTable(),
			    columnNames_SAD, dataNames_SAD, visualFacet_SAD, false, false, numericFormats));        

        // Eight widths, one per column, totalling 840 pixels inside the 850-pixel pane.
        getSadTable().customizeTable(new int[] {90,160,50,80,90,90,80,200},null);

        addFacetNumeric(Fld_TotalDec,ds("AMT").de("SAD"),"NMU");

// **************************************************************************************************************
        
        // TRANSACTIONS = OTHER DUTY, FEES AND TAXES
		addFacetHistorize(Fld_TaxCode, ds("TMP").ds("OTH").de("COD"),
				doc.htModel("UN_ATI_TAB", 0), "ATI_CODNAM");
        addFacetText(Fld_TaxName,ds("TMP").ds("OTH").de("NAM"),"AN17");
        addFacetText(Fld_TaxReference,ds("TMP").ds("OTH").de("REF"),"X35");
        addFacetNumeric(Fld_TaxAmount,ds("TMP").ds("OTH").de("AMT"),"NMU");
        // add transaction
        addFacetButton(othAddButton,"New",
        					1526);
        
        // The other-payments table follows the declaration pattern: entry fields under TMP.OTH,
        // listed rows in the OTH sub data set, and headers, data names and facets kept parallel.
        String[] columnNames_OTH= 
        {
			lng("Code"),
			lng("Description"), 
        	lng("Reference"),
        	lng("Amount")
        };
            
        String[] dataNames_OTH= 
        {
			"COD",
			"NAM",
            "REF",
            "AMT"
        };

        VisualFacet<?>[] visualFacet_OTH = 
        {
			new VisualFacetJTextField(ds("OTH"),new JTextField()),
			new VisualFacetJTextField(ds("OTH"),new JTextField()),
            new VisualFacetJTextField(ds("OTH"),new JTextField()),
            new VisualFacetBigDecimal(ds("OTH"),new JTextField())
        };
        numericFormats = new HashMap<Integer, String>();
        // Index 3 is AMT, the fourth and last column.
        numericFormats.put(3, "NMU");
        addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("OTH", ds("OTH")),getOthTable(),
			    columnNames_OTH, dataNames_OTH, visualFacet_OTH, false, false, numericFormats));         

        // Widths sum to 850, the full pane width.
        getOthTable().customizeTable(new int[] {100,250,350,150},null);

        addFacetNumeric(Fld_TotTax,ds("AMT").de("OTH"),"NMU");        
        
// **************************************************************************************************************
        
        // MOP
        addFacetHistorize(Fld_MopCode, ds("TMP").ds("MOP").de("COD"),
				doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
        addFacetText(Fld_MopName,ds("TMP").ds("MOP").de("NAM"),"AN17");
        addFacetText(Fld_MopReference,ds("TMP").ds("MOP").de("REF"),"AN17");
        addFacetHistorize(Fld_MopBank, ds("TMP").ds("MOP").de("BNK"),doc.htModel("UN_BNK_TAB", 0),"BNK_CODNAM");
        addFacetNumeric(Fld_MopAmount,ds("TMP").ds("MOP").de("AMT"),"NMU");
        // add means of payment
        addFacetButton(mopAddButton,"New", 1529);
        
        String[] columnNames_MOP= 
        {
			lng("Code"),
			lng("Description"), 
        	lng("Reference"),
        	lng("Bank Code"),
        	lng("Amount")
        };
            
        String[] dataNames_MOP= 
        {
			"COD",
			"NAM",
            "REF",
			"BNK",
            "TEN"
        };
        
        // The local variable gets a new array instead of the old one being refilled; the OTH table
        // keeps the array it was already given, so this leaves it untouched.
        visualFacet_OTH = new VisualFacet<?>[]
        {
			new VisualFacetJTextField(ds("MOP"),new JTextField()),
			new VisualFacetJTextField(ds("MOP"),new JTextField()),
            new VisualFacetJTextField(ds("MOP"),new JTextField()),
            new VisualFacetJTextField(ds("MOP"),new JTextField()),
            new VisualFacetBigDecimal(ds("MOP"),new JTextField())
        };
            
        numericFormats = new HashMap<Integer, String>();
        // Index 4 is TEN, the last of the five columns.
        numericFormats.put(4, "NMU");
        addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("MOP", ds("MOP")),getMopTable(),
			    columnNames_MOP, dataNames_MOP, visualFacet_OTH, false, false, numericFormats));         
 
        // Widths sum to 850, the full pane width.
        getMopTable().customizeTable(new int[] {100,200,300,100,150},null);

        addFacetNumeric(Fld_CshTenMop,ds("AMT").de("TEN"),"NMU");
        addFacetNumeric(Fld_CshChgMop,ds("AMT").de("CHG"),"NMU");
        addFacetNumeric(Fld_TotAmtMop,ds("AMT").de("MOP"),"NMU");
        
// **************************************************************************************************************

		addFacetHistorize(Fld_FCYCurCode, ds("FCY").ds("CUR").de("COD"),doc.htModel("UN_CUR_TAB", 0),"CUR_CODNAM");
        addFacetText(Fld_FCYCurName,ds("FCY").ds("CUR").de("NAM"),"X35");
        // The rate is shown as a label, matching the untitled field placed in initVisualControls.
        addFacetLabel(Fld_FCYCurRate,ds("FCY").ds("CUR").de("RAT"));
        addFacetNumeric(Fld_FCYAmt,ds("FCY").ds("CUR").de("AMT"),"FMU");

// **************************************************************************************************************
		initTaxTableFacets();
// **************************************************************************************************************
    }

    /**
     * Disables the fields the user only reads, such as names, totals and receipt data, and for a
     * "New" operation attaches delete menus to the three entry tables.
     */
    public void initRules() {
    	
	    Fld_Name.setEnabled(false);
		Ftx_Add.setEnabled(false);
		Fld_Model.setEnabled(false);
        Fld_Amount.setEnabled(false);
        Fld_DeclarantYear.setEnabled(false);
        Fld_DeclarantReference.setEnabled(false);
		// The declaration's office can be chosen only when this property is "Y" in any case;
		// otherwise the field is disabled.
		Fcx_SadCuoCod.setEnabled("Y".equalsIgnoreCase(
				GlobalConfigUtilities.getProperty("Client.asyacc.paymentInAnyCUO")));
	    Fld_TotalDec.setEnabled(false);
	    Fld_TotTax.setEnabled(false);
	    Fld_TotAmtMop.setEnabled(false);
	    Fld_RcptYear.setEnabled(false);
    	Fld_RcptSer.setEnabled(false);
	    Fld_RcptNber.setEnabled(false);
	    Fld_RcptDate.setEnabled(false);
	    Fld_AmtPaid.setEnabled(false);
	    Fld_CustOffNam.setEnabled(false);
	    Fld_TaxName.setEnabled(false);
	    Fld_MopName.setEnabled(false);
	    Fld_FCYCurName.setEnabled(false);
	    Fld_FCYAmt.setEnabled(false);
	    Fld_CshTenMop.setEnabled(false);
	    Fld_CshChgMop.setEnabled(false);
//****************************************************************** 
	    AbstractOperation startedOperation = getDocument().getStartedOperation();

	    // Delete menus are wired only when the started operation is named "New"; with any other
	    // operation, or none, the tables get no popup.
	    if (startedOperation != null
	            && "New".equals(startedOperation.getName())) {

	        // One adapter serves all three tables and tells them apart by identity against the
	        // getters' cached instances.
	        MouseAdapter adapter = new MouseAdapter()
	        {
	            // All three mouse events go to showMenu because the popup trigger event differs by
	            // platform; showMenu keeps only the trigger via isPopupTrigger.
	            public void mouseClicked(MouseEvent e) {showMenu(e);}
	            public void mousePressed(MouseEvent e) {showMenu(e);}
	            public void mouseReleased(MouseEvent e) {showMenu(e);}
	            // delete row of the declaration, transaction or means of payment table
	            private void showMenu(MouseEvent e) 
				{
	                // A disabled table gets no menu.
	                if (e.isPopupTrigger() && e.getComponent().isEnabled()) 
					{
	                    Component table = e.getComponent();
	                    // Each table has its own delete event: 1525 for declarations, 1527 for
	                    // other payments, 1530 for means of payment. The row passed is the one
	                    // selected when the menu opens, or -1 if none.
	                    if (getSadTable() == table) 
	                        showPopupMenu(1525,e,getSadTable().getSelectedRow());
	                     else if (getOthTable() == table) 
		                   showPopupMenu(1527,e, getOthTable().getSelectedRow());
		                 else if (getMopTable() == table) 
		                   	    showPopupMenu(1530,e, getMopTable().getSelectedRow());
	                }
	            }
	        };
	        
	        getSadTable().addMouseListener(adapter);
	        getOthTable().addMouseListener(adapter);
	        getMopTable().addMouseListener(adapter);
	    }    	

    }   
    
	/**
	 * Looks the text up in the un.asyacc message set. It is static so field initializers such as
	 * columnNames can call it.
	 */
	private static String lng(String s)  {return IntlObj.createMessage("un.asyacc",s);}
    
    /**
     * The last field given focus through either overload. elfFocusRequest(ElfField) compares it
     * with the new target to decide whether to skip a section.
     */
    private ElfField fld_old = null;
	/**
	 * Redirects focus when the user leaves a section's key field empty. An empty Fld_Serial or
	 * Fld_Number heading to the declaration add button jumps to Fld_TaxCode. An empty Fld_TaxCode
	 * heading to Fld_TaxReference jumps to Fld_MopCode. Tabbing past a blank assessment number
	 * therefore skips adding a declaration.
	 */
	public void elfFocusRequest(ElfField f) {
		if (fld_old != null) {
			ElfFacet v = fld_old.getFacetObj();
			// The redirect applies only if the field being left has a facet with a data field
			// whose string value is exactly empty.
			if ((v != null) && (v.getDataField() != null) && ("".equals(v.getDataField().getString("")))) {
				if (fld_old.equals(Fld_Serial) && f.equals(sadAddButton))
					f = Fld_TaxCode;
				else if (fld_old.equals(Fld_Number) && f.equals(sadAddButton))
					f = Fld_TaxCode;
				else if (fld_old.equals(Fld_TaxCode) && f.equals(Fld_TaxReference))
					f = Fld_MopCode;
			}
		}
		// Stores the target after any redirect, so the next request is compared with where focus
		// really went.
		fld_old = f;
		super.elfFocusRequest(f);
	}
	/**
	 * This overload only records the field and hands it on unchanged; no redirect is applied here.
	 */
	public synchronized void elfFocusRequest(ElfField field, boolean mouseAction) {
		fld_old = field;
		super.elfFocusRequest(field, mouseAction);
	}   
    
	/**
	 * Binds the summary table to the TAX sub data set with columns COD, NAM and AMT; AMT (index 2)
	 * gets NMU formatting. Auto-resize is turned off so the fixed widths in table_columnsTax hold
	 * instead of being stretched to the pane.
	 */
	public void initTaxTableFacets() 
	{    	
		D_cashDeclIn doc = (D_cashDeclIn) getDocument();
	    // The facets use the document's own TAX data set cast to SubDataSet; the cast throws if
	    // ds("TAX") is any other type.
	    SubDataSet decl = (SubDataSet) doc.ds("TAX");

			DataField d = new DataField("TAX", ds("TAX"));
			tableTax.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			tableTax.setAutoscrolls(true);
			Object[] dataNames = {"COD", "NAM", "AMT"};
			VisualFacet<?>[] visualFacet = {
					new VisualFacetJTextField(decl, new JTextField()),
			        new VisualFacetJTextField(decl, new JTextField()),
			        new VisualFacetBigDecimal(decl, new JTextField())
			};
			Map<Integer, String> numericFormats = new HashMap<Integer, String>();
			numericFormats.put(2, "NMU");
		addVisualFacet(new VisualFacetJTableSDSImpl((Data) d, (JTable) tableTax, columnNames, dataNames, visualFacet, false, false, numericFormats));
		tableTax.customizeTable(table_columnsTax, table_alignTax);
	}

	/**
	 * Creates the table and its scroll pane once, adding the pane at the bottom of the form; later
	 * calls return the same table without adding it again.
	 */
	public KTable getTableTax() 
    {  	
       if (tableTax == null) 
       {  
          tableTax = new KTable(getDefaultJLabelFont(),20, false);
          spTax = new JScrollPane(tableTax);
      	  spTax.getViewport().setOpaque(false);
      	  spTax.setOpaque(false);
		  add(20,1220,885,200, spTax);
       }	
	   
	   return(tableTax);
    } 
	
    /**
     * Builds a one-item popup at the click point. Choosing Delete fires a KernelEvent to the
     * document carrying the row index under the given event id. selectedRow is captured when the
     * menu opens, so changing the selection afterwards does not change the row sent.
     */
    private void showPopupMenu(final int middleEvent, MouseEvent e,final int selectedRow) 
  	{
		  JPopupMenu popup = new JPopupMenu();;  
	      JMenuItem delete = new JMenuItem(lng("Delete"),IconResourcer.getIcon("img/Delete_Operation.gif"));
	      delete.addActionListener(new ActionListener() 
		   {
            public void actionPerformed(ActionEvent e) {
		        Document doc = getDocument();
		        // -1 means no row was selected, and then nothing is fired.
		        if (selectedRow != -1)
		        doc.fire(new KernelEvent(Integer.valueOf(selectedRow), middleEvent));
		    }});
		  popup.add(delete);
		  // Follows the default locale's orientation, so the menu is laid out right-to-left for
		  // such locales.
		  popup.applyComponentOrientation(ComponentOrientation.getOrientation(
		          JComponent.getDefaultLocale()));
		  popup.show(e.getComponent(),e.getX(),e.getY());
    }

	/**
	 * Created once and cached. showMenu compares tables by identity, which works only because
	 * every caller gets this one instance.
	 */
	public KTable getSadTable()
	{
	   if (sadTable == null)
	   { 
	   	sadTable = new KTable(getDefaultJLabelFont(),20,false);
	   }
	    
	   return (sadTable);
	}

    /**
     * Same lazy, cached pattern as getSadTable, for the other duties and taxes table.
     */
    public KTable getOthTable()
	{
	   if (othTable == null)
	   { 
	   	othTable = new KTable(getDefaultJLabelFont(),20,false);
	   }
	    
	   return (othTable);
	}

    /**
     * Same lazy, cached pattern as getSadTable, for the means of payment table.
     */
    public KTable getMopTable()
	{
	   if (mopTable == null)
	   { 
	   	mopTable = new KTable(getDefaultJLabelFont(),20,false);
	   }
	    
	   return (mopTable);
	}
    
    /**
     * Takes an add-button event id and moves focus to the first field of that section's next row:
     * 1524 to the assessment or registration number, 1526 to the tax code, 1529 to the payment
     * code; any other id does nothing.
     */
    public void jumpFocusOn(int id)
    {	
    	switch (id)
    	{
    		case 1524: elfFocusRequest(Fld_Number); break;
    		case 1526: elfFocusRequest(Fld_TaxCode); break; 
    		case 1529: elfFocusRequest(Fld_MopCode); 
    	}
    }
}
