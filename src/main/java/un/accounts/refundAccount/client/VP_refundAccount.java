/*
 * Builds the form for debiting a pre-payment account and binds each of its widgets to the
 * document's data. Every widget comes from the field pool when the panel is created.
 * initVisualControls places the captions and fields on a 920 by 570 grid. initFacets ties each
 * field to a data element and format, and asks middle event 3054 for the customs offices the user
 * may choose. initRules disables the display-only fields. The three means of payment rows map to
 * entries 1 to 3 of the MOP sub data set, the same three entries that DC_refundAccount loops over
 * when it adds R_CheckDuplicateMop.
 */
package un.accounts.refundAccount.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.refundAccount.C_refundAccount;
import un.accounts.refundAccount.DS_creditMop;
import un.accounts.refundAccount.D_refundAccount;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

/**
 * Presents the form for refunding an account.
 * 
 */
public class VP_refundAccount extends AWVisualTemplate implements C_refundAccount {

	private static final long serialVersionUID = 1L;
	/**
	 * Each field is marked transient, so serialization of the panel skips it; every field here is
	 * later placed in initVisualControls and bound in initFacets.
	 */
	private transient ElfField Fld_CreCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolName = elfFieldPool.getElfField();
	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptYear = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptSer = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptNber = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptDate = elfFieldPool.getElfField();
	private transient ElfField Fld_AmtPaid = elfFieldPool.getElfField();
	private transient ElfField Fld_PreBal = elfFieldPool.getElfField();
	private transient ElfField Fld_CurBal = elfFieldPool.getElfField();
	/**
	 * The Mop fields ending in 1, 2 and 3 belong to the rows bound to ds("MOP").at(1), at(2) and
	 * at(3).
	 */
	private transient ElfField Fcx_MopCod1 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod2 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod3 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam1 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam2 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam3 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef1 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef2 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef3 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk1 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk2 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk3 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt1 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt2 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt3 = elfFieldPool.getElfField();
	private transient ElfField Fld_TotAmtMop = elfFieldPool.getElfField();

	/**
	 * Constructor.
	 */
	public VP_refundAccount() {
		// The 920 by 570 size matches the layout below: the title stripe is 920 wide, and the
		// lowest row starts at y 550 and is 20 high, so it ends at 570.
		super("asyacc", 920, 570);

		// Addition of interface labels.
		initVisualControlsI18n();
	}

	/**
	 * Initialises the visual controls of the form.
	 * 
	 */
	public void initVisualControls() {
		// The first four numbers of each call are position and size. Captions come first, and each
		// bound field sits 20 below its caption; for example, "Account Reference" is at y 80 and
		// Fld_CreCod is at y 100.
		addTitleStripeAndFlag(0, 0, 920, 25, lng("Debiting Pre-payment Account Form"));
		addTitledBorder(470, 55, 445, 205, "");
		add(20, 80, 150, 20, lng("Account Reference"));
		add(240, 80, 150, 20, lng("Account Holder"));
		add(20, 130, 150, 20, lng("Name and Address"));
		add(480, 80, 150, 20, lng("Customs Office"));
		add(480, 130, 200, 20, lng("Receipt Identification"));
		add(800, 130, 50, 20, lng("Date"));
		add(550, 230, 150, 20, lng("Amount Debited:"));
		addTitledBorder(10, 290, 905, 80, lng("Account Balance"));
		add(20, 320, 200, 20, lng("Previous Balance"));
		add(480, 320, 200, 20, lng("Current Balance"));
		// This border runs from y 400 to y 540 and encloses the three payment rows at y 450, 480
		// and 510, which are spaced 30 apart.
		addTitledBorder(10, 400, 905, 140, lng("Means of Payment"));
		add(20, 430, 50, 20, lng("Code"));
		add(70, 430, 150, 20, lng("Description"));
		add(340, 430, 150, 20, lng("Reference"));
		add(540, 430, 150, 20, lng("Bank Code"));
		add(760, 430, 150, 20, lng("Amount"));
		add(510, 550, 180, 20, lng("Total Amount Debited:"));
		add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
		add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
		add(480, 150, 60, 20, Fld_RcptYear, lng("Receipt Year"));
		add(560, 150, 20, 20, Fld_RcptSer, lng("Receipt Serial"));
		add(600, 150, 160, 20, Fld_RcptNber, lng("Receipt Number"));
		add(800, 150, 100, 20, Fld_RcptDate, lng("Receipt Date"));
		add(740, 230, 160, 20, Fld_AmtPaid, lng("Amount Debited"));
		add(20, 100, 155, 18, Fld_CreCod, lng("Account Reference"));
		add(240, 100, 155, 18, Fld_HolCod, lng("Account Holder Code"));
		add(20, 150, 375, 20, Fld_HolName, lng("Holder Name"));
		add(20, 170, 375, 80, Ftx_HolAdd, lng("Holder Address"));
		add(20, 340, 200, 20, Fld_PreBal, lng("Previous Balance"));
		add(480, 340, 200, 20, Fld_CurBal, lng("Current Balance"));
		// The number of rows is fixed at three. Adding a row needs a new set of fields, a new
		// facet block in initFacets, and a larger loop bound in DC_refundAccount.
		add(20, 450, 40, 20, Fcx_MopCod1, lng("Means of Payment Code 1"));
		add(20, 480, 40, 20, Fcx_MopCod2, lng("Means of Payment Code 2"));
		add(20, 510, 40, 20, Fcx_MopCod3, lng("Means of Payment Code 3"));
		add(70, 450, 230, 20, Fld_MopNam1, lng("Means of Payment Description 1"));
		add(70, 480, 230, 20, Fld_MopNam2, lng("Means of Payment Description 2"));
		add(70, 510, 230, 20, Fld_MopNam3, lng("Means of payment Description 3"));
		add(340, 450, 160, 20, Fld_MopRef1, lng("Means of Payment Reference 1"));
		add(340, 480, 160, 20, Fld_MopRef2, lng("Means of Payment Reference 2"));
		add(340, 510, 160, 20, Fld_MopRef3, lng("Means of Payment Reference 3"));
		add(540, 450, 160, 20, Fld_MopRefBnk1, lng("Bank Code 1"));
		add(540, 480, 160, 20, Fld_MopRefBnk2, lng("Bank Code 2"));
		add(540, 510, 160, 20, Fld_MopRefBnk3, lng("Bank Code 3"));
		add(760, 450, 140, 20, Fld_MopAmt1, lng("Amount 1"));
		add(760, 480, 140, 20, Fld_MopAmt2, lng("Amount 2"));
		add(760, 510, 140, 20, Fld_MopAmt3, lng("Amount 3"));
		add(740, 550, 160, 20, Fld_TotAmtMop, lng("Total Amount Debited"));
	}

	/** Initilizes the facets for the fields. */
	public void initFacets() {
		// The cast assumes the attached document is a D_refundAccount; any other document type
		// fails here with a ClassCastException.
		D_refundAccount doc = (D_refundAccount) getDocument();

		// properties of form's fields

		// code field with no history
		addFacetText(Fld_CreCod, ds("CRE").de("COD"), "AccHolCod");
		addFacetTextHistory(Fld_HolCod, ds("CRE").de("HOL"), "UX17", "history8a");
		addFacetText(Fld_HolName, ds("CRE").de("NAM"), "AN35");
		addFacetMemo(Ftx_HolAdd, ds("CRE").de("ADD"), "X110*3*35");

		// customs office code with history
		Data users_cuo;
		// This stays null unless the server returns a non-blank office list, and null later
		// selects the unrestricted customs office combo.
		String[] users_cuoAsArray = null;

		// Users customs offices
		users_cuo = new Data();

		// The server is asked only when the office code is editable and a transaction exists;
		// otherwise the lookup is skipped and the full office table is used.
		if (ds("IDE").de("COD").isEnabled() && (doc.getTransaction()!=null)) {

			// The event carries an empty DataSet. The same code 3054 is passed to
			// R_ChkAuthorisedOffice in DC_refundAccount, which checks the office entered.
			TransactionEvent te = getDocument().applyMiddleEvent(3054, new DataSet());
			DataSet result = te.getResult();
			if (result != null) {
				// The reply is a comma-separated list under this key; it is trimmed before the
				// blank check, so a reply of only spaces leaves the array null.
				String users_cuoAsString = result.de("User authorized customs offices").getString("").trim();
				if (!users_cuoAsString.equals(""))
					users_cuoAsArray = users_cuoAsString.split(",");

				if (users_cuoAsArray != null) {
					if (users_cuoAsArray.length > 0) {
						// The codes loaded here are the list that both restricted combos below
						// filter against.
						users_cuo.tryToSetContent(users_cuoAsArray);
					}
				}
			}
		}

		// The check on isEnabled is repeated here because the array can be null even when the
		// field is enabled, for example when the result is null or blank.
		if (ds("IDE").de("COD").isEnabled() && users_cuoAsArray != null) {

			// The code and name combos share users_cuo and the UN_CUO_TAB model, using 0 for the
			// code and 3 for the name, so both offer only the offices returned by the server.
			addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod, ds("IDE").de("COD"),
					RestrictComboBoxModelMultipleDataFactory.getComponent(users_cuo,
							doc.htModel("UN_CUO_TAB", 0),
							FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"), "CUO_COD"), "CUO_CODNAM",
					null);

			// customs office name
			addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam, ds("IDE").de("NAM"),
					RestrictComboBoxModelMultipleDataFactory.getComponent(users_cuo,
							doc.htModel("UN_CUO_TAB", 3),
							FormatDictionary.getInstance().getLookupFormat("CUO_NAM"), "CUO_NAM"), "CUO_NAM", null);

		} else {
			// In the fallback, the code field gets a history over the whole UN_CUO_TAB, and the
			// name becomes a plain text facet.
			addFacetHistorize(Fcx_CustOffCod, ds("IDE").de("COD"),
					doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
			addFacetText(Fld_CustOffNam, ds("IDE").de("NAM"), "UN35");
		}

		// receipt year
		addFacetText(Fld_RcptYear, ds("IDE").de("YEA"), "N4");
		// receipt series
		addFacetText(Fld_RcptSer, ds("IDE").de("SER"), "UN1");
		// receipt number
		addFacetText(Fld_RcptNber, ds("IDE").de("NBR"), "N7");
		// receipt date
		addFacetDate(Fld_RcptDate, de("DAT"), "Date");
		// amount paid
		addFacetNumeric(Fld_AmtPaid, ds("AMT").de("TOT"), "NMU");
		// previous balance
		addFacetNumeric(Fld_PreBal, ds("BAL").de("PRE"), "NMU");
		// current balance
		addFacetNumeric(Fld_CurBal, ds("BAL").de("CUR"), "NMU");

		// at() is one-based here, so rows 1 to 3 are read.
		KNumberedSubDataSet sds_mop = (KNumberedSubDataSet) ds("MOP");
		// This one variable is reassigned before each row's group of facets, so each group binds
		// to its own entry.
		DS_creditMop meansofpayment = null;

		// properties of the first means of payment

		// code field, with history
		meansofpayment = (DS_creditMop) sds_mop.at(1);
		// The code field uses history over UN_MOP_TAB and the bank field over UN_BNK_TAB, while
		// the amount is numeric. The three amounts sit next to the total bound to
		// ds("AMT").de("MOP"), and DC_refundAccount registers R_CheckTotals on DOCUMENT_VERIFY.
		addFacetHistorize(Fcx_MopCod1, meansofpayment.de("COD"),
				doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
		// description field, read only
		addFacetText(Fld_MopNam1, meansofpayment.de("NAM"), "AN17");
		// reference
		addFacetText(Fld_MopRef1, meansofpayment.de("REF"), "AN17");
		// bank code field, with history
		addFacetHistorize(Fld_MopRefBnk1, meansofpayment.de("BNK"),
				doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
		// Amount...
		addFacetNumeric(Fld_MopAmt1, meansofpayment.de("AMT"), "NMU");

		// properties of the second means of payment

		// Code field, with history
		meansofpayment = (DS_creditMop) sds_mop.at(2);
		// Same bindings as row 1, applied to entry 2.
		addFacetHistorize(Fcx_MopCod2, meansofpayment.de("COD"),
				doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
		// description field, read only
		addFacetText(Fld_MopNam2, meansofpayment.de("NAM"), "AN17");
		// reference
		addFacetText(Fld_MopRef2, meansofpayment.de("REF"), "AN17");
		// bank code field, with history
		addFacetHistorize(Fld_MopRefBnk2, meansofpayment.de("BNK"),
				doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
		// Amount..
		addFacetNumeric(Fld_MopAmt2, meansofpayment.de("AMT"), "NMU");

		// properties of the third means of payment

		// code field, with history
		meansofpayment = (DS_creditMop) sds_mop.at(3);
		// Same bindings as row 1, applied to entry 3.
		addFacetHistorize(Fcx_MopCod3, meansofpayment.de("COD"),
				doc.htModel("UN_MOP_TAB", 0), "MOP_CODNAM");
		// description field, read only
		addFacetText(Fld_MopNam3, meansofpayment.de("NAM"), "AN17");
		// reference
		addFacetText(Fld_MopRef3, meansofpayment.de("REF"), "AN17");
		// bank code field, with history
		addFacetHistorize(Fld_MopRefBnk3, meansofpayment.de("BNK"),
				doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
		// Amount..
		addFacetNumeric(Fld_MopAmt3, meansofpayment.de("AMT"), "NMU");

		// total amount paid
		addFacetNumeric(Fld_TotAmtMop, ds("AMT").de("MOP"), "NMU");
	}

	/** Sets the rules. */
	public void initRules() {
		// Fields not to be edited are set as disabled
		Fld_HolCod.setEnabled(false);
		// The fields that this method leaves enabled are the account reference, the customs office
		// code, and each row's code, reference, bank code and amount.
		Fld_HolName.setEnabled(false);
		Ftx_HolAdd.setEnabled(false);
		Fld_PreBal.setEnabled(false);
		Fld_CurBal.setEnabled(false);
		Fld_TotAmtMop.setEnabled(false);

		// The receipt identification, the receipt date and the amount debited are shown but not
		// typed in.
		Fld_RcptYear.setEnabled(false);
		Fld_RcptSer.setEnabled(false);
		Fld_RcptNber.setEnabled(false);
		Fld_RcptDate.setEnabled(false);
		Fld_AmtPaid.setEnabled(false);

		// The office name and the three payment descriptions stay disabled, including in the
		// restricted branch, where the office name is also a combo.
		Fld_CustOffNam.setEnabled(false);
		Fld_MopNam1.setEnabled(false);
		Fld_MopNam2.setEnabled(false);
		Fld_MopNam3.setEnabled(false);
	}

	/**
	 * Sets up internationalisation of this visual panel with clear language
	 * keys. Language keys, when they exist in local language file, will be
	 * replaced by the associated translations.
	 */
	private static String lng(final String property) {
		// The English text serves as the key in the "un.asyacc" bundle; with no translation, the
		// key itself is what is shown.
		return IntlObj.createMessage("un.asyacc", property);
	}
}
