/*
 * Builds the shift summary panel, a 760 by 190 form on AWVisualTemplate whose constructor passes
 * the module key and size up and calls initVisualControlsI18n. initVisualControls lays out two
 * exclusive report-option buttons plus customs office, daybook date and shift number fields.
 * initFacets binds them to document data elements. It first asks the middle tier for the user's
 * authorized offices and restricts both office lookups to that list when it is non-blank.
 * initRules disables the office name field.
 */
package un.accounts.printouts.ShiftSummary.client;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.client.facets.VisualFacetJRadioButton;

import un.accounts.printouts.ShiftSummary.C_ShiftSummary;
import un.accounts.printouts.ShiftSummary.D_ShiftSummary;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

/**
 * VP_ShiftSummary is a component visual concrete implementation for Shift Summary.
 */
public class VP_ShiftSummary extends AWVisualTemplate implements C_ShiftSummary {

	private static final long serialVersionUID = 1L;

	/**
	 * Shift number field, bound with format N3 in initFacets and laid out only 30 pixels wide.
	 */
	private transient ElfField		Fld_Shift_Nbr	= elfFieldPool.getElfField();
	private transient JRadioButton	Fld_FlgTyp		= new JRadioButton();
	private transient JRadioButton	Fld_FlgMea		= new JRadioButton();

	private transient ElfField		Fcx_CustOffCod	= elfFieldPool.getElfField();
	private transient ElfField		Fld_CustOffNam	= elfFieldPool.getElfField();
	private transient ElfField		Fld_DayBookDate	= elfFieldPool.getElfField();

	/**
	 * Grouping the two option buttons leaves at most one of them selected.
	 */
	private transient ButtonGroup	buttonGroup = new ButtonGroup();

	public VP_ShiftSummary() {

		// The layout fits this size: the parameters border runs to x = 280 + 480 = 760 and both
		// borders down to y = 60 + 130 = 190.
		super("asyacc", 760, 190);

		initVisualControlsI18n();
	}

	@Override
	public void initVisualControls() {

		addTitleStripeAndFlag(0, 0,760, 25, lng("Shift Summary"));

		addTitledBorder(10, 60, 250, 130, lng("Report Options"));
		add(20, 90, 220, 20, Fld_FlgTyp, lng("Type of Operation"));
		add(20, 120, 220, 20, Fld_FlgMea, lng("Means of Payment"));
		this.buttonGroup.add(Fld_FlgTyp);
		this.buttonGroup.add(Fld_FlgMea);

		addTitledBorder(280, 60, 480, 130, lng("Report Parameters"));
		// Captions are placed 20 pixels above their fields, at y 90 and 140 against fields at 110
		// and 160.
		add(290, 90, 134, 20, lng("Customs Office"));
		add(290, 140, 200, 20, lng("Date of Daybook"));
		add(500, 140, 160, 20, lng("Shift Number"));

		add(290, 110, 70, 20, Fcx_CustOffCod, lng("Office Code"));
		add(370, 110, 340, 20, Fld_CustOffNam, lng("Office Name"));

		add(290, 160, 110, 20, Fld_DayBookDate, lng("Daybook Date"));
		add(500, 160, 30, 20, Fld_Shift_Nbr, lng("Shift Number"));
	}

	/**
	 * Called by the framework to initialize the facets.
	 */
	public void initFacets() {

		D_ShiftSummary doc = (D_ShiftSummary) getDocument();

		//CUSTOMS OFFICE
		String[] value = null;
		// data gets the allowed codes only when a non-blank list arrives; otherwise value stays
		// null and the plain lookups are used.
		Data data = new Data();
  		// No middle event is sent when the office code element is disabled or the document has no
  		// transaction.
  		if (ds("CUO").de("COD").isEnabled() && doc.getTransaction() !=  null) {

			TransactionEvent te = getDocument().applyMiddleEvent(3054, new DataSet());

			DataSet result = te.getResult();
			if (result != null) {
				String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();

				// The list is one comma-separated string: "A1,B2" gives two codes, while a blank
				// answer leaves value null.
				if (! usrAuthorizedCuos.equals("")) value = usrAuthorizedCuos.split(",");
				if (value != null && value.length > 0) data.tryToSetContent(value);
			}
		}

		// Both combo boxes read the same data, so code and name offer the same offices; they
		// differ only in htModel index (0 or 3), format and key column.
		if (ds("CUO").de("COD").isEnabled() && value != null) {
			addFacetHistorizeRestrictedMultipleData( Fcx_CustOffCod,
  					                                 ds("CUO").de("COD"),
  					                                 RestrictComboBoxModelMultipleDataFactory.
                                                           getComponent(data,
                                                        		        doc.htModel("UN_CUO_TAB", 0),
                                                        		        FormatDictionary.getInstance().
                                                        		            getLookupFormat("CUO_COD * 75; CUO_NAM 300"),
                                                        		        "CUO_COD"),
                                                     "CUO_COD * 75; CUO_NAM 300",
                                                     null);

  		    addFacetHistorizeRestrictedMultipleData( Fld_CustOffNam,
  		                                             ds("CUO").de("NAM"),
  		                                             RestrictComboBoxModelMultipleDataFactory.
                                                           getComponent(data,
                                                        		        doc.htModel("UN_CUO_TAB", 3),
                                                        		        FormatDictionary.getInstance().
                                                        		            getLookupFormat("CUO_COD  75; CUO_NAM * 300"),
                                                        		        "CUO_NAM"),
                                                     "CUO_COD 75; CUO_NAM * 300",
                                                     null);

		} else {

           	// Used when the code element is disabled or no office list came back: the code keeps
           	// an unrestricted historized lookup and the name becomes a text field.
           	addFacetHistorize( Fcx_CustOffCod,
							   ds("CUO").de("COD"),
							   doc.htModel("UN_CUO_TAB", 0),
							   "CUO_CODNAM");


			addFacetText( Fld_CustOffNam,
					      ds("CUO").de("NAM"),
					      "UN35");
		}

		//DATE OF DAYBOOK
		addFacetDate(Fld_DayBookDate,
				     de("DAT"),
				     "Date");

		//SHIFT NUMBER
		addFacetText(Fld_Shift_Nbr,
				     de("SFT"),
				     "N3");

		//TYPE OF OPERATION
		addVisualFacet(new VisualFacetJRadioButton(ds("NBR").de("TYP"), Fld_FlgTyp));
		//MEANS OF PAYMENT
		addVisualFacet(new VisualFacetJRadioButton(ds("NBR").de("MEA"), Fld_FlgMea));
	}

	/**
	 * Disables the office name field whichever branch initFacets took.
	 */
	@Override
	public void initRules() {

		Fld_CustOffNam.setEnabled(false);
	}

	/**
	 * @param property
	 * @return the localized version of this property
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
