/*
 * Screen page for the crediting operation. It lays out labels and fields, then binds each field to
 * a data element of the document. The customs-office code and name can be limited to the offices a
 * server call reports as allowed for the user. Fields that the balance lookup fills in are made
 * read-only, so the user enters only the guarantee code, the customs office and the additional
 * amount.
 */
package un.accounts.CreditingCreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.CreditingCreAcc.C_CreditingCreAcc;
import un.accounts.CreditingCreAcc.D_CreditingCreAcc;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

/**
 Visual page for crediting a credit account
 */
public class VP_CreditingCreAcc extends AWVisualTemplate implements C_CreditingCreAcc
{
	private static final long serialVersionUID=1L;
	
	/**
	 * Every field comes from the shared elfFieldPool; being transient, none of them is written out
	 * when the page is serialised.
	 */
	private transient ElfField Fld_GuaCod = elfFieldPool.getElfField(); ;

	private transient ElfField Fld_HolCod = elfFieldPool.getElfField(); ;

	private transient ElfField Fld_HolName = elfFieldPool.getElfField(); ;

	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField(); ;

	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField(); ;

	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField(); ;

	private transient ElfField Fld_CurAmt = elfFieldPool.getElfField(); ;

	private transient ElfField Fld_AdtAmt = elfFieldPool.getElfField(); ;

	private transient ElfField Fld_PreBal = elfFieldPool.getElfField(); ;

	private transient ElfField Fld_CurBal = elfFieldPool.getElfField(); ;

	public VP_CreditingCreAcc()
	{
		super("asyacc", 920, 460);
		initVisualControlsI18n();
	}

	/**
	 UI elements
	 */
	public void initVisualControls()
	{
		// The first group of add calls places the static labels, and the group after it places the
		// input fields with their tooltip texts.
		addTitleStripeAndFlag(0, 0, 920, 25, lng("Crediting Credit Account"));
		addTitledBorder(470, 55, 445, 205, "");
		add(20, 80, 150, 20, lng("Account Reference"));
		add(240, 80, 150, 20, lng("Holder"));
		add(20, 130, 150, 20, lng("Name and Address"));
		add(480, 80, 150, 20, lng("Customs Office"));
		add(480, 130, 240, 20, lng("Maximum Authorised Overdraft"));
		add(480, 180, 150, 20, lng("Additional Amount"));
		addTitledBorder(10, 380, 905, 80, lng("Account Balance"));
		add(20, 410, 200, 20, lng("Previous Balance"));
		add(480, 410, 200, 20, lng("Current Balance"));

		add(20, 100, 155, 20, Fld_GuaCod, lng("Guarantee Account Code"));

		add(240, 100, 155, 20, Fld_HolCod, lng("Principal Code"));
		add(20, 150, 375, 20, Fld_HolName, lng("Principal Name"));
		add(20, 170, 375, 75, Ftx_HolAdd, lng("Principal Address"));
		add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
		add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
		add(480, 150, 200, 20, Fld_CurAmt, lng("Current Guarantee Amount"));
		add(480, 200, 200, 20, Fld_AdtAmt, lng("Additional Guarantee Amount"));
		add(20, 430, 200, 20, Fld_PreBal, lng("Previous Balance"));
		add(480, 430, 200, 20, Fld_CurBal, lng("Current Balance"));
	}

	/**
	 Facets to data
	 */
	public void initFacets()
	{
		// The cast assumes this page is only ever hosted by a D_CreditingCreAcc document.
		D_CreditingCreAcc doc = (D_CreditingCreAcc) getDocument();

		//Guarantee reference
		addFacetText(Fld_GuaCod, ds("GUA").de("COD"), "AccHolCod");
		//Principal
		addFacetTextHistory(Fld_HolCod, ds("GUA").de("HOL"), "UX17", "history8a");
		addFacetText(Fld_HolName, ds("GUA").de("NAM"), "AN35");
		addFacetMemo(Ftx_HolAdd, ds("GUA").de("ADD"), "X110*3*35");

		String[] value = null;
		// we obtain the allowable customs offices
		// we need them for CUO_TAB restriction
		// the user can choose from a subset of allowed customs offices
		Data data = new Data();
		// The allowed-office query runs only when the office code is editable and a transaction
		// exists; otherwise value stays null and the unrestricted combo is used.
		if(ds("IDE").de("COD").isEnabled()&&doc.getTransaction()!=null)
		{
			// Event 3054 is sent with an empty DataSet; the reply is read from the "User
			// authorized customs offices" element.
			TransactionEvent te = getDocument().applyMiddleEvent(3054, new DataSet());
			DataSet result = te.getResult();
			if(result!=null)
			{
				// Example: a reply of " 101,205 " trims to "101,205" and splits into two codes; a
				// blank reply leaves value null.
				String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
				if(!usrAuthorizedCuos.equals("")) value = usrAuthorizedCuos.split(",");
				// The length check matters because a reply of just "," splits into an empty array,
				// and that array is then not stored.
				if(value!=null&&value.length>0) data.tryToSetContent(value);
			}
		}
		//Customs office
		if(ds("IDE").de("COD").isEnabled()&&value!=null)
		{
			// restrict
			addFacetHistorizeRestrictedMultipleData(
					Fcx_CustOffCod,
					ds("IDE").de("COD"),
					RestrictComboBoxModelMultipleDataFactory.getComponent(
							data, doc.htModel("UN_CUO_TAB", 0),
							FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"),
							"CUO_COD"),
					"CUO_CODNAM",
					null);
			// The name combo uses column 3 of UN_CUO_TAB where the code combo uses column 0, so
			// the code and name are filtered by the same list of offices.
			addFacetHistorizeRestrictedMultipleData(
					Fld_CustOffNam,
					ds("IDE").de("NAM"),
					RestrictComboBoxModelMultipleDataFactory.getComponent(
							data, doc.htModel("UN_CUO_TAB", 3),
							FormatDictionary.getInstance().getLookupFormat("CUO_NAM"),
							"CUO_NAM"),
					"CUO_NAM",
					null);
		}
		else
		{
			// Fallback when the code is not editable or no list came back: the full office table
			// for the code, and plain text for the name.
			addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
			addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"), "UN35");
		}
		//Current amount
		addFacetNumeric(Fld_CurAmt, ds("AMT").de("PRE"), "NMU");
		//Additional amount
		addFacetNumeric(Fld_AdtAmt, ds("AMT").de("ADT"), "NMU");
		//Previous Balance
		addFacetNumeric(Fld_PreBal, ds("BAL").de("PRE"), "NMU");
		//Current Balance
		addFacetNumeric(Fld_CurBal, ds("BAL").de("CUR"), "NMU");
	}

	/**
	 Functionality for rules
	 */
	public void initRules()
	{
		// The holder, the amounts and the balances are filled by R_GetPrevBalance, so they are
		// display-only; the guarantee code, office code and additional amount stay editable.
		Fld_HolCod.setEnabled(false);
		Fld_HolName.setEnabled(false);
		Ftx_HolAdd.setEnabled(false);
		Fld_CustOffNam.setEnabled(false);
		Fld_CurAmt.setEnabled(false);
		Fld_PreBal.setEnabled(false);
		Fld_CurBal.setEnabled(false);
	}

	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
