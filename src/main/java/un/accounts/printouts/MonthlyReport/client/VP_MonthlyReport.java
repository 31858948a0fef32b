/*
 * Builds the monthly report panel, a 760 by 190 form whose constructor passes the module key and
 * size to AWVisualTemplate and calls initVisualControlsI18n. initVisualControls places three
 * mutually exclusive radio buttons for the report grouping and fields for customs office, year and
 * month. initFacets binds them to document data elements and restricts the office code and name
 * lookups to the list a middle-tier event returns, when that list is non-blank. initRules disables
 * the office name field.
 */
package un.accounts.printouts.MonthlyReport.client;

import java.text.DecimalFormat;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.client.facets.VisualFacetJRadioButton;

import un.accounts.printouts.MonthlyReport.C_MonthlyReport;
import un.accounts.printouts.MonthlyReport.D_MonthlyReport;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

/**
 * VP_MonthlyReport is a component visual concrete implementation for Monthly Report.
 */
public class VP_MonthlyReport extends AWVisualTemplate implements C_MonthlyReport {

	private static final long serialVersionUID = 1L;

	private transient JRadioButton	Fld_FlgTyp		= new JRadioButton();
	private transient JRadioButton	Fld_FlgMea		= new JRadioButton();
	private transient JRadioButton	Fld_FlgBud		= new JRadioButton();

	private transient ElfField		Fcx_CustOffCod	= elfFieldPool.getElfField();
	private transient ElfField		Fld_CustOffNam	= elfFieldPool.getElfField();

	/**
	 * Year and month are separate numeric fields; their zero-padded formats are set in initFacets.
	 */
	private transient ElfField		Fld_Month		= elfFieldPool.getElfField();
	private transient ElfField		Fld_Year		= elfFieldPool.getElfField();

	/**
	 * Holds all three option buttons so that only one can be selected at a time.
	 */
	private transient ButtonGroup	buttonGroup = new ButtonGroup();

	public VP_MonthlyReport() {

		// Every border and field below stays inside this size; the parameters border spans x 280
		// to 280 + 480 = 760 and y 60 to 60 + 130 = 190.
		super("asyacc", 760, 190);

		initVisualControlsI18n();
	}

	@Override
	public void initVisualControls() {

		addTitleStripeAndFlag(0, 0,760, 25, lng("Monthly Report"));

		addTitledBorder(10, 60, 250, 130, lng("Report Options"));
		add(20, 90, 220, 20, Fld_FlgTyp, lng("Type of Operation"));
		add(20, 120, 220, 20, Fld_FlgMea, lng("Means of Payment"));
		add(20, 150, 220, 20, Fld_FlgBud, lng("Budget Account"));
		this.buttonGroup.add(Fld_FlgTyp);
		this.buttonGroup.add(Fld_FlgMea);
		this.buttonGroup.add(Fld_FlgBud);

		addTitledBorder(280, 60, 480, 130, lng("Report Parameters"));
		// Each caption row is 20 pixels above its field row: 90 over 110 for the office, 140 over
		// 160 for year and month.
		add(290, 90, 134, 20, lng("Customs Office"));
		add(290, 140, 200, 20, lng("Year"));
		add(500, 140, 160, 20, lng("Month"));

		add(290, 110, 70, 20, Fcx_CustOffCod, lng("Office Code"));
		add(370, 110, 340, 20, Fld_CustOffNam, lng("Office Name"));

		add(290, 160, 60, 20, Fld_Year, lng("Year"));
		add(500, 160, 60, 20, Fld_Month, lng("Month"));

	}

	/**
	 * Called by the framework to initialize the facets.
	 */
	public void initFacets() {

		D_MonthlyReport doc = (D_MonthlyReport) getDocument();

		//CUSTOMS OFFICE
		String[] value = null;
		// value remains null when no non-blank office list arrives, which sends the code to the
		// unrestricted branch below.
		Data data = new Data();
  		// The middle event is only sent when the office code element is enabled and a transaction
  		// is attached to the document.
  		if (ds("CUO").de("COD").isEnabled() && doc.getTransaction() !=  null) {

			TransactionEvent te = getDocument().applyMiddleEvent(3055, new DataSet());

			DataSet result = te.getResult();
			if (result != null) {
				String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();

				// Splitting "A1,B2" on commas gives two codes, which become the allowed content of
				// data.
				if (! usrAuthorizedCuos.equals("")) value = usrAuthorizedCuos.split(",");
				if (value != null && value.length > 0) data.tryToSetContent(value);
			}
		}

		// Code and name combo boxes share data, so they list the same offices; they differ only in
		// htModel index (0 or 3), format string and key column.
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

           	// Fallback when the code element is disabled or no list came back: an unrestricted
           	// historized code lookup plus a plain text name field.
           	addFacetHistorize( Fcx_CustOffCod,
							   ds("CUO").de("COD"),
							   doc.htModel("UN_CUO_TAB", 0),
							   "CUO_CODNAM");


			addFacetText( Fld_CustOffNam,
					      ds("CUO").de("NAM"),
					      "UN35");
		}

		//YEAR AND MONTH
		addFacetDecimalFormat(Fld_Year,
  		                      de("YEA"),
  		                      new DecimalFormat("0000"));

		// The year uses pattern 0000 and the month 00, so DecimalFormat pads with zeros: year 5
		// shows as 0005 and month 7 as 07.
		addFacetDecimalFormat(Fld_Month,
				              de("MTH"),
				              new DecimalFormat("00"));

		//TYPE OF OPERATION, MEANS OF PAYMENT, BUDGET ACCOUNT
		addVisualFacet(new VisualFacetJRadioButton(ds("RPT").de("TYP"), Fld_FlgTyp));
		// Together with the TYP facet above, these tie the three grouped buttons to the TYP, MEA
		// and BUD elements of the RPT data set.
		addVisualFacet(new VisualFacetJRadioButton(ds("RPT").de("MEA"), Fld_FlgMea));
		addVisualFacet(new VisualFacetJRadioButton(ds("RPT").de("BUD"), Fld_FlgBud));
	}

	@Override
	public void initRules() {

		// Disabled whichever branch initFacets took, including when the name has a restricted
		// combo box facet.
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
