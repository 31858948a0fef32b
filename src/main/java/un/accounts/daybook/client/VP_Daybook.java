/*
 * Lays out and binds the daybook management panel: a customs office code and name, plus the
 * daybook status, opening date and closing date. initVisualControls places labels and fields at
 * fixed pixel positions. initFacets binds each field to CUO.COD, CUO.NAM, CDB.STA, CDB.DOO and
 * CDB.DOC of the bound D_Daybook. For Open Daybook the office list is narrowed to the codes the
 * server returns for the current user; otherwise the full office table is offered.
 */
package un.accounts.daybook.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.daybook.C_Daybook;
import un.accounts.daybook.D_Daybook;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

public class VP_Daybook extends AWVisualTemplate implements C_Daybook {
	private static final long serialVersionUID = 1L;

	// Customs Office
	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();

	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();

	// Daybook Status
	private transient ElfField Fld_Daybook_Status = elfFieldPool.getElfField();

	// Daybook Opening_Date
	private transient ElfField Fld_Daybook_Opening_Date = elfFieldPool.getElfField();

	// Daybook Closing_Date
	private transient ElfField Fld_Daybook_Closing_Date = elfFieldPool.getElfField();

	/**
	 * VP_Daybook constructor
	 */
	public VP_Daybook() {
		// The 470 by 190 size matches the 470-pixel title stripe laid out in initVisualControls.
		super("asyacc", 470, 190);

		initVisualControlsI18n();
	}

	/**
	 * standard initialization working on the form
	 */
	public void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 470, 25, lng("Daybook Management"));

		addTitledBorder(10, 55, 460, 130, lng("Daybook Information"));
		add(20, 85, 400, 20, lng("Customs Office"));
		add(20, 135, 120, 20, lng("Status"));
		add(200, 135, 140, 20, lng("Opening Date"));
		add(360, 135, 140, 20, lng("Closing Date"));

		add(20, 105, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
		add(100, 105, 360, 20, Fld_CustOffNam, lng("Customs Office Name"));
		add(20, 155, 120, 20, Fld_Daybook_Status, lng("Status of the Daybook"));
		add(200, 155, 100, 20, Fld_Daybook_Opening_Date, lng("Date of Opening Daybook"));
		add(360, 155, 100, 20, Fld_Daybook_Closing_Date, lng("Date of Closing Daybook"));
	}

	/**
	 * Initialization of visual facets bound with datasets and elementary fields.
	 */
	public void initFacets() {
		D_Daybook doc = (D_Daybook) getDocument();

		String value[] = null;
		Data data = new Data();

		/*
		 * Initialize in the Customs Offices field list only Customs Offices authorized for the current user
		 */

		// Set visibles CUOs (restricted only for the "Open Daybook" operation)
		if ((doc.getOperationClassName().equals("Open Daybook") && ds("CUO").de("COD").isEnabled())
				&& doc.getTransaction() != null) {
			// This is sent only for Open Daybook, with the office code enabled and a transaction
			// present. The empty DataSet carries no arguments, and the result is read as one
			// comma-separated string.
			TransactionEvent te = doc.applyMiddleEvent(2047, new DataSet());
			DataSet result = te.getResult();

			if (result != null) {
				String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();

				// An empty or missing list leaves value null, which selects the unrestricted
				// lookup below. For "A,B", split yields {"A","B"}, and that array becomes the
				// content of data.
				if (!usrAuthorizedCuos.equals("")) {
					value = usrAuthorizedCuos.split(",");
				}

				if (value != null && value.length > 0) {
					data.tryToSetContent(value);
				}
			}
		}

		/*
		 * If the restrictedCombo was instantiated before, we have to initialize the facet with a RestrictModel-comboBox, otherwise use a default
		 * facetHisto.
		 */
		if (ds("CUO").de("COD").isEnabled() && value != null) {
			addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("CUO").de("COD"),
					RestrictComboBoxModelMultipleDataFactory.getComponent(data, doc.htModel("UN_CUO_TAB", 0), FormatDictionary.getInstance()
							.getLookupFormat("CUO_CODNAM"), "CUO_COD"), "CUO_CODNAM", null);
		} else {
			addFacetHistorize(Fcx_CustOffCod, ds("CUO").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
		}

		// Name, status and both dates are bound straight to the document; only the office code has
		// a lookup.
		addFacetText(Fld_CustOffNam, ds("CUO").de("NAM"), "AN35");
		addFacetText(Fld_Daybook_Status, ds("CDB").de("STA"), "AN17");
		addFacetDate(Fld_Daybook_Opening_Date, ds("CDB").de("DOO"), "Date");
		addFacetDate(Fld_Daybook_Closing_Date, ds("CDB").de("DOC"), "Date");
	}

	/**
	 * Initialization of visual rules.
	 */
	public void initRules() {

	}

	/**
	 * utility: enables to translate the argument message thanks to IntlObj static class.
	 * 
	 * @param line
	 *            the code of the line to translate
	 * @return the translated line.
	 */
	private static String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
