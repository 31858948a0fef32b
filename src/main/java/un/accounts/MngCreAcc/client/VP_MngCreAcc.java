/*
 * Lays out the edit page of a credit account and binds each on-screen field to a data element of
 * the D_MngCreAcc document. The constructor fixes the page size. initVisualControls places
 * captions, borders and fields, and initFacets binds each field to its element with a format; the
 * comments on these two methods keep controls and facets apart. initRules then disables the fields
 * the page only displays.
 */
package un.accounts.MngCreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.swing.KPasswordField;

import un.accounts.MngCreAcc.C_MngCreAcc;
import un.accounts.MngCreAcc.D_MngCreAcc;
import un.adtcommons.client.visual.AWVisualTemplate;

//-- Visual Page subclass definition --//
public class VP_MngCreAcc extends AWVisualTemplate implements C_MngCreAcc{

	private static final long serialVersionUID = 1L;

    //Visual Elements
    //Fields
	private transient ElfField 		Fld_AccCod = elfFieldPool.getElfField(); //Account Reference
	/**
	 * Type code and type description are separate elements, TYP/COD and TYP/DSC, and both are
	 * disabled in initRules.
	 */
	private transient ElfField 		Fld_TypCod = elfFieldPool.getElfField(); // Type
	private transient ElfField 		Fld_TypDsc = elfFieldPool.getElfField(); // Type
	private transient ElfField 		Fld_DecCod = elfFieldPool.getElfField(); // Declarant code
	private transient ElfField 		Fld_CmpCod = elfFieldPool.getElfField(); // Company code
	/**
	 * Holder name and address are bound under ACC/OWN and disabled in initRules, so this page only
	 * shows them.
	 */
	private transient ElfField 		Fld_HolNam = elfFieldPool.getElfField(); // original holder name
	private transient ElfField 		Ftx_HolAdd = elfFieldPool.getElfField(); // account holder address

	/**
	 * The three PIN inputs are KPasswordField instances created directly instead of taken from
	 * elfFieldPool, and they are public while the other fields are private; each is bound in
	 * initFacets to a VAL element under ACC/OWN/PIN.
	 */
	public transient KPasswordField Fld_HolPin = new KPasswordField(); // account holder PIN
	/**
	 * Each PIN caption is an ElfField bound with addFacetLabel to a LBL element, so its text comes
	 * from the document instead of from lng like the other captions.
	 */
	private transient ElfField 		lbl_HolPin = elfFieldPool.getElfField(); //Personal Identification Number
	public transient KPasswordField Fld_NewPin = new KPasswordField(); // new account holder PIN
	private transient ElfField 		lbl_NewPin = elfFieldPool.getElfField(); //New Account PIN
	public transient KPasswordField Fld_ConfirmPin = new KPasswordField(); // confirm new account holder PIN
	private transient ElfField 		lbl_ConfirmPin = elfFieldPool.getElfField(); //Confirm New PIN

	private transient ElfField 		Fld_BegDat = elfFieldPool.getElfField(); // begin date of validity
	private transient ElfField 		Fld_EndDat = elfFieldPool.getElfField(); // end date of validity
	private transient ElfField 		Fld_Status = elfFieldPool.getElfField(); // status
	private transient ElfField 		Fld_Amount = elfFieldPool.getElfField(); // maximum authorised amount
	private transient ElfField 		Fld_DlyDec = elfFieldPool.getElfField(); // Delay of Payment for Declaration
	private transient ElfField 		Fld_DlySta = elfFieldPool.getElfField(); // Delay of Payment for Statement
	/**
	 * The bank account number, bank code and branch code can be edited, while the bank and branch
	 * names beside them are disabled in initRules.
	 */
	private transient ElfField 		Fld_AccNbr = elfFieldPool.getElfField(); // account number
	private transient ElfField 		Fld_BnkCod = elfFieldPool.getElfField(); // bank code
	private transient ElfField 		Fld_BnkNam = elfFieldPool.getElfField(); // bank name
	private transient ElfField 		Fld_BraCod = elfFieldPool.getElfField(); // branch code
	private transient ElfField 		Fld_BraNam = elfFieldPool.getElfField(); // branch name

	//Memos
	private transient ElfField 		Ftx_AccInf = elfFieldPool.getElfField(); // additional information

	/*
	 * Constructor
	 */
	public VP_MngCreAcc(){
		// 920 by 515 matches the layout: the title stripe spans 920 pixels, and the bank
		// information border starts at y 310 and is 205 pixels tall, so it ends at 515.
		super("asyacc", 920, 515);

		//initialize NLS bindings
		initVisualControlsI18n();
	}

	/*
	 * Initialize Visual Controls (NO facets here!)
	 */
	public void initVisualControls(){

		// Each caption sits at the same x as its field and 20 pixels above it, for example Account
		// Reference at (20, 80) over Fld_AccCod at (20, 100), so moving one means moving the
		// other.
		addTitleStripeAndFlag(0, 0, 920, 25, lng("Credit Account Management"));

		// account
		addTitledBorder(470, 80, 445, 150, "");
		add(20, 80, 150, 20, lng("Account Reference"));
		add(190, 80, 50, 20, lng("Type"));
		add(20, 130, 150, 20, lng("Declarant"));
		add(240, 130, 150, 20, lng("Company"));
		add(20, 180, 150, 20, lng("Name and Address"));
		add(480, 80, 90, 20, lng("Valid From"));
		add(660, 80, 20, 20, lng("To"));
		add(480, 130, 85, 20, lng("Status"));
		add(480, 180, 150, 20, lbl_HolPin);
		add(660, 180, 115, 20, lbl_NewPin);
		add(785, 180, 115, 20, lbl_ConfirmPin);
		add(660, 130, 253, 20, lng("Maximum Authorised Overdraft"));

		// This border starts just below the account border, which ends at 80 + 150 = 230.
		addTitledBorder(470, 230, 445, 80, lng("Delay of Payment (Days)"));
		add(480, 260, 100, 20, lng("Declaration"));
		add(660, 260, 100, 20, lng("Statement"));

		// bank information
		addTitledBorder(10, 310, 905, 205, lng("Bank Information"));
		add(20, 340, 162, 20, lng("Bank Account Number"));
		add(240, 340, 100, 20, lng("Bank Code"));
		add(560, 340, 160, 20, lng("Branch Code"));

		// additional information
		add(20, 410, 880, 20, lng("Additional Information"));

		//Fields
		add(20, 100, 150, 20, Fld_AccCod, lng("Account Code"));
		add(190, 100, 30, 20, Fld_TypCod, lng("Type of Account"));
		add(240, 100, 150, 20, Fld_TypDsc, lng("Type of Account"));
		add(20, 150, 150, 20, Fld_DecCod, lng("Declarant Code"));
		add(240, 150, 150, 20, Fld_CmpCod, lng("Company Code"));
		add(20, 200, 370, 20, Fld_HolNam, lng("Account Owner Name"));
		add(20, 220, 370, 75, Ftx_HolAdd, lng("Account Owner Address"));
		add(480, 200, 150, 20, Fld_HolPin, lng("Personal Identification Number"));
		add(660, 200, 115, 20, Fld_NewPin, lng("New Account PIN"));
		add(785, 200, 115, 20, Fld_ConfirmPin, lng("Confirm PIN"));
		add(480, 100, 100, 20, Fld_BegDat, lng("Begin Date of Validity"));
		add(660, 100, 100, 20, Fld_EndDat, lng("End Date of Validity"));
		add(480, 150, 150, 20, Fld_Status, lng("Status"));
		add(660, 150, 240, 20, Fld_Amount, lng("Amount"));
		add(480, 280, 40, 20, Fld_DlyDec, lng("Delay of Payment for Declaration (Days)"));
		add(660, 280, 40, 20, Fld_DlySta, lng("Delay of Payment for Statement (Days)"));
		add(20, 360, 150, 20, Fld_AccNbr, lng("Account Number"));
		add(240, 360, 150, 20, Fld_BnkCod, lng("Bank Code"));
		add(240, 380, 280, 20, Fld_BnkNam, lng("Bank Name"));
		add(560, 360, 150, 20, Fld_BraCod, lng("Branch Code"));
		add(560, 380, 340, 20, Fld_BraNam, lng("Branch Name"));
		add(20, 430, 880, 75, Ftx_AccInf, lng("Additional Information"));
	}

	/*
	 * Initialize Facets (NO controls here!)
	 */
	public void initFacets(){

		// The page's document is cast to D_MngCreAcc, and every facet path below starts at the ACC
		// data set.
		D_MngCreAcc doc = (D_MngCreAcc)getDocument();

		//Fields
		addFacetText(Fld_AccCod, doc.ds("ACC").de("COD"), "AccHolCod");
		// Account code, type, declarant, company, holder name and address are bound to the same
		// elements on VP_MngCreAccSummary, so both pages show the same account values.
		addFacetText(Fld_TypCod, doc.ds("ACC").ds("TYP").de("COD"), "N1");
		addFacetText(Fld_TypDsc, doc.ds("ACC").ds("TYP").de("DSC"), "AN17");
		addFacetText(Fld_DecCod, doc.ds("ACC").ds("OWN").de("DEC"), "DecCod");
		addFacetText(Fld_CmpCod, doc.ds("ACC").ds("OWN").de("CMP"), "CmpCod");
		addFacetText(Fld_HolNam, doc.ds("ACC").ds("OWN").de("NAM"), "AN35");
		addFacetMemo(Ftx_HolAdd, doc.ds("ACC").ds("OWN").de("ADD"), "X110*3*35");
		// Validity dates use ACC/DAT, kept apart from the ACC/SUM/DAT interval that the summary
		// page uses for its search.
		addFacetDate(Fld_BegDat, doc.ds("ACC").ds("DAT").de("BEG"), "Date");
		addFacetDate(Fld_EndDat, doc.ds("ACC").ds("DAT").de("END"), "Date");
		addFacetText(Fld_Status, doc.ds("ACC").de("STA"), "AN17");
		// The overdraft limit takes a positive-only numeric facet, while the summary page shows
		// the same ACC/AMT element through a plain numeric facet.
		addFacetNumericPositive(Fld_Amount, doc.ds("ACC").de("AMT"), "NMU");

		addFacetLabel(lbl_HolPin, doc.ds("ACC").ds("OWN").ds("PIN").ds("LBL").de("PIN"));
		// Each PIN caption and value share one key, with the caption under ACC/OWN/PIN/LBL and the
		// value under ACC/OWN/PIN/VAL: PIN for the current code, NEW for the new one and CFM for
		// its confirmation.
		addFacetPassword(Fld_HolPin, doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("PIN"), "X15");

		addFacetLabel(lbl_NewPin, doc.ds("ACC").ds("OWN").ds("PIN").ds("LBL").de("NEW"));
		addFacetPassword(Fld_NewPin, doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("NEW"), "X15");

		addFacetLabel(lbl_ConfirmPin, doc.ds("ACC").ds("OWN").ds("PIN").ds("LBL").de("CFM"));
		addFacetPassword(Fld_ConfirmPin, doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("CFM"), "X15");

		addFacetText(Fld_DlyDec, doc.ds("ACC").ds("DLY").de("DEC"), "N3");
		addFacetText(Fld_DlySta, doc.ds("ACC").ds("DLY").de("STA"), "N3");
		addFacetText(Fld_AccNbr, doc.ds("ACC").ds("BNK").de("NBR"), "UX17");
		// The bank code is chosen from the UN_BNK_TAB model, and its element also serves as the
		// restricting key for the branch lookup below, so the branch codes offered follow the
		// selected bank.
		addFacetHistorize(Fld_BnkCod, doc.ds("ACC").ds("BNK").de("COD"), doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
		addFacetText(Fld_BnkNam, doc.ds("ACC").ds("BNK").de("NAM"), "AN35");
		// restrict the branch codes to the selected bank when the branch table is available
		if(doc.htModel("UN_BRA_TAB", 1) != null){
			addFacetHistorizeRestricted(Fld_BraCod, doc.ds("ACC").ds("BNK").ds("BRA").de("COD"), doc.htModel("UN_BRA_TAB", 1),"BRA_CODNAM",doc.ds("ACC").ds("BNK").de("COD"));
		}		
		else{
			// When the UN_BRA_TAB model is not available, the branch code gets the plain lookup,
			// which does not depend on the chosen bank.
			addFacetHistorize(Fld_BraCod, doc.ds("ACC").ds("BNK").ds("BRA").de("COD"), doc.htModel("UN_BRA_TAB", 1),"BRA_CODNAM");
		}
		addFacetText(Fld_BraNam, doc.ds("ACC").ds("BNK").ds("BRA").de("NAM"), "AN35");


		//memos
		addFacetMemo(Ftx_AccInf, doc.ds("ACC").de("INF"));
	}

	/*
	 * Init Rules
	 */
	public void initRules(){
		// These fields only display values bound from the document, and the user cannot type into
		// them on this page.
		Fld_HolNam.setEnabled(false); // original holder name
		Ftx_HolAdd.setEnabled(false); // orig address
		Fld_BnkNam.setEnabled(false); // bank name
		Fld_BraNam.setEnabled(false); // branch name
		Fld_TypCod.setEnabled(false); // account type code
		Fld_TypDsc.setEnabled(false); // account type description
		Fld_Status.setEnabled(false);
	}

	/*
	 * Provides quick access to STRING objects
	 */
    private static String lng(String property) {
        // Captions are looked up in the un.asyacc message bundle, which VF_MngCreAcc also uses for
        // the form title.
        return IntlObj.createMessage("un.asyacc", property);
    }
}
