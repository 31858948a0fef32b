/*
 * Builds the edit page for a serial-numbering record. The page is 340 by 290 and holds
 * customs-office code and name combos, the year, the serial character, and the initial and current
 * numbers. initFacets binds each field to a document element. When the site code is editable and a
 * transaction exists, it asks middle event 2085 for a comma-separated list of authorized offices
 * and limits both combos to that list. Otherwise it uses the full UN_CUO_TAB lookup. initRules
 * then disables the name combo.
 */
package un.accounts.serial.numbering.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.serial.numbering.C_Numbering;
import un.accounts.serial.numbering.D_Numbering;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

public class VP_Numbering extends AWVisualTemplate implements C_Numbering {
    private static final long serialVersionUID = 1L;

    /**
     * The pooled fields are transient, so they are left out when the page is serialized.
     */
    transient ElfField Fld_Year = elfFieldPool.getElfField();

    transient ElfField Fcx_SiteCode = elfFieldPool.getElfField();

    transient ElfField Fcx_SiteName = elfFieldPool.getElfField();

    transient ElfField Fld_Serial = elfFieldPool.getElfField();

    transient ElfField Fld_InitialNbr = elfFieldPool.getElfField();

    transient ElfField Fld_CurrentNbr = elfFieldPool.getElfField();

    public VP_Numbering() {
	// Controls are created by the i18n init after the base page is sized, using the "asyacc"
	// resource name.
	super("asyacc", 340, 290);
	initVisualControlsI18n();
    }

    @Override
    public void initVisualControls() {
	// visual controls
	addTitleStripeAndFlag(0, 0, 340, 25, lng("Serial Numbering"));
	// bottom rectangle
	addTitledBorder(10, 60, 330, 230, lng("Serial Configuration"));
	// Each caption sits 20 pixels above its field; for example, the "Customs Office" caption is at
	// y 90 and its combos at y 110.
	add(20, 90, 300, 20,lng("Customs Office"));
	add(20, 140, 150, 20,lng("Year"));
	add(20, 190, 200, 20, lng("Character, Letter or Digit"));
	add(20, 240, 110, 20, lng("Initial Number"));
	add(210, 240, 110, 20, lng("Current Number"));
	// components
	add(20, 110, 70, 20, Fcx_SiteCode, lng("Customs Office, Code"));
	add(100, 110, 220, 20, Fcx_SiteName, lng("Customs Office, Name"));
	add(20, 160, 40, 20, Fld_Year, lng("Year"));
	add(20, 210, 25, 20, Fld_Serial,
		lng("Serial Letter or Digit"));
	add(20, 260, 110, 20, Fld_InitialNbr,
		lng("Serial - Initial Number"));
	add(210, 260, 110, 20, Fld_CurrentNbr,
		lng("Serial - Current Number"));
    }

    @Override
    public void initFacets() {
	D_Numbering reg = (D_Numbering) getDocument();
	// Facet in SiteCode
	String[] value = null;
	// Holds the authorized office codes for the restricted combo models; it stays empty unless a
	// list is received.
	Data data = new Data();

	if (ds("SIT").de("COD").isEnabled() && reg.getTransaction()!=null) {
	    // The request carries an empty DataSet, and the reply is read from the transaction event's
	    // result.
	    TransactionEvent te=getDocument().applyMiddleEvent(2085, new DataSet());
	    DataSet result = te.getResult();
	    if (result!=null) {
		String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
		if (!usrAuthorizedCuos.equals("")) {
		    // Items are split but not trimmed one by one, so "X, Y" gives "X" and " Y".
		    value = usrAuthorizedCuos.split(",");
		}
		// The length test matters because "," passes the empty check yet splits into a zero-length
		// array.
		if (value != null && value.length > 0) {
		    // restrict the choice to the authorized offices
		    data.tryToSetContent(value);
		}
	    }
	}
	// Code - Name (Retrive)
	if (!ds("SIT").de("COD").isEnabled() || value==null) {
	    // shared lookup data
	    addFacetHistorize(Fcx_SiteCode, ds("SIT").de("COD"),
		    reg.htModel("UN_CUO_TAB", 0),
		    "CUO_CODNAM");
	    addFacetHistorize(Fcx_SiteName, ds("SIT").de("NAM"),
		    reg.htModel("UN_CUO_TAB", 3), "CUO_NAM");
	} else {
	    // Reached only with an editable site code and a received list. Code and name use columns 0
	    // and 3 of UN_CUO_TAB, both filtered by the same data list.
	    addFacetHistorizeRestrictedMultipleData(
		Fcx_SiteCode,
		ds("SIT").de("COD"),
		RestrictComboBoxModelMultipleDataFactory.getComponent(data,
			reg.htModel("UN_CUO_TAB", 0),
			FormatDictionary.getInstance().getLookupFormat(
				"CUO_CODNAM"), "CUO_COD"), "CUO_CODNAM",
		null);
	    addFacetHistorizeRestrictedMultipleData(Fcx_SiteName,
		    ds("SIT").de("NAM"),
		    RestrictComboBoxModelMultipleDataFactory.getComponent(
			    data, reg.htModel("UN_CUO_TAB", 3),
			    FormatDictionary.getInstance().getLookupFormat(
				    "CUO_NAM"), "CUO_NAM"),
		    "CUO_NAM", null);
	}

	// Year
	addFacetText(Fld_Year, de("YER"), "N4");
	// Serial
	addFacetText(Fld_Serial, de("CHR"), "UN1");
	// Initial Number
	addFacetText(Fld_InitialNbr, ds("SER").de("INI"),
		"N11");
	// Current Number
	addFacetText(Fld_CurrentNbr, ds("SER").de("CUR"),
		"N11");

    }

    @Override
    public void initRules()
    {
	// The office name cannot be typed or picked directly by the user.
	Fcx_SiteName.setEnabled(false);
    }

    /**
     * Messages come from the "un.asyacc" bundle via IntlObj, like the print-confirmation rule.
     */
    private static String lng(String property) {
	return IntlObj.createMessage("un.asyacc", property);
    }
}
