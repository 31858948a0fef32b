/*
 * Builds the prepaid declaration receipt page from fixed captions and fields placed at absolute
 * pixel positions, then binds each field to an element of the prepaid document with a display
 * format. The layout has three areas: account, customs office, receipt and amount at the top,
 * declaration references in the middle, and a certification sentence at the bottom that repeats
 * the account reference, amount and currency. Fields are taken from the inherited pool when the
 * object is created, positioned in initVisualControls and bound in initFacets.
 */
package un.accounts.prepaid.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.accounts.prepaid.C_Prepaid;
import un.accounts.prepaid.D_Prepaid;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_Prepaid extends AWVisualTemplate implements C_Prepaid {

	private static final long serialVersionUID = 1L;

	/**
	 * These fields are transient and drawn from the inherited pool in field initializers. They
	 * therefore exist before the constructor body runs, and before any field is placed or bound.
	 */
	private transient ElfField Fld_CreCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CreCod2 = elfFieldPool.getElfField();
	private transient ElfField Fld_HolCod = elfFieldPool.getElfField();
	private transient ElfField Fld_HolName = elfFieldPool.getElfField();
	private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
	private transient ElfField Fcx_CustOffCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CustOffNam = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptSer = elfFieldPool.getElfField();
	private transient ElfField Fld_RcptNber = elfFieldPool.getElfField();
	private transient ElfField Fdt_RcptDate = elfFieldPool.getElfField();
	private transient ElfField Fdt_RcptTime = elfFieldPool.getElfField();
	private transient ElfField Fld_Amt1 = elfFieldPool.getElfField();
	private transient ElfField Fld_Amt2 = elfFieldPool.getElfField();
	private transient ElfField Fld_Amt3 = elfFieldPool.getElfField();
	private transient ElfField Fcx_CurCod = elfFieldPool.getElfField();
	private transient ElfField Fld_CurNam = elfFieldPool.getElfField();
	private transient ElfField Fld_SadRegYer = elfFieldPool.getElfField();
	private transient ElfField Fld_SadRegSer = elfFieldPool.getElfField();
	private transient ElfField Fld_SadRegNbr = elfFieldPool.getElfField();
	private transient ElfField Fdt_SadRegDat = elfFieldPool.getElfField();
	private transient ElfField Fld_SadAstYer = elfFieldPool.getElfField();
	private transient ElfField Fld_SadAstSer = elfFieldPool.getElfField();
	private transient ElfField Fld_SadAstNbr = elfFieldPool.getElfField();
	private transient ElfField Fdt_SadAstDat = elfFieldPool.getElfField();
	private transient ElfField Fld_SadTyp = elfFieldPool.getElfField();
	private transient ElfField Fld_SadPrc = elfFieldPool.getElfField();

	public VP_Prepaid() {
		// The 920 by 480 size matches the layout below. The title stripe is 920 wide, and the
		// bottom border starts at y 400 with height 80, ending at 480.
		super("asyacc", 920, 480);
		initVisualControlsI18n();
	}

	@Override
	public void initVisualControls() {
		this.addTitleStripeAndFlag(0, 0, 920, 25, lng("Prepaid Declaration Receipt"));

		// This untitled frame runs from x 470 to 915 and from y 55 to 260, enclosing the customs
		// office, receipt and amount rows.
		this.addTitledBorder(470, 55, 445, 205, "");
		// Each caption sits 20 pixels above its field: this one at y 80, and Fld_CreCod at y 100.
		this.add(20, 80, 150, 20, lng("Account Reference"));
		this.add(240, 80, 150, 20, lng("Account Holder"));
		this.add(20, 130, 150, 20, lng("Name and Address"));
		this.add(480, 80, 150, 20, lng("Customs Office"));
		this.add(480, 130, 200, 20, lng("Receipt Identification"));
		this.add(700, 130, 50, 20, lng("Date"));
		this.add(810, 130, 50, 20, lng("Time"));
		this.add(600, 230, 150, 20, lng("Amount"));

		this.addTitledBorder(10, 290, 905, 80, lng("Declaration Information"));
		this.add(20, 320, 200, 20, lng("Customs Reference"));
		this.add(355, 320, 200, 20, lng("Assessment Reference"));
		this.add(685, 320, 50, 20, lng("Model"));
		this.add(765, 320, 200, 20, lng("Assessed Amount"));

		this.addTitledBorder(10, 400, 905, 80, "");
		// The certification reads as one sentence across a single row. The account reference field
		// sits at x 20, "by the amount of" at x 200, the amount at x 360 and the currency name at
		// x 520.
		this.add(20, 430, 900, 20, lng("The undersigned customs officer certifies that the above declaration has been paid by direct debit of the account"));
		this.add(200, 450, 200, 20, lng("by the amount of"));

		this.add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
		this.add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
		this.add(480, 150, 20, 20, Fld_RcptSer, lng("Receipt Serial"));
		this.add(520, 150, 160, 20, Fld_RcptNber, lng("Receipt Number"));
		this.add(700, 150, 100, 20, Fdt_RcptDate, lng("Receipt Date"));
		this.add(810, 150, 100, 20, Fdt_RcptTime, lng("Receipt Time"));
		this.add(700, 230, 150, 20, Fld_Amt1, lng("Amount"));
		this.add(860, 230, 40, 20, Fcx_CurCod, lng("Currency"));
		this.add(20, 100, 155, 20, Fld_CreCod, lng("Account Reference"));
		this.add(240, 100, 155, 20, Fld_HolCod, lng("Account Holder Code"));
		this.add(20, 150, 375, 20, Fld_HolName, lng("Holder Name"));
		this.add(20, 170, 375, 80, Ftx_HolAdd, lng("Holder Address"));
		// Reference parts are packed with 10-pixel gaps: year from 20 to 70, serial from 80 to
		// 100, number from 110 to 225, and date from 235. The assessment row repeats this pattern
		// from x 355.
		this.add(20, 340, 50, 20, Fld_SadRegYer, lng("Customs Reference Year"));
		this.add(80, 340, 20, 20, Fld_SadRegSer, lng("Customs Reference Serial"));
		this.add(110, 340, 115, 20, Fld_SadRegNbr, lng("Customs Reference Number"));
		this.add(235, 340, 100, 20, Fdt_SadRegDat, lng("Customs Reference Date"));
		this.add(355, 340, 50, 20, Fld_SadAstYer, lng("Assessment Reference Year"));
		this.add(410, 340, 20, 20, Fld_SadAstSer, lng("Assessment Reference Serial"));
		this.add(440, 340, 115, 20, Fld_SadAstNbr, lng("Assessment Reference Number"));
		this.add(565, 340, 100, 20, Fdt_SadAstDat, lng("Assessment Reference Date"));
		this.add(685, 340, 40, 20, Fld_SadTyp, lng("Type of Declaration"));
		this.add(730, 340, 20, 20, Fld_SadPrc, lng("Declaration General Procedure Code"));
		this.add(765, 340, 140, 20, Fld_Amt2, lng("Amount"));
		this.add(20, 450, 150, 20, Fld_CreCod2, lng("Account Reference"));
		this.add(360, 450, 150, 20, Fld_Amt3, lng("Amount"));
		this.add(520, 450, 300, 20, Fld_CurNam, lng("Currency"));
	}

	@Override
	public void initFacets() {
		// The cast requires the page to belong to a D_Prepaid, which supplies the lookup models
		// used below.
		D_Prepaid doc = (D_Prepaid)this.getDocument();
		// One element can feed several fields. ACC/COD drives both account reference fields, and
		// AMT/TOT drives all three amount fields, so each group shows the same value.
		this.addFacetText(Fld_CreCod, this.ds("ACC").de("COD"), "AccHolCod");
		this.addFacetText(Fld_CreCod2, this.ds("ACC").de("COD"), "AccHolCod");
		this.addFacetText(Fld_HolCod, this.ds("ACC").de("HOL"), "UX17");
		this.addFacetText(Fld_HolName, this.ds("ACC").de("NAM"), "AX35");
		this.addFacetMemo(Ftx_HolAdd, this.ds("ACC").de("ADD"), "X110*3*35");
		// Office and currency codes use historized fields backed by the document's UN_CUO_TAB and
		// UN_CUR_TAB models. The names beside them are separate text facets.
		this.addFacetHistorize(Fcx_CustOffCod, this.ds("IDE").de("COD"), doc.htModel("UN_CUO_TAB", 0), "CUO_CODNAM");
		this.addFacetText(Fld_CustOffNam, this.ds("IDE").de("NAM"), "UX35");
		this.addFacetText(Fld_RcptSer, this.ds("IDE").de("SER"), "UN1");
		this.addFacetText(Fld_RcptNber, this.ds("IDE").de("NBR"), "N7");
		this.addFacetDate(Fdt_RcptDate, this.ds("IDE").de("DAT"), "Date");
		this.addFacetDate(Fdt_RcptTime, this.ds("IDE").de("TIM"), "Time");
		this.addFacetNumeric(Fld_Amt1, this.ds("AMT").de("TOT"), "NMU");
		this.addFacetNumeric(Fld_Amt2, this.ds("AMT").de("TOT"), "NMU");
		this.addFacetNumeric(Fld_Amt3, this.ds("AMT").de("TOT"), "NMU");
		this.addFacetHistorize(Fcx_CurCod, this.ds("CUR").de("COD"), doc.htModel("UN_CUR_TAB", 0), "CUR_CODNAM");
		this.addFacetText(Fld_CurNam, this.ds("CUR").de("NAM"), "AX35");
		this.addFacetText(Fld_SadRegYer, this.ds("SAD").ds("REG").de("YER"), "N4");
		this.addFacetText(Fld_SadRegSer, this.ds("SAD").ds("REG").de("SER"), "UN1");
		this.addFacetText(Fld_SadRegNbr, this.ds("SAD").ds("REG").de("NBR"), "UX11");
		this.addFacetDate(Fdt_SadRegDat, this.ds("SAD").ds("REG").de("DAT"), "Date");
		this.addFacetText(Fld_SadAstYer, this.ds("SAD").ds("AST").de("YER"), "N4");
		this.addFacetText(Fld_SadAstSer, this.ds("SAD").ds("AST").de("SER"), "UN1");
		this.addFacetText(Fld_SadAstNbr, this.ds("SAD").ds("AST").de("NBR"), "UX11");
		this.addFacetDate(Fdt_SadAstDat, this.ds("SAD").ds("AST").de("DAT"), "Date");
		this.addFacetText(Fld_SadTyp, this.ds("SAD").de("TYP"), "U3");
		this.addFacetText(Fld_SadPrc, this.ds("SAD").de("PRC"), "N1");

	}

	@Override
	public void initRules() {

	}

	/**
	 * Looks up the given wording as a property of the un.asyacc message set.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
