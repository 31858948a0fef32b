/*
 * Builds the parameter page for the cash daybook summary report and binds its controls to the
 * report document. One group holds three mutually exclusive radio buttons for the report option. A
 * second group holds the customs office code, a read-only office name and the daybook date. When
 * the office code is enabled and the document has a transaction, the page asks the middle tier
 * (event 3054) for the user's authorized offices and narrows the office lookups to that list.
 * Otherwise it uses the unrestricted office table lookup.
 */
package un.accounts.printouts.CashDayBook.client;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJRadioButton;

import un.accounts.printouts.CashDayBook.C_CashDayBook;
import un.accounts.printouts.CashDayBook.D_CashDayBook;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

/**
 * Page with the options and parameters of the cash daybook summary report.
 */

public class VP_CashDayBook extends AWVisualTemplate implements C_CashDayBook {

	private static final long serialVersionUID = 1L;

	/**
	 * Editable fields come from the shared elfFieldPool and are transient, so they are not
	 * serialized with the page.
	 */
	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
	private transient ElfField Fld_DayBookDate = elfFieldPool.getElfField();

	/**
	 * Each radio button is later bound to its own element under NBR in initFacets.
	 */
	private transient JRadioButton Fld_FlgBud = new JRadioButton();
	private transient JRadioButton Fld_FlgTyp = new JRadioButton();
	private transient JRadioButton Fld_FlgMea = new JRadioButton();
	/**
	 * Holds the three radio buttons so that only one report option can be selected at a time.
	 */
	private transient ButtonGroup buttonGroup = new ButtonGroup();

	/**
	 * Constructor for the VP_CashDayBook object
	     */
	public VP_CashDayBook() {
        //Call Super
        super("asyacc", 760, 190);

        //Initialize international labels.
        initVisualControlsI18n();
    }

	/**
	     * Initialze visual components on panel.
	     */
	public void initVisualControls() {
        // Initialize Main title
        addTitleStripeAndFlag(0, 0, 760, 25, lng("Daybook Summary"));

        // *****  Panel 1 ******
        //add Panel Border
        addTitledBorder(10, 60, 250, 130, lng("Report Options"));

		// Places each radio button inside the "Report Options" border with its localized label.
		add(20, 90, 220, 20, Fld_FlgTyp, lng("Type of Operation"));
		add(20, 120, 220, 20, Fld_FlgMea, lng("Means of Payment"));
		add(20, 150, 220, 20, Fld_FlgBud, lng("Budget Account"));

		// Grouping makes the buttons exclusive; for example, selecting Means of Payment clears
		// Type of Operation.
		buttonGroup.add(Fld_FlgTyp);
		buttonGroup.add(Fld_FlgMea);
		buttonGroup.add(Fld_FlgBud);

		// *****  Panel 2 ******
		//add Panel Border
		addTitledBorder(280, 60, 480, 130, lng("Report Parameters"));

        // Section captions: office code and name share the row at y 110, below "Customs Office",
        // and the date sits at y 160, below "Date of Daybook".
        add(290, 90, 134, 20, lng("Customs Office"));
        add(290, 140, 200, 20, lng("Date of Daybook"));

        add(290, 110, 70, 20, Fcx_CustOffCod, lng("Office Code"));
        add(370, 110, 340, 20, Fld_CustOffNam, lng("Office Name"));
		add(290, 160, 110, 20, Fld_DayBookDate, lng("Daybook Date"));

	}

	/**
	     * Initialze visual components facets.
	     */
	public void initFacets() {
		// The page's document must be a D_CashDayBook; it supplies the transaction, the middle
		// event and the UN_CUO_TAB lookup models.
		D_CashDayBook doc = (D_CashDayBook) getDocument ();

		// Each button has its own NBR element (TYP, MEA, BUD), so the chosen option is recorded in
		// whichever element belongs to the selected button.
		addVisualFacet ((VisualFacet)new VisualFacetJRadioButton (ds("NBR").de("TYP"), Fld_FlgTyp));
		addVisualFacet ((VisualFacet)new VisualFacetJRadioButton (ds("NBR").de("MEA"), Fld_FlgMea));
		addVisualFacet ((VisualFacet)new VisualFacetJRadioButton (ds("NBR").de("BUD"), Fld_FlgBud));

        // get authorized custom offices for current user from middle

        String[] value = null;
        // Holds the authorized office IDs for the restricted lookup models; it stays empty unless
        // the middle tier returns a non-empty list.
        Data data = new Data();

        // handel restricted lookup
        if (ds("CUO").de("COD").isEnabled() && (doc.getTransaction() != null)) {
            //Prepare event to send.
            TransactionEvent te = getDocument().applyMiddleEvent (
                3054, new DataSet());

            //Get results from TransactionEvent.
            DataSet result = te.getResult();

            //Test if response not null.
            if (result != null) {
                // comma sepreated list of custom offices ID
                String usrAuthorizedCuos
                    = result.de("User authorized customs offices").getString("").trim();

                // split
                if( !usrAuthorizedCuos.equals("") ){
                    // The split is on commas with no trimming of each entry; for example, "A1,B2"
                    // gives ["A1","B2"], but "A1, B2" keeps " B2" with its leading space.
                    value = usrAuthorizedCuos.split(",");
                }

                // store in Data type to use with Restricted Lookup
                if( value!=null && value.length > 0 )
                    data.tryToSetContent(value);
            }
        }

        // handle customs offices
        if (ds("CUO").de("COD").isEnabled() && value != null) {

            // The restricted code lookup takes column 0 of UN_CUO_TAB and keys its selection on
            // CUO_COD, limited to the IDs in data.
            addFacetHistorizeRestrictedMultipleData(
                Fcx_CustOffCod
                , ds("CUO").de("COD")
                , RestrictComboBoxModelMultipleDataFactory.getComponent(data
                    , doc.htModel("UN_CUO_TAB", 0)
                    , FormatDictionary.getInstance()
                        .getLookupFormat("CUO_COD * 75; CUO_NAM 300")
                    , "CUO_COD"
                )
                , "CUO_COD * 75; CUO_NAM 300", null
            );

            // The restricted name lookup takes column 3 of the same table and keys on CUO_NAM,
            // with the same authorized ID list as the code lookup.
            addFacetHistorizeRestrictedMultipleData(
                Fld_CustOffNam
                , ds("CUO").de("NAM")
                , RestrictComboBoxModelMultipleDataFactory.getComponent(data
                    , doc.htModel("UN_CUO_TAB", 3)
                    , FormatDictionary.getInstance()
                        .getLookupFormat("CUO_COD  75; CUO_NAM * 300")
                    , "CUO_NAM"
                )
                , "CUO_COD 75; CUO_NAM * 300", null
            );

        }else {
            //Add historized Lookup Tab for 'Customs Office Code'.
            addFacetHistorize(
                Fcx_CustOffCod, ds("CUO").de("COD"), 
				doc.htModel("UN_CUO_TAB", 0),
                "CUO_CODNAM"
            );
			//Add text facet for 'Customs Name'.
            addFacetText(Fld_CustOffNam, ds("CUO").de("NAM"), "UN35");
        }

        // Binds the daybook date field to the DAT element using the "Date" format.
        addFacetDate (Fld_DayBookDate, de("DAT"), "Date");
    }

	/**
	     * Initialize logical rules applied on panel components.
	     */
	public void initRules() {
        // Set Customs Name to be nom editable field
        Fld_CustOffNam.setEnabled(false);
	}

    /**
     * Looks up the localized text for a key in the "un.asyacc" message set.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }
}
