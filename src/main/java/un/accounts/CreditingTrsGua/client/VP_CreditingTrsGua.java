/*
 * Builds the data-entry panel for crediting a transit guarantee account on a fixed 920 by 460
 * canvas. It binds principal, customs office, T1 registration reference, amount and balance fields
 * to elements of the document's data tree, then locks the display-only fields. For the main
 * customs office, initFacets sends middle event 3054 to the document's transaction. When the
 * answer lists offices, the code and name combos only offer those offices. The T1 registration
 * office is always bound to the full office table.
 */
package un.accounts.CreditingTrsGua.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.CreditingTrsGua.C_CreditingTrsGua;
import un.accounts.CreditingTrsGua.D_CreditingTrsGua;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

public class VP_CreditingTrsGua extends AWVisualTemplate implements C_CreditingTrsGua {
    private static final long serialVersionUID = 1L;
    
    private transient ElfField Fld_GuaCod = elfFieldPool.getElfField();
    private transient ElfField Fld_HolCod = elfFieldPool.getElfField();
    private transient ElfField Fld_HolName = elfFieldPool.getElfField();
    private transient ElfField Ftx_HolAdd  = elfFieldPool.getElfField();
    private transient ElfField Fcx_T1CuoCod = elfFieldPool.getElfField();
    private transient ElfField Fld_T1Year = elfFieldPool.getElfField();
    private transient ElfField Fld_T1Ser = elfFieldPool.getElfField();
    private transient ElfField Fld_T1Num = elfFieldPool.getElfField();
    private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
    private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
    private transient ElfField Fld_CurAmt  = elfFieldPool.getElfField();
    private transient ElfField Fld_AdtAmt  = elfFieldPool.getElfField();
    private transient ElfField Fld_PreBal  = elfFieldPool.getElfField();
    private transient ElfField Fld_CurBal  = elfFieldPool.getElfField();

    public VP_CreditingTrsGua() {
        // The height of 460 matches the layout: the Account Balance border starts at y 380 and is
        // 80 high.
        super("asyacc", 920, 460);
        initVisualControlsI18n();
    }

    public void initVisualControls() {
        addTitleStripeAndFlag(0, 0, 920, 25, lng("Crediting Transit Guarantee Account"));
        addTitledBorder(470, 55, 445, 205 , "");
        
        add(20, 80, 150, 20, lng("Account Reference"));
        add(240, 80, 150, 20, lng("Principal"));
        add(20, 130, 150, 20, lng("Name and Address"));
        
        add(480, 80, 150, 20, lng("Customs Office"));
        add(480, 130, 240, 20, lng("Maximum Authorised Guarantee"));
        add(480, 180, 150, 20, lng("Additional Amount"));
        
        // The T1 border covers y 290 to 350, which moves the balance section down 90 pixels to
        // make room for the registration row.
        addTitledBorder(10, 290, 905, 60 , lng("T1 Registration Reference"));
        addTitledBorder(10, 380, 905, 80 , lng("Account Balance"));
        add(20, 410, 200, 20, lng("Previous Balance"));
        add(480, 410, 200, 20, lng("Current Balance"));
        
        add(20, 100, 155, 20, Fld_GuaCod, lng("Guarantee Account Code"));
        add(240, 100, 155, 20, Fld_HolCod, lng("Principal Code"));
        add(20, 150, 375, 20, Fld_HolName, lng("Principal Name"));
        add(20, 170, 375, 75, Ftx_HolAdd,  lng("Principal Address"));
        
        add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
        add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));

        // The four T1 parts share row y 320 and are placed left to right: office code, year,
        // series and number.
        add(20, 320, 80, 20, Fcx_T1CuoCod, lng("T1 Registration Custom Office Code"));
        add(110, 320, 80, 20, Fld_T1Year, lng("T1 Registration Year"));
        add(200, 320, 35, 20, Fld_T1Ser, lng("T1 Registration Series"));
        add(245, 320, 150, 20, Fld_T1Num, lng("T1 Registration Number"));
        
        add(480, 150, 200, 20, Fld_CurAmt, lng("Current Guarantee Amount"));
        add(480, 200, 200, 20, Fld_AdtAmt, lng("Additional Guarantee Amount"));
        
        add(20, 430, 200, 20, Fld_PreBal, lng("Previous Balance"));
        add(480, 430, 200, 20, Fld_CurBal, lng("Current Balance"));
    }
    
    public void initFacets() {
    	D_CreditingTrsGua doc = (D_CreditingTrsGua)getDocument();
        addFacetText(Fld_GuaCod, ds("GUA").de("COD"),
            "AccHolCod");
        addFacetTextHistory(Fld_HolCod, ds("GUA").de("HOL"),
            "UX17", "history8a");
        addFacetText(Fld_HolName, ds("GUA").de("NAM"),
            "AN35");
        addFacetMemo(Ftx_HolAdd, ds("GUA").de("ADD"),
            "X110*3*35");
        
        // value stays null when the element is disabled, when there is no transaction, when the
        // result is null or when the returned text is blank. Each of these cases leads to the
        // unrestricted else branch.
        String[] value = null;
        Data data = new Data();
        // Restrict the customs office choice to the offices the user is authorized for
        if ( ds("IDE").de("COD").isEnabled() && doc.getTransaction()!=null) {
       		TransactionEvent te = getDocument().applyMiddleEvent(3054, new DataSet());
       		DataSet result = te.getResult();
       		if ( result != null ) {
       			// The comma-separated list is trimmed only at its ends, so " X,Y " gives "X" and
       			// "Y", while "X, Y" gives " Y" with a leading space.
       			String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
       			if ( !usrAuthorizedCuos.equals("") ) value = usrAuthorizedCuos.split(",");
       			// A text of only commas splits to an empty array, so value is non-null but data
       			// gets no content, and the restricted branch still runs.
       			if ( value!=null && value.length>0 ) data.tryToSetContent(value);
       		}
        }
        // Both restricted combos share one data list; the code uses table argument 0 with the
        // CUO_CODNAM format and the name uses argument 3 with CUO_NAM.
        if ( ds("IDE").de("COD").isEnabled() && value!=null ) {
       		addFacetHistorizeRestrictedMultipleData( Fcx_CustOffCod, ds("IDE").de("COD"), 
       										   RestrictComboBoxModelMultipleDataFactory
       										     .getComponent( data, doc.htModel("UN_CUO_TAB", 0),
						            									FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"),
						            									"CUO_COD"
						            								)
       										   , "CUO_CODNAM", null);
        	addFacetHistorizeRestrictedMultipleData( Fld_CustOffNam, ds("IDE").de("NAM"), 
        								RestrictComboBoxModelMultipleDataFactory
        								  .getComponent( data, doc.htModel("UN_CUO_TAB", 3),
        			                			 		 FormatDictionary.getInstance().getLookupFormat("CUO_NAM"),
        			                			 		 "CUO_NAM"
        			     					)
        					          , "CUO_NAM", null);
        } else {
        	// Without a restriction list, the code combo offers the whole office table and the
        	// name is a plain text binding.
        	addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"),
        			doc.htModel("UN_CUO_TAB", 0),
        			"CUO_CODNAM"
        	);
        	addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"),
        			"UN35"
        	);
        }
        
        // The T1 office is bound to the full table regardless of the authorized-office lookup
        // above, so it is never narrowed to the user's offices.
        addFacetHistorize(Fcx_T1CuoCod, ds("T1").ds("REG").ds("CUO").de("COD"),
        		  doc.htModel("UN_CUO_TAB", 0),
        		  "CUO_CODNAM");
	    // The year and number are bound as INT numerics and the series as UN1 text, all under the
	    // T1 REG node.
	    addFacetNumeric(Fld_T1Year, ds("T1").ds("REG").de("YER"),
	    		"INT");
	    addFacetText(Fld_T1Ser, ds("T1").ds("REG").de("SER"),
	    		"UN1");
	    addFacetNumeric(Fld_T1Num, ds("T1").ds("REG").de("NBR"),
	    		"INT");
        
        addFacetNumeric(Fld_CurAmt, ds("AMT").de("PRE"),
            "NMU");
        addFacetNumeric(Fld_AdtAmt, ds("AMT").de("ADT"),
            "NMU");
        addFacetNumeric(Fld_PreBal, ds("BAL").de("PRE"),
            "NMU");
        addFacetNumeric(Fld_CurBal, ds("BAL").de("CUR"),
            "NMU");
    }

    /**
     * The T1 fields, account code, customs office code and additional amount are not disabled
     * here, so these stay as set when the panel is built.
     */
    public void initRules() {
        // BLOCKED
    	Fld_HolCod.setEnabled(false);
    	Fld_HolName.setEnabled(false);
    	Ftx_HolAdd.setEnabled(false);
    	Fld_CustOffNam.setEnabled(false);
    	Fld_CurAmt.setEnabled(false);
    	Fld_PreBal.setEnabled(false);
    	Fld_CurBal.setEnabled(false);
    }
    
    /**
     * Every caption in this panel is passed through here, so all texts come from the "un.asyacc"
     * message bundle.
     */
    private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
