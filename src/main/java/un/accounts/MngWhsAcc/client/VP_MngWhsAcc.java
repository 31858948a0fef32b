/*
 * Lays out the main warehouse guarantee account page on a 920 by 530 canvas and ties its fields to
 * the document's ACC data. initVisualControls places labels, titled borders and fields at fixed
 * coordinates. initFacets binds each field to a document element with a format string, and the
 * account code goes through a history facet built from UN_WHS_TAB. initRules disables the type
 * code, type description, status and name fields so users cannot edit them.
 */
package un.accounts.MngWhsAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.accounts.MngWhsAcc.C_MngWhsAcc;
import un.accounts.MngWhsAcc.D_MngWhsAcc;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_MngWhsAcc extends AWVisualTemplate implements C_MngWhsAcc  {

	private static final long serialVersionUID = 1L;

	/** Elements for the acc page *************/
	private transient ElfField Fld_AccCod = elfFieldPool.getElfField();
	private transient ElfField Fld_Name = elfFieldPool.getElfField();
	private transient ElfField Fld_TypCod = elfFieldPool.getElfField();
	private transient ElfField Fld_TypDsc = elfFieldPool.getElfField();
	private transient ElfField Fld_BegDat = elfFieldPool.getElfField();
	private transient ElfField Fld_EndDat = elfFieldPool.getElfField();
	private transient ElfField Fld_Status = elfFieldPool.getElfField();
	private transient ElfField Fld_Amount = elfFieldPool.getElfField();
	private transient ElfField Fld_ChkBal = elfFieldPool.getElfField();
	private transient ElfField Ftx_AccInf = elfFieldPool.getElfField();
	private transient ElfField Fld_DlyDec = elfFieldPool.getElfField();

	public VP_MngWhsAcc() {
		// The page size 920 by 530 matches the title stripe width of 920 used in
		// initVisualControls.
		super("asyacc", 920, 530);
		initVisualControlsI18n();
	}

	public void initVisualControls() {

		final int title_x = 0, title_y = 0;
		final int title_width = 920, title_height = 25;
		addTitleStripeAndFlag(title_x, title_y, title_width, title_height,
				lng("Warehouse Guarantee Account Management"));

		// This untitled border spans x 470 to 915 and y 55 to 180, enclosing the validity dates,
		// status and amount placed below.
		addTitledBorder(470, 55, 445, 125, "");

		// Each label sits 20 pixels above its field: for example, Account Reference is at y 80 and
		// the code field is at y 100.
		add(20, 80, 150, 20, lng("Account Reference"));
		add(20, 130, 150, 20, lng("Account Name")); //name
		add(20, 150, 320, 20, Fld_Name, lng("Account Name"));

		add(190, 80, 50, 20, lng("Type"));

		add(480, 80, 90, 20, lng("Valid From"));
		add(660, 80, 20, 20, lng("To"));

		add(480, 130, 85, 20, lng("Status"));

		add(660, 130, 253, 20, lng("Maximum Authorized Guarantee"));
		// The delay label starts at x 703, just right of the 40-wide delay field at x 660, rather
		// than above it.
		add(703, 240, 240, 20, lng("Delay of SAD payment (Days)"));
		// This border spans y 210 to 290 and encloses the Active checkbox and the delay field at y
		// 240.
		addTitledBorder(470, 210, 445, 80, lng("Check Account Balance"));
		addTitledBorder(10, 320, 905, 210, lng("Information"));

		// Fields are added after all labels and borders, at the same x as their labels and 20
		// pixels lower.
		add(20, 100, 150, 20, Fld_AccCod, lng("Account Code"));
		add(190, 100, 30, 20, Fld_TypCod, lng("Type of Account"));
		add(240, 100, 150, 20, Fld_TypDsc, lng("Name of Account"));
		add(480, 100, 100, 20, Fld_BegDat, lng("Begin Date of Validity"));
		add(660, 100, 100, 20, Fld_EndDat, lng("End Date of Validity"));
		add(480, 150, 150, 20, Fld_Status, lng("Status"));
		add(660, 150, 240, 20, Fld_Amount, lng("Amount"));
		add(660, 240, 40, 20, Fld_DlyDec, lng("Delay"));
		add(480, 240, 150, 20, Fld_ChkBal, lng("Active"));

		add(20, 350, 880, 170, Ftx_AccInf, lng("Information"));
	}

	public void initFacets() {
		final D_MngWhsAcc doc = (D_MngWhsAcc) getDocument();
		// The account code is the only field bound through a history facet, fed by
		// doc.htModel("UN_WHS_TAB", 0) with "WHS_CODNAM" as its last argument.
		this.addFacetHistorize(this.Fld_AccCod, doc.ds("ACC").de("COD"),
				doc.htModel("UN_WHS_TAB", 0), "WHS_CODNAM");
		// Unlike the other bindings, the name is reached through the page's own ds("ACC") rather
		// than through doc.
		this.addFacetText(this.Fld_Name, ds("ACC").de("NAM"), "AN35");
		this.addFacetText(this.Fld_TypCod, doc.ds("ACC").ds("TYP").de("COD"), "N1");
		this.addFacetText(this.Fld_TypDsc, doc.ds("ACC").ds("TYP").de("DSC"), "AN17");
		this.addFacetText(this.Fld_DlyDec, doc.ds("ACC").ds("DLY").de("DEC"), "N3");
		// BAL is bound as a checkbox, the only boolean field on the page.
		this.addFacetCheckBox(this.Fld_ChkBal, doc.ds("ACC").de("BAL"));
		
		this.addFacetDate(this.Fld_BegDat, doc.ds("ACC").ds("DAT").de("BEG"), "Date");
		this.addFacetDate(this.Fld_EndDat, doc.ds("ACC").ds("DAT").de("END"), "Date");
		this.addFacetText(this.Fld_Status, doc.ds("ACC").de("STA"), "AN17");
		// The amount uses the numeric NMU format, the same one the summary rule applies to debit
		// and credit values.
		this.addFacetNumeric(this.Fld_Amount, doc.ds("ACC").de("AMT"), "NMU");
		this.addFacetMemo(this.Ftx_AccInf, doc.ds("ACC").de("INF"));
	}

	public void initRules() {
		// Disabled fields cannot be edited by the user, but their facets still tie them to the
		// document elements bound above.
		this.Fld_TypCod.setEnabled(false);
		this.Fld_TypDsc.setEnabled(false);
		this.Fld_Status.setEnabled(false);
		this.Fld_Name.setEnabled(false);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
