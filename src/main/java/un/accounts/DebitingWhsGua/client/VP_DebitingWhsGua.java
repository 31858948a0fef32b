/*
 * Builds the client form for debiting a warehouse guarantee account: the account code, customs
 * office, guarantee and withdrawn amounts, and balances. The constructor sizes the panel and calls
 * initVisualControlsI18n, initFacets binds widgets to document data elements with display formats,
 * and initRules disables the display-only ones. The customs office code and name choices are
 * limited to an authorized list when a middle event supplies one.
 */
package un.accounts.DebitingWhsGua.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.DebitingWhsGua.C_DebitingWhsGua;
import un.accounts.DebitingWhsGua.D_DebitingWhsGua;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

public class VP_DebitingWhsGua extends AWVisualTemplate implements C_DebitingWhsGua {
	private static final long serialVersionUID = 1L;
	
	private transient ElfField Fld_GuaCod = elfFieldPool.getElfField();
	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
	private transient ElfField Fld_CurAmt = elfFieldPool.getElfField();
	private transient ElfField Fld_WtdAmt = elfFieldPool.getElfField();
	private transient ElfField Fld_PreBal = elfFieldPool.getElfField();
	private transient ElfField Fld_CurBal = elfFieldPool.getElfField();

	public VP_DebitingWhsGua() {
		// A height of 370 is where the balance box ends, since it starts at y 290 and is 80 high.
		super("asyacc", 920, 370);
		initVisualControlsI18n();
	}

	public void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 920, 25, lng("Debiting Warehouse Guarantee Account"));

		addTitledBorder(470, 55, 445, 205, "");

		add(20, 80, 150, 20, lng("Account Reference"));
		add(480, 80, 150, 20, lng("Customs Office"));
		add(480, 130, 240, 20, lng("Maximum Authorised Guarantee"));
		add(480, 180, 150, 20, lng("Withdrawn Amount"));
		
		addTitledBorder(10, 290, 905, 80, lng("Account Balance"));
		add(20, 320, 150, 20, lng("Previous Balance"));
		add(480, 320, 150, 20, lng("Current Balance"));
		
		add(20, 100, 150, 20, Fld_GuaCod, lng("Guarantee Account Code"));
		add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
		add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
		add(480, 150, 200, 20, Fld_CurAmt, lng("Current Guarantee Amount"));
		add(480, 200, 200, 20, Fld_WtdAmt, lng("Withdrawn Amount"));
		
		add(20, 340, 200, 20, Fld_PreBal, lng("Previous Balance"));
		add(480, 340, 200, 20, Fld_CurBal, lng("Current Balance"));
	}

	public void initFacets() {
		D_DebitingWhsGua doc = (D_DebitingWhsGua) getDocument();
		addFacetText(Fld_GuaCod, ds("GUA").de("COD"),  "AccHolCod");
		// Restrict the customs office choices to the offices the user is authorized for
		String[] value_ideCuo = null;
		Data data_ideCuo = new Data();
		// Middle event 3054 is asked for the list only when the office code is enabled and the
		// document has a transaction; otherwise value_ideCuo stays null.
		if (ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null) {
			TransactionEvent te = getDocument().applyMiddleEvent(3054,new DataSet());
			DataSet result = te.getResult();
			if (result != null) {
				String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
				if (!usrAuthorizedCuos.equals(""))
					value_ideCuo = usrAuthorizedCuos.split(",");
				
				// A value made only of commas splits to an empty array, so no content is set, yet
				// value_ideCuo is non-null and the restricted branch below still runs.
				if(value_ideCuo != null && value_ideCuo.length > 0)
					data_ideCuo.tryToSetContent(value_ideCuo);
			}
		}
		
		// With a list, the code combo reads index 0 and the name combo reads index 3 of
		// UN_CUO_TAB, both filtered by the same codes; without one, the full table and a UN35 text
		// name are used.
		if(ds("IDE").de("COD").isEnabled() && value_ideCuo != null) {
			 addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("IDE").de("COD"),
				RestrictComboBoxModelMultipleDataFactory.getComponent(data_ideCuo, doc.htModel("UN_CUO_TAB", 0),  FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"), "CUO_COD"), "CUO_CODNAM",null);
			 addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, ds("IDE").de("NAM"),
				RestrictComboBoxModelMultipleDataFactory.getComponent(data_ideCuo, doc.htModel("UN_CUO_TAB", 3),  FormatDictionary.getInstance().getLookupFormat("CUO_NAM"), "CUO_NAM"), "CUO_NAM",null);
		} else {
			addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
			addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"),  "UN35");
		}
		addFacetNumeric(Fld_CurAmt, ds("AMT").de("PRE"),  "NMU");
		addFacetNumeric(Fld_WtdAmt, ds("AMT").de("WTD"),  "NMU");
		addFacetNumeric(Fld_PreBal, ds("BAL").de("PRE"),  "NMU");
		addFacetNumeric(Fld_CurBal, ds("BAL").de("CUR"),  "NMU");
	}

	/**
	 * Office name, guarantee amount and both balances are display-only; the account code, office
	 * code and withdrawn amount stay editable.
	 */
	public void initRules() {
		Fld_CustOffNam.setEnabled(false);
		Fld_CurAmt.setEnabled(false);
		Fld_PreBal.setEnabled(false);
		Fld_CurBal.setEnabled(false);
	}
	
	/**
	 * Captions are looked up in the un.asyacc bundle, keyed by their English text.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
