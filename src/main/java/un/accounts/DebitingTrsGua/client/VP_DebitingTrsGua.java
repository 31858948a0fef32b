/*
 * Builds the client form for debiting a transit guarantee account. The constructor sizes the panel
 * and calls initVisualControlsI18n, and initVisualControls places captions and ElfField widgets at
 * fixed pixel positions. initFacets binds each widget to a document data element with a display
 * format, and initRules disables the display-only widgets. The customs office picker is narrowed
 * to an authorized list when a middle event returns one.
 */
package un.accounts.DebitingTrsGua.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.DebitingTrsGua.C_DebitingTrsGua;
import un.accounts.DebitingTrsGua.D_DebitingTrsGua;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

public class VP_DebitingTrsGua extends AWVisualTemplate implements C_DebitingTrsGua {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each widget comes from the inherited elfFieldPool and is transient, so it is left out of
	 * serialization; the same field is positioned in initVisualControls and bound in initFacets.
	 */
	private transient ElfField Fld_GuaCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolName = elfFieldPool.getElfField();
	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
	
	private transient ElfField Fcx_T1CuoCod = elfFieldPool.getElfField();
	private transient ElfField Fld_T1Year = elfFieldPool.getElfField();
	private transient ElfField Fld_T1Ser = elfFieldPool.getElfField();
	private transient ElfField Fld_T1Num = elfFieldPool.getElfField();
	
	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
	private transient ElfField Fld_CurAmt = elfFieldPool.getElfField();
	private transient ElfField Fld_WtdAmt = elfFieldPool.getElfField();
	private transient ElfField Fld_PreBal = elfFieldPool.getElfField();
	private transient ElfField Fld_CurBal = elfFieldPool.getElfField();

	public VP_DebitingTrsGua() {
		// Module key, then panel width and height in pixels; 460 is where the balance box ends,
		// since it starts at y 380 and is 80 high.
		super("asyacc", 920, 460);
		initVisualControlsI18n();
	}

	/**
	 * Each caption sits 20 pixels above its field: for example, the Account Reference caption is
	 * at y 80 and the account code field is at y 100.
	 */
	public void initVisualControls() {
		
		addTitleStripeAndFlag(0, 0, 920, 25, lng("Debiting Transit Guarantee Account"));

		addTitledBorder(470, 55, 445, 205, "");

		add(20, 80, 150, 20, lng("Account Reference"));
		add(240, 80, 150, 20, lng("Principal"));
		add(20, 130, 150, 20, lng("Name and Address"));
		add(480, 80, 150, 20, lng("Customs Office"));
		add(480, 130, 240, 20, lng("Maximum Authorised Guarantee"));
		add(480, 180, 150, 20, lng("Withdrawn Amount"));
		
		addTitledBorder(10, 290, 905, 60, lng("T1 Registration Reference"));

		addTitledBorder(10, 380, 905, 80, lng("Account Balance"));
		add(20, 410, 150, 20, lng("Previous Balance"));
		add(480, 410, 150, 20, lng("Current Balance"));
		
		add(20, 100, 155, 20, Fld_GuaCod, lng("Guarantee Account Code"));
		add(240, 100, 155, 20, Fld_HolCod, lng("Principal Code"));
		add(20, 150, 375, 20, Fld_HolName, lng("Principal Name"));
		add(20, 170, 375, 75, Ftx_HolAdd, lng("Principal Address"));
		
		add(20, 320, 80, 20, Fcx_T1CuoCod, lng("T1 Registration Custom Office Code"));
		add(110, 320, 80, 20, Fld_T1Year, lng("T1 Registration Year"));
		add(200, 320, 35, 20, Fld_T1Ser, lng("T1 Registration Serie"));
		add(245, 320, 150, 20, Fld_T1Num, lng("T1 Registration Number"));

		add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
		add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
		add(480, 150, 200, 20, Fld_CurAmt, lng("Guarantee Limit Amount"));
		add(480, 200, 200, 20, Fld_WtdAmt, lng("Withdrawn Amount"));
		
		add(20, 430, 200, 20, Fld_PreBal, lng("Previous Balance"));
		add(480, 430, 200, 20, Fld_CurBal, lng("Current Balance"));
	}

	public void initFacets() {
		D_DebitingTrsGua doc = (D_DebitingTrsGua) getDocument();
		addFacetText(Fld_GuaCod, ds("GUA").de("COD"),  "AccHolCod");
		addFacetTextHistory(Fld_HolCod, ds("GUA").de("HOL"), "UX17","history8a");
		addFacetText(Fld_HolName, ds("GUA").de("NAM"),  "AN35");
		addFacetMemo(Ftx_HolAdd, ds("GUA").de("ADD"), "X110*3*35");
		
		// Restrict the customs office choices to the offices the user is authorized for
		String[] value_ideCuo = null;
		Data data_ideCuo = new Data();
		// The lookup runs only when the office code element is enabled and the document has a
		// transaction; otherwise value_ideCuo stays null and the unrestricted branch below is
		// used.
		if (ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null) {
			TransactionEvent te = getDocument().applyMiddleEvent(3054,new DataSet());
			DataSet result = te.getResult();
			if (result != null) {
				// The result is one comma-separated string read with an empty default: "A,B"
				// splits into two codes, while a blank value leaves value_ideCuo null.
				String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
				if (!usrAuthorizedCuos.equals(""))
					value_ideCuo = usrAuthorizedCuos.split(",");
				
				if(value_ideCuo != null && value_ideCuo.length > 0)
					data_ideCuo.tryToSetContent(value_ideCuo);
			}
		}
		
		// The code combo and the name combo both filter on the same list, reading index 0 and
		// index 3 of UN_CUO_TAB, so the two fields offer matching choices.
		if(ds("IDE").de("COD").isEnabled() && value_ideCuo != null) {
			 addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("IDE").de("COD"),
				RestrictComboBoxModelMultipleDataFactory.getComponent(data_ideCuo, doc.htModel("UN_CUO_TAB", 0),  FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"), "CUO_COD"), "CUO_CODNAM",null);
			 addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, ds("IDE").de("NAM"),
				RestrictComboBoxModelMultipleDataFactory.getComponent(data_ideCuo, doc.htModel("UN_CUO_TAB", 3),  FormatDictionary.getInstance().getLookupFormat("CUO_NAM"), "CUO_NAM"), "CUO_NAM",null);
		} else {
			// Without a list, the code picks from the whole office table and the name is a plain
			// UN35 text field.
			addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
			addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"),  "UN35");
		}
		
		// The T1 registration office uses the full office table, so the authorized list does not
		// narrow it.
		addFacetHistorize(Fcx_T1CuoCod, ds("T1").ds("REG").ds("CUO").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
		addFacetNumeric(Fld_T1Year, ds("T1").ds("REG").de("YER"),  "INT");
		addFacetText(Fld_T1Ser, ds("T1").ds("REG").de("SER"),  "UN1");
		addFacetNumeric(Fld_T1Num, ds("T1").ds("REG").de("NBR"),  "INT");
		
		// All four amounts share the NMU format; after initRules, only the withdrawn amount among
		// them stays editable.
		addFacetNumeric(Fld_CurAmt, ds("AMT").de("PRE"),  "NMU");
		addFacetNumeric(Fld_WtdAmt, ds("AMT").de("WTD"),  "NMU");
		addFacetNumeric(Fld_PreBal, ds("BAL").de("PRE"),  "NMU");
		addFacetNumeric(Fld_CurBal, ds("BAL").de("CUR"),  "NMU");

	}

	/**
	 * Principal data, office name, guarantee amount and balances are shown only; the user enters
	 * the account code, office code, T1 reference and withdrawn amount.
	 */
	public void initRules() {
		Fld_HolCod.setEnabled(false);
		Fld_HolName.setEnabled(false);
		Ftx_HolAdd.setEnabled(false);
		
		Fld_CustOffNam.setEnabled(false);
		Fld_CurAmt.setEnabled(false);
		Fld_PreBal.setEnabled(false);
		Fld_CurBal.setEnabled(false);
	}
	
	/**
	 * Looks up the caption in the un.asyacc bundle, using the English text as the key.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
