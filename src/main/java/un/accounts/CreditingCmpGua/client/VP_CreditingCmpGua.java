/*
 * Builds the single page of the crediting form: initVisualControls lays out labels and fields at
 * fixed pixel positions, initFacets binds each field to a data element of the document with a
 * display format, and initRules disables the fields whose values the document rules fill in. The
 * customs office fields are bound one of two ways: when the office code is editable and a
 * transaction is open, server event 3054 returns the user's authorised offices, and the code and
 * name combos are restricted to that list; otherwise they offer the whole office table.
 */
package un.accounts.CreditingCmpGua.client;

import so.i18n.IntlObj;
import so.kernel.client.FormatDictionary;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.CreditingCmpGua.C_CreditingCmpGua;
import un.accounts.CreditingCmpGua.D_CreditingCmpGua;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;

/**
 * VP_CreditingCmpGua is the client's visual page class for Crediting Company Guarantee Accounts.
 */
public class VP_CreditingCmpGua extends AWVisualTemplate implements C_CreditingCmpGua {

    // visual components for the screen
    private transient ElfField Fld_GuaCod = elfFieldPool.getElfField();
    /**
     * Every field is taken from the shared field pool, laid out once in initVisualControls and
     * bound once in initFacets.
     */
    private transient ElfField Fld_HolCod = elfFieldPool.getElfField();
    private transient ElfField Fld_HolName = elfFieldPool.getElfField();
    private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
    private transient ElfField Fcx_SadCuoCod = elfFieldPool.getElfField();
    private transient ElfField Fld_SadYear = elfFieldPool.getElfField();
    private transient ElfField Fld_SadSer = elfFieldPool.getElfField();
    private transient ElfField Fld_SadNum = elfFieldPool.getElfField();
    private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
    private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
    private transient ElfField Fld_CurAmt = elfFieldPool.getElfField();
    private transient ElfField Fld_AdtAmt = elfFieldPool.getElfField();
    private transient ElfField Fld_PreBal = elfFieldPool.getElfField();
    private transient ElfField Fld_CurBal = elfFieldPool.getElfField();

    /**
     * Constructor method for VP_CreditingCmpGua, no arguments.
     */
    public VP_CreditingCmpGua() {
        // Every border, label and field placed below fits inside 950 by 400; the widest reaches x
        // 950 and the lowest border ends at y 390.
        super("asyacc", 950, 400);
        initVisualControlsI18n();
    }
    /**
     * Initialise the visual controls on the page.
     */
    public void initVisualControls() {

        // GUARANTEE
        addTitleStripeAndFlag (0,0,950,25,lng("Crediting Company Guarantee Account"));

        // This untitled border spans x 470 to 915 and y 55 to 260, enclosing the customs office
        // and guarantee amount fields placed at x 480 and beyond.
        addTitledBorder(470,55,445,205, "");
        add(20,60,150,24,lng("Account Reference"));
        add(240,60,150,24,lng("Company"));
        add(20,115,150,24,lng("Name and Address"));
        add(20,255,250,24,lng("SAD registration reference"));
        add(480,60,150,24,lng("Customs Office"));
        add(480,140,240,24,lng("Maximum authorised guarantee"));
        add(480,200,150,24,lng("Additional amount"));

        // BALANCE
        add(20,350,150,24,lng("Previous Balance"));
        add(529,350,150,24,lng("Current  Balance"));

        // VALUES
        add(20,90,150,20,Fld_GuaCod, lng("Guarantee Account Code"));
        add(240,90,150,20,Fld_HolCod, lng("Company Code"));
        add(20,140,375,20,Fld_HolName, lng("Company Name"));
        add(20,170,375,75,Ftx_HolAdd, lng("Company Address"));
        add(20,285,80,20,Fcx_SadCuoCod, lng("SAD registration customs office code"));
        add(110,285,80,20,Fld_SadYear, lng("SAD registration year"));
        add(200,285,35,20,Fld_SadSer, lng("SAD registration serial"));
        add(245,285,150,20,Fld_SadNum, lng("SAD registration number"));
        add(480,90,60,20,Fcx_CustOffCod,lng("Customs Office Code"));
        add(560,90,340,20,Fld_CustOffNam,lng("Customs Office Name"));
        add(480,170,200,20,Fld_CurAmt,lng("Current Guarantee Amount"));
        add(480,230,200,20,Fld_AdtAmt,lng("Additional Guarantee Amount"));

        // BALANCE FIELDS
        addTitledBorder(10,310,905,80,lng("Account Balance"));
        // Both balance fields sit inside the Account Balance border, which spans y 310 to 390.
        add (200,350,200,20,Fld_PreBal, lng ("Previous Balance"));
        add (700,350,200,20,Fld_CurBal, lng ("Current Balance"));
    }
    /**
     * Bind the visual controls to data document
     */
    public void initFacets() {
        // The cast gives access to htModel, which supplies the customs office lookup tables used
        // below.
        D_CreditingCmpGua doc = (D_CreditingCmpGua)getDocument();

        // -------- Guarantee account fields ------- //
        addFacetText(Fld_GuaCod,ds("GUA").de("COD"),"AccHolCod");
        // Company Code and History
        addFacetTextHistory(Fld_HolCod, ds("GUA").de("HOL"),"UX17","history8a");

        addFacetText(Fld_HolName,ds("GUA").de("NAM"),"AN35");
        addFacetMemo(Ftx_HolAdd,ds("GUA").de("ADD"),"X110*3*35");

        // -------- Identification fields ------- //
        String usrAuthorizedCuos[] = null;
    	// Holds the authorised office codes for the restricted combos; it stays empty when no list
    	// is fetched.
    	Data data = new Data();
    	// If the office code is disabled or there is no transaction, no server call is made,
    	// usrAuthorizedCuos stays null and the unrestricted bindings are used.
    	if ( ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null ) {
    	    /* Fetches the customs offices the user is authorized for */
    		TransactionEvent te = getDocument().applyMiddleEvent(3054, new DataSet());
    		DataSet result = te.getResult();

    		if (result != null) {
    			// The server returns one comma-separated string, so a value holding two codes
    			// splits into a two-element array; a blank result leaves the array null and the
    			// combos unrestricted.
    			String ua = result.de("User authorized customs offices").getString("").trim();
    			if (!ua.equals(""))
    				usrAuthorizedCuos = ua.split(",");

    			// A string made only of commas splits into an empty array, so the length test
    			// keeps data unset in that case.
    			if (usrAuthorizedCuos != null && usrAuthorizedCuos.length > 0)
    				data.tryToSetContent(usrAuthorizedCuos);
    		}
    	}

        // -------- Identification fields ------- //
        if (ds("IDE").de("COD").isEnabled() && usrAuthorizedCuos != null){
        	// Code and name combos share the same data, so both offer the same offices; column 0
        	// of the office table feeds the codes and column 3 the names.
        	addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod,ds("IDE").de("COD"), RestrictComboBoxModelMultipleDataFactory.getComponent(data, doc.htModel("UN_CUO_TAB",0),FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"),"CUO_COD"), "CUO_CODNAM", null);
        	addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam,ds("IDE").de("NAM"), RestrictComboBoxModelMultipleDataFactory.getComponent(data, doc.htModel("UN_CUO_TAB",3),FormatDictionary.getInstance().getLookupFormat("CUO_NAM"),"CUO_NAM"), "CUO_NAM", null);

        } else {
        	// Without an authorised list the code combo looks up the whole office table and the
        	// name is a plain text field.
        	addFacetHistorize(Fcx_CustOffCod,ds("IDE").de("COD"), doc.htModel("UN_CUO_TAB",0), "CUO_CODNAM");
        	addFacetText(Fld_CustOffNam,ds("IDE").de("NAM"),"UN35");
        }

        // -------- Sad registration fields ------- //
        addFacetHistorize(Fcx_SadCuoCod,ds("SAD").ds("REG").ds("CUO").de("COD"), doc.htModel("UN_CUO_TAB",0), "CUO_CODNAM");
        // The SAD registration office uses the full office table, whatever the user's
        // authorisations.
        addFacetNumeric(Fld_SadYear,ds("SAD").ds("REG").de("YER"),"INT");
        addFacetText(Fld_SadSer,ds("SAD").ds("REG").de("SER"),"UN1");
        addFacetNumeric(Fld_SadNum,ds("SAD").ds("REG").de("NBR"),"INT");

        // -------- Guarantee fields ------- //
        addFacetNumeric(Fld_CurAmt,ds("AMT").de("PRE"),"NMU");
        addFacetNumeric(Fld_AdtAmt,ds("AMT").de("ADT"),"NMU");

        // ----- BALANCE FACETS ---- //
        addFacetNumeric (Fld_PreBal,ds("BAL").de("PRE"),"NMU");
        addFacetNumeric (Fld_CurBal,ds("BAL").de("CUR"),"NMU");
    }

    /**
     * Set the protection and/or preinitialization rules to mark the visual controls that appear in the page.
     */
    public void initRules() {
        // Holder code, name, address, current guarantee amount and previous balance are written by
        // the company and account code rules on the document, so the user cannot edit them; the
        // account code, office code, SAD reference and additional amount stay editable.
        Fld_HolCod.setEnabled(false);
        Fld_HolName.setEnabled(false);
        Ftx_HolAdd.setEnabled(false);
        Fld_CustOffNam.setEnabled(false);
        Fld_CurAmt.setEnabled(false);
        Fld_PreBal.setEnabled(false);
        Fld_CurBal.setEnabled(false);
    }

    /**
     * A wrapper to instantiate an I18N object, to provide access to language resources.
     * @return msg_lng the string representing a language resource.
     * @param property the string containing the message to process.
     */
    private static String lng (String property) {
            // Looks up the given text as a key in the un.asyacc resources, as the other classes of
            // this document do.
            return IntlObj.createMessage("un.asyacc",property);

    }

}
