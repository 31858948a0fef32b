/*
 * Builds the report panel for a cashier summary, a 760 by 190 Swing form on the AWVisualTemplate
 * base. The constructor hands the module key and size to the base class and calls
 * initVisualControlsI18n. initVisualControls lays out two exclusive report-option radio buttons
 * and the customs office, daybook date and cashier fields. initFacets binds each control to a
 * document data element and narrows the office lookups to the offices a middle-tier event returns.
 * initRules disables the office name field.
 */
package un.accounts.printouts.CashierSummary.client;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.client.facets.VisualFacetJRadioButton;

import un.accounts.printouts.CashierSummary.C_CashierSummary;
import un.accounts.printouts.CashierSummary.D_CashierSummary;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

/**
 * VP_CashierSummary is a component visual concrete implementation for Cashier Summary.
 */
public class VP_CashierSummary extends AWVisualTemplate implements C_CashierSummary {

	private static final long serialVersionUID = 1L;

	/**
	 * Text fields come from the inherited elfFieldPool instead of being constructed; like every
	 * control here they are transient, so Java serialization skips them.
	 */
	private transient ElfField		Fld_Cashier_Cod	= elfFieldPool.getElfField();
	private transient JRadioButton	Fld_FlgTyp		= new JRadioButton();
	private transient JRadioButton	Fld_FlgMea		= new JRadioButton();

	private transient ElfField		Fcx_CustOffCod	= elfFieldPool.getElfField();
	private transient ElfField		Fld_CustOffNam	= elfFieldPool.getElfField();
	private transient ElfField		Fld_DayBookDate	= elfFieldPool.getElfField();

	/**
	 * Both radio buttons join this group, so selecting one clears the other.
	 */
	private transient ButtonGroup	buttonGroup = new ButtonGroup();

	public VP_CashierSummary() {

		// The layout below fills this size exactly: the parameters border ends at 280 + 480 = 760
		// and both borders end at 60 + 130 = 190.
		super("asyacc", 760, 190);

		initVisualControlsI18n();
	}

	@Override
	public void initVisualControls() {

		addTitleStripeAndFlag(0, 0,760, 25, lng("Cashier Summary"));
		
		addTitledBorder(10, 60, 250, 130, lng("Report Options"));
		add(20, 90, 220, 20, Fld_FlgTyp, lng("Type of Operation"));
		add(20, 120, 220, 20, Fld_FlgMea, lng("Means of Payment"));
		this.buttonGroup.add(Fld_FlgTyp);
		this.buttonGroup.add(Fld_FlgMea);
		
		addTitledBorder(280, 60, 480, 130, lng("Report Parameters"));
		// Captions sit 20 pixels above their fields: the office caption is at 90 with code and
		// name at 110, and the date and cashier captions are at 140 with their fields at 160.
		add(290, 90, 134, 20, lng("Customs Office"));
		add(290, 140, 200, 20, lng("Date of Daybook"));
		add(500, 140, 140, 20, lng("Cashier"));
		
		add(290, 110, 70, 20, Fcx_CustOffCod, lng("Office Code"));
		add(370, 110, 340, 20, Fld_CustOffNam, lng("Office Name"));
		
		add(290, 160, 110, 20, Fld_DayBookDate, lng("Daybook Date"));
		add(500, 160, 140, 20, Fld_Cashier_Cod, lng("Cashier"));
	}

	/**
	 * Called by the framework to initialize the facets.
	 */
	public void initFacets() {

		D_CashierSummary doc = (D_CashierSummary) getDocument();

		//TYPE OF OPERATION
		addVisualFacet(new VisualFacetJRadioButton(ds("RPT").de("TYP"), Fld_FlgTyp));
		addVisualFacet(new VisualFacetJRadioButton(ds("RPT").de("MEA"), Fld_FlgMea));
	
		//CUSTOMS OFFICE
		String[] value = null;
		// value stays null unless the office list comes back non-blank, and that null later
		// selects the unrestricted branch.
		Data data = new Data();
  		// The server call is made only when the office code element is enabled and the document
  		// has a transaction.
  		if (ds("CUO").de("COD").isEnabled() && doc.getTransaction() !=  null) {
		
			TransactionEvent te = getDocument().applyMiddleEvent(3055, new DataSet());
			
			DataSet result = te.getResult();
			if (result != null) {
				String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
				
				// A result such as "A1,B2" becomes {"A1", "B2"}, which is loaded into data as the
				// allowed codes.
				if (! usrAuthorizedCuos.equals("")) value = usrAuthorizedCuos.split(",");
				if (value != null && value.length > 0) data.tryToSetContent(value);
			}
		}
  		
		// Both combo boxes are built from the same data, so the code and name lists offer the same
		// offices; only the htModel index (0 or 3), the format and the key column differ.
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
           	
           	// Reached when the code element is disabled or no office list was returned: the code
           	// gets a plain historized lookup and the name becomes a text field.
           	addFacetHistorize( Fcx_CustOffCod,
							   ds("CUO").de("COD"),
							   doc.htModel("UN_CUO_TAB", 0),
							   "CUO_CODNAM");

			
			addFacetText( Fld_CustOffNam, 
					      ds("CUO").de("NAM"),
					      "UN35");
		}
  		
		addFacetDate(Fld_DayBookDate, 
				     de("DAT"), 
				     "Date");
		
		addFacetText(Fld_Cashier_Cod, 
				     de("CSH"), 
				     "AN35");
		
	}
	
	@Override
	public void initRules() {
		
		// Disables the office name field whichever branch initFacets took, including when the name
		// has a restricted combo box facet.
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
