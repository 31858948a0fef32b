/*
 * Lays out the general page of the prepayment account screen on a fixed 920 by 515 canvas and
 * binds its widgets to data elements of the D_MngPreAcc document. initVisualControls places
 * captions and fields at fixed pixel positions. initFacets ties each field to a path under the ACC
 * data set, with a format name passed as given. initRules disables the display-only fields. The
 * three PIN entries are password fields whose captions are themselves fields bound to document
 * elements, and the branch code lookup takes one of two forms depending on whether a branch table
 * model is available.
 */
package un.accounts.MngPreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.swing.KPasswordField;

import un.accounts.MngPreAcc.C_MngPreAcc;
import un.accounts.MngPreAcc.D_MngPreAcc;
import un.adtcommons.client.visual.AWVisualTemplate;

/**
 * 	Visual Page.
 * 
 *	@implements	<CODE>C_MngPreAcc</CODE>
 *	@base		<CODE>AWVisualTemplate</CODE>
 */
public class VP_MngPreAcc extends AWVisualTemplate
					implements C_MngPreAcc {

	/** Version UID. */
	private static final long serialVersionUID = 1L;

	/** Account Code. */
	private transient ElfField Fld_AccCod = elfFieldPool.getElfField();

	/** Account Type Code. */
	private transient ElfField Fld_TypCod = elfFieldPool.getElfField();
	/** Account Type Description. */
	private transient ElfField Fld_TypDsc = elfFieldPool.getElfField();
	/** Declarant Code. */
	private transient ElfField Fld_DecCod = elfFieldPool.getElfField();
	/** Company Code. */
	private transient ElfField Fld_CmpCod = elfFieldPool.getElfField();
	/** Account Owner Name. */
	private transient ElfField Fld_HolNam = elfFieldPool.getElfField();
	/** Account Owner Address. */
	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
	/** Account Holder PIN Code. */
	public transient KPasswordField Fld_HolPin = new KPasswordField();
	/** Label PIN Code. */
	private transient ElfField lbl_HolPin = elfFieldPool.getElfField();
	/** New PIN Code. */
	public transient KPasswordField Fld_NewPin = new KPasswordField();
	/** Label PIN Code. */
	private transient ElfField lbl_NewPin = elfFieldPool.getElfField();
	/** Confirm PIN Code. */
	public transient KPasswordField Fld_ConfirmPin = new KPasswordField();
	/** Label PIN Code. */
	private transient ElfField lbl_ConfirmPin = elfFieldPool.getElfField();
	/** Validity Begin Date. */
	private transient ElfField Fld_BegDat = elfFieldPool.getElfField();
	/** Validity End Date. */
	private transient ElfField Fld_EndDat = elfFieldPool.getElfField();
	/** Account Status. */
	private transient ElfField Fld_Status = elfFieldPool.getElfField();
	/** Bank Account Number. */
	private transient ElfField Fld_AccNbr = elfFieldPool.getElfField();
	/** Bank Code. */
	private transient ElfField Fld_BnkCod = elfFieldPool.getElfField();
	/** Bank Name. */
	private transient ElfField Fld_BnkNam = elfFieldPool.getElfField();
	/** Branch Code. */
	private transient ElfField Fld_BraCod = elfFieldPool.getElfField();
	/** Branch Name. */
	private transient ElfField Fld_BraNam = elfFieldPool.getElfField();
	/** Additional Information. */
	private transient ElfField Ftx_AccInf = elfFieldPool.getElfField();

	/**
	 *	Constructor.
	 */
	public VP_MngPreAcc() {
		// Fixes the page canvas at 920 by 515 pixels, and every coordinate in initVisualControls
		// stays inside that box; for example, the bank border at y 310 with height 205 ends
		// exactly at 310 + 205 = 515.
		super("asyacc", 920, 515);

		// Internationalization.
		initVisualControlsI18n();
	}

	/* (non-Javadoc)
	 * @see un.adtcommons.client.visual.AWVisualTemplate#initVisualControls()
	 */
	public void initVisualControls() {
		// The title stripe spans the full 920-pixel page width at the top, so the section captions
		// below start at y 80.
		addTitleStripeAndFlag(0, 0, 920, 25,
		  lng("Prepayment Account Management"));
		// Section 'Account Information'
		addTitledBorder(470,  55, 445, 240, "");
		// Each caption sits 20 pixels above its field: 'Account Reference' at (20, 80) heads the
		// account code field at (20, 100), and the same offset holds for every caption and field
		// pair added below.
		add(20,  80, 150, 20, lng("Account Reference"));
		add(190, 80,  50, 20, lng("Type"));
		add(20,  130, 150, 20, lng("Declarant"));
		add(240, 130, 150, 20, lng("Company"));
		add(20,  180, 150, 20, lng("Name and Address"));
		add(480,  80,  90, 20, lng("Valid From"));
		add(660,  80,  20, 20, lng("To"));
		add(480, 130, 85,  20, lng("Status"));
		// The three PIN captions are added as fields rather than fixed strings; initFacets binds
		// them to the LBL elements under ACC.OWN.PIN, so their text comes from the document
		// instead of the message bundle.
		add(480, 180, 150, 20, lbl_HolPin);
		add(660, 180, 115, 20, lbl_NewPin);
		add(785, 180, 115, 20, lbl_ConfirmPin);
		// Section 'Bank Information'
		addTitledBorder(10,  310, 905, 205, lng("Bank Information"));
		add(20,  340, 162, 20, lng("Bank account number"));
		add(240, 340, 100, 20, lng("Bank Code"));
		add(560, 340, 160, 20, lng("Branch Code"));
		// Section 'Additional Information'
		add(20,  410, 880, 20, lng("Additional Information"));

		// Fields.
		add(20,   100, 150, 20, Fld_AccCod, lng("Account Code"));
		// Type code and type description share one caption: the 30-pixel code box at x 190 is
		// followed by the description box at x 240.
		add(190,  100,  30, 20, Fld_TypCod, lng("Type of Account"));
		add(240,  100, 150, 20, Fld_TypDsc, lng("Type of Account"));
		add(20,   150, 150, 20, Fld_DecCod, lng("Declarant Code"));
		add(240,  150, 150, 20, Fld_CmpCod, lng("Company Code"));
		add(20,   200, 370, 20, Fld_HolNam, lng("Account Owner Name"));
		// The address memo is 75 pixels tall directly under the name, spanning y 220 to 295, which
		// is level with the bottom of the right-hand titled border (55 + 240 = 295).
		add(20,   220, 370, 75, Ftx_HolAdd, lng("Account Owner Address"));
		// The PIN entries are the public password fields declared above, laid out in one row at y
		// 200: the current PIN at x 480, and the new and confirmation PINs at x 660 and 785.
		add(480, 200, 150, 20, Fld_HolPin, lng("Personal Identification Number"));
		add(660, 200, 115, 20, Fld_NewPin, lng("New Account PIN"));
		add(785, 200, 115, 20, Fld_ConfirmPin, lng("Confirm PIN"));
		add(480, 100, 100, 20, Fld_BegDat,  lng("Begin Date of Validity"));
		add(660, 100, 100, 20, Fld_EndDat,  lng("End Date of Validity"));
		add(480,  150, 150, 20, Fld_Status, lng("Status"));
		add(20,   360, 150, 20, Fld_AccNbr, lng("Account Number"));
		add(240,  360, 150, 20, Fld_BnkCod, lng("Bank Code"));
		// Bank and branch names sit one row under their codes (y 380 against 360) and are wider
		// than the codes; initRules disables both names.
		add(240,  380, 280, 20, Fld_BnkNam, lng("Bank Name"));
		add(560,  360, 150, 20, Fld_BraCod, lng("Branch Code"));
		add(560,  380, 340, 20, Fld_BraNam, lng("Branch Name"));
		add(20,   430, 880, 75, Ftx_AccInf, lng("Additional Information"));
	}

	/* (non-Javadoc)
	 * @see un.adtcommons.client.visual.AWVisualTemplate#initFacets()
	 */
	public void initFacets() {
		// The cast assumes the page belongs to a D_MngPreAcc document; any other document type
		// fails here with a ClassCastException.
		D_MngPreAcc doc = (D_MngPreAcc) getDocument();

		// Section 'Account Information'
		addFacetText(Fld_AccCod, doc.ds("ACC").de("COD"),
		  "AccHolCod");
		// Each facet ties a field to a path of data sets ending in one data element; for example,
		// the type code is read from ACC, then TYP, then its COD element.
		addFacetText(Fld_TypCod, doc.ds("ACC").ds("TYP").de("COD"),
		  "N1");
		addFacetText(Fld_TypDsc, doc.ds("ACC").ds("TYP").de("DSC"),
		  "AN17");
		addFacetText(Fld_DecCod, doc.ds("ACC").ds("OWN").de("DEC"),
		  "DecCod");
		addFacetText(Fld_CmpCod, doc.ds("ACC").ds("OWN").de("CMP"),
		  "CmpCod");
		addFacetText(Fld_HolNam, doc.ds("ACC").ds("OWN").de("NAM"),
		  "AN35");
		addFacetMemo(Ftx_HolAdd, doc.ds("ACC").ds("OWN").de("ADD"),
		  "X110*3*35");
		addFacetDate(Fld_BegDat, doc.ds("ACC").ds("DAT").de("BEG"),
		  "Date");
		addFacetDate(Fld_EndDat, doc.ds("ACC").ds("DAT").de("END"),
		  "Date");
		addFacetText(Fld_Status, doc.ds("ACC").de("STA"),
		  "AN17");
		// PIN Codes.
		addFacetLabel(lbl_HolPin, doc.ds("ACC").ds("OWN").ds("PIN").ds("LBL").de("PIN"));
		// Each PIN value element sits under ACC.OWN.PIN.VAL, parallel to the caption element of
		// the same name (PIN, NEW, CFM) under ACC.OWN.PIN.LBL.
		addFacetPassword(Fld_HolPin, doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("PIN"),"X15");
		addFacetLabel(lbl_NewPin, doc.ds("ACC").ds("OWN").ds("PIN").ds("LBL").de("NEW"));
		addFacetPassword(Fld_NewPin, doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("NEW"),"X15");
		addFacetLabel(lbl_ConfirmPin, doc.ds("ACC").ds("OWN").ds("PIN").ds("LBL").de("CFM"));
		addFacetPassword(Fld_ConfirmPin, doc.ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("CFM"),"X15");
		// Section 'Bank Information'
		addFacetText(Fld_AccNbr, doc.ds("ACC").ds("BNK").de("NBR"),
		  "UX17");
		// Bank code uses a historized facet backed by table model UN_BNK_TAB at index 0 and the
		// BNK_CODNAM name, unlike the plain text facets above.
		addFacetHistorize(Fld_BnkCod,
		  doc.ds("ACC").ds("BNK").de("COD"),
		  doc.htModel("UN_BNK_TAB", 0), "BNK_CODNAM");
		addFacetText(Fld_BnkNam, doc.ds("ACC").ds("BNK").de("NAM"),
		  "AN35");

		// The branch model is looked up once for this test and again for the facet. When it
		// exists, the restricted variant also receives the bank code element ACC.BNK.COD.
		// Otherwise the branch code gets an ordinary historized facet from the same lookup call.
		if ( ( doc.htModel("UN_BRA_TAB", 1) ) != null ) {
			addFacetHistorizeRestricted(Fld_BraCod,
					doc.ds("ACC").ds("BNK").ds("BRA").de("COD"),
					doc.htModel("UN_BRA_TAB", 1), "BRA_CODNAM",
					doc.ds("ACC").ds("BNK").de("COD") );
		} else {
			addFacetHistorize(Fld_BraCod,
					doc.ds("ACC").ds("BNK").ds("BRA").de("COD"),
					doc.htModel("UN_BRA_TAB", 1), "BRA_CODNAM");
		}

		addFacetText(Fld_BraNam, doc.ds("ACC").ds("BNK").ds("BRA").de("NAM"),
		  "AN35");
		// Section 'Additional Information'
		addFacetMemo(Ftx_AccInf, doc.ds("ACC").de("INF"));
	}

	/* (non-Javadoc)
	 * @see un.adtcommons.client.visual.AWVisualTemplate#initRules()
	 */
	public void initRules() {
		// Disables seven fields: owner name and address, bank and branch names, type code and
		// description, and status. The account, declarant, company, date, bank and branch codes,
		// PIN and information fields stay editable.
		Fld_HolNam.setEnabled(false);
		Ftx_HolAdd.setEnabled(false);
		Fld_BnkNam.setEnabled(false);
		Fld_BraNam.setEnabled(false);
		Fld_TypCod.setEnabled(false);
		Fld_TypDsc.setEnabled(false);
		Fld_Status.setEnabled(false);
	}

	/**
	 *	Returns a message.
	 *	@param	property	Message.
	 *	@return				Message.
	 */
	private static String lng(String property) {
		// Looks the key up in the un.asyacc message bundle, the same bundle the form, document and
		// rule classes use.
		return (IntlObj.createMessage("un.asyacc", property));
	}
}
