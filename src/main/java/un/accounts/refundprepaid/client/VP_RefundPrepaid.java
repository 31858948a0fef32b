/*
 * Builds the 920 by 480 screen for a refund-prepaid receipt. initVisualControls places labels,
 * titled borders and pooled input fields by absolute x, y, width and height. initFacets binds each
 * field to an element of the D_RefundPrepaid data: ACC for the account, IDE for the customs office
 * and receipt identity, AMT and CUR for amount and currency, and SAD, with its REG and AST parts,
 * for the declaration. Some elements appear in several places, such as the account code twice and
 * the total three times.
 */
package un.accounts.refundprepaid.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.accounts.refundprepaid.C_RefundPrepaid;
import un.accounts.refundprepaid.D_RefundPrepaid;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_RefundPrepaid extends AWVisualTemplate implements C_RefundPrepaid {

	private static final long serialVersionUID = 1L;

	/**
	 * Each field comes from the shared elfFieldPool and is marked transient, so it is left out of
	 * serialization. The prefix matches the facet bound in initFacets: Fld for text or numeric,
	 * Fcx for a historized lookup, Fdt for a date, Ftx for a memo.
	 */
	private transient ElfField Fld_CreCod			= elfFieldPool.getElfField();
	private transient ElfField Fld_CreCod2			= elfFieldPool.getElfField();
	private transient ElfField Fld_HolCod 			= elfFieldPool.getElfField();
	private transient ElfField Fld_HolName 			= elfFieldPool.getElfField();
	private transient ElfField Ftx_HolAdd 			= elfFieldPool.getElfField();
	private transient ElfField Fcx_CustOffCod 		= elfFieldPool.getElfField();
	private transient ElfField Fld_CustOffNam		= elfFieldPool.getElfField();
	private transient ElfField Fld_RcptSer			= elfFieldPool.getElfField();
	private transient ElfField Fld_RcptNber			= elfFieldPool.getElfField();
	private transient ElfField Fdt_RcptDate			= elfFieldPool.getElfField();
	private transient ElfField Fdt_RcptTime			= elfFieldPool.getElfField();
	private transient ElfField Fld_Amt1 			= elfFieldPool.getElfField();
	private transient ElfField Fld_Amt2 			= elfFieldPool.getElfField();
	private transient ElfField Fld_Amt3 			= elfFieldPool.getElfField();
	private transient ElfField Fcx_CurCod			= elfFieldPool.getElfField();
	private transient ElfField Fld_CurNam			= elfFieldPool.getElfField();
	private transient ElfField Fld_SadRegYer		= elfFieldPool.getElfField();
	private transient ElfField Fld_SadRegSer		= elfFieldPool.getElfField();
	private transient ElfField Fld_SadRegNbr		= elfFieldPool.getElfField();
	private transient ElfField Fdt_SadRegDat		= elfFieldPool.getElfField();
	private transient ElfField Fld_SadAstYer		= elfFieldPool.getElfField();
	private transient ElfField Fld_SadAstSer		= elfFieldPool.getElfField();
	private transient ElfField Fld_SadAstNbr		= elfFieldPool.getElfField();
	private transient ElfField Fdt_SadAstDat		= elfFieldPool.getElfField();
	private transient ElfField Fld_SadTyp			= elfFieldPool.getElfField();
	private transient ElfField Fld_SadPrc			= elfFieldPool.getElfField();


	public VP_RefundPrepaid() {
		// The asyacc name and the 920 by 480 size are handed to AWVisualTemplate before
		// initVisualControlsI18n is called.
		super("asyacc",920, 480);
		initVisualControlsI18n();
	}

	public void initVisualControls() {
		// The title stripe spans the full 920 width at the top. Everything below is placed by
		// absolute coordinates, so moving one field means checking its label and neighbours by
		// hand.
		addTitleStripeAndFlag(0,0,920,25, lng("Refund Prepaid Declaration Receipt"));

		// This untitled border frames the right-hand column from x 470, which holds the customs
		// office, receipt identity and amount. The account labels at x 20 and 240 sit to its left.
		addTitledBorder(470, 55, 445, 205, "");
			add(20, 80, 150, 20, lng("Account Reference"));
			add(240, 80, 150, 20, lng("Account Holder"));
			add(20, 130, 150, 20, lng("Name and Address")); 	
		
			add(480, 80, 150, 20, lng("Customs Office"));
			add(480, 130, 200, 20, lng("Receipt Identification"));
			add(700, 130, 50, 20, lng("Date"));
			add(810, 130, 50, 20, lng("Time"));
			
			add(600, 230, 150, 20, lng("Amount"));
		
		// The declaration row puts its labels at y 320 and the matching fields at y 340, across
		// the whole width.
		addTitledBorder (10, 290, 905,  80, lng("Declaration Information"));
			add (20, 320, 200, 20, lng("Customs Reference"));
			add (355, 320, 200, 20, lng("Assessment Reference"));
			add (685, 320,  50, 20, lng("Model"));
			add (765, 320, 200, 20, lng("Refunded Amount"));
		
		addTitledBorder (10, 400, 905,  80, "");
			// The certification text is followed at y 450 by the account code, amount and currency
			// name, each bound to the same elements as fields higher up.
			add (20, 430, 900, 20, lng("The undersigned customs officer certifies that the above declaration has been refunded by direct debit of the account"));
			add (200, 450, 200, 20, lng("by the amount of"));
			
		add(480, 100, 60, 20, Fcx_CustOffCod, lng("Customs Office Code"));
		add(560, 100, 340, 20, Fld_CustOffNam, lng("Customs Office Name"));
		
		add(480, 150, 20, 20, Fld_RcptSer, lng("Receipt Serial"));
		add(520, 150, 160, 20, Fld_RcptNber, lng("Receipt Number"));
		add(700, 150, 100, 20, Fdt_RcptDate, lng("Receipt Date"));
		add(810, 150, 100, 20, Fdt_RcptTime, lng("Receipt Time"));
		
		add(700, 230, 150, 20, Fld_Amt1, lng("Amount"));
		// Only the currency code sits here beside the first amount; the currency name appears in
		// the certification line.
		add(860, 230, 40, 20, Fcx_CurCod, lng("Currency"));
		
		add(20, 100, 155, 20, Fld_CreCod, lng("Account Reference"));
		add(240, 100, 155, 20, Fld_HolCod, lng("Account Holder Code"));
		add(20, 150, 375, 20, Fld_HolName, lng("Holder Name"));
		add(20, 170, 375, 80, Ftx_HolAdd, lng("Holder Address"));
		
		add(20, 340, 50, 20, Fld_SadRegYer, lng("Customs Reference Year"));
		add(80, 340, 20, 20, Fld_SadRegSer, lng("Customs Reference Serial"));
		add(110, 340,115, 20, Fld_SadRegNbr, lng("Customs Reference Number"));
		add(235, 340,100, 20, Fdt_SadRegDat, lng("Customs Reference Date"));
		add(355, 340, 50, 20, Fld_SadAstYer, lng("Assessment Reference Year"));
		add(410, 340, 20, 20, Fld_SadAstSer, lng("Assessment Reference Serial"));
		add(440, 340,115, 20, Fld_SadAstNbr, lng("Assessment Reference Number"));
		add(565, 340,100, 20, Fdt_SadAstDat, lng("Assessment Reference Date"));
		add(685, 340, 40, 20, Fld_SadTyp, lng("Type of Declaration"));
		add(730, 340, 20, 20, Fld_SadPrc, lng("Declaration General Procedure Code"));
		add(765, 340,140, 20, Fld_Amt2, lng("Amount"));
		
		add(20, 450, 150, 20, Fld_CreCod2, lng("Account Reference"));
		add(360, 450, 150, 20, Fld_Amt3, lng("Amount"));		
		add(520, 450, 300, 20, Fld_CurNam, lng("Currency"));
	
	}

	public void initFacets() {
		D_RefundPrepaid doc = (D_RefundPrepaid)getDocument();
	
		// Fld_CreCod and Fld_CreCod2 both show ACC.COD, and Fld_Amt1 to Fld_Amt3 all show AMT.TOT.
		// The receipt therefore repeats these values without needing extra data elements.
		addFacetText(Fld_CreCod, 	ds("ACC").de("COD"), 	"AccHolCod");
		addFacetText(Fld_CreCod2, 	ds("ACC").de("COD"), 	"AccHolCod");
		addFacetText(Fld_HolCod, 	ds("ACC").de("HOL"), 	"UX17");
		addFacetText(Fld_HolName, 	ds("ACC").de("NAM"), 	"AX35");
		addFacetMemo(Ftx_HolAdd, 	ds("ACC").de("ADD"), 	"X110*3*35");
		// Each historize facet takes a model from the document's htModel, using the table name,
		// index 0 and a display key. This one is for customs offices; the one below is for
		// currencies.
		addFacetHistorize(Fcx_CustOffCod, 	ds("IDE").de("COD"), 	doc.htModel("UN_CUO_TAB",0), "CUO_CODNAM");
		addFacetText(Fld_CustOffNam,		ds("IDE").de("NAM"),	"UX35");
		addFacetText(Fld_RcptSer,			ds("IDE").de("SER"),	"UN1");
		addFacetText(Fld_RcptNber,			ds("IDE").de("NBR"),	"N7");
		addFacetDate(Fdt_RcptDate,			ds("IDE").de("DAT"),	"Date");
		addFacetDate(Fdt_RcptTime,			ds("IDE").de("TIM"),	"Time");
		addFacetNumeric(Fld_Amt1,			ds("AMT").de("TOT"),	"NMU");
		addFacetNumeric(Fld_Amt2,			ds("AMT").de("TOT"),	"NMU");
		addFacetNumeric(Fld_Amt3,			ds("AMT").de("TOT"),	"NMU");
		addFacetHistorize(Fcx_CurCod,		ds("CUR").de("COD"),			doc.htModel("UN_CUR_TAB",0), "CUR_CODNAM");
		addFacetText(Fld_CurNam,			ds("CUR").de("NAM"),	"AX35");
		// The SAD subdataset holds two references, REG and AST, each with YER, SER, NBR and DAT.
		// They are bound in the same left-to-right order as the fields placed at y 340.
		addFacetText(Fld_SadRegYer,			ds("SAD").ds("REG").de("YER"),	"N4");	
		addFacetText(Fld_SadRegSer,			ds("SAD").ds("REG").de("SER"),	"UN1");	
		addFacetText(Fld_SadRegNbr,			ds("SAD").ds("REG").de("NBR"),	"UX11");	
		addFacetDate(Fdt_SadRegDat,			ds("SAD").ds("REG").de("DAT"),	"Date");	
		addFacetText(Fld_SadAstYer,			ds("SAD").ds("AST").de("YER"),	"N4");	
		addFacetText(Fld_SadAstSer,			ds("SAD").ds("AST").de("SER"),	"UN1");	
		addFacetText(Fld_SadAstNbr,			ds("SAD").ds("AST").de("NBR"),	"UX11");
		addFacetDate(Fdt_SadAstDat,			ds("SAD").ds("AST").de("DAT"),	"Date");	
		addFacetText(Fld_SadTyp,			ds("SAD").de("TYP"),	"U3");	
		addFacetText(Fld_SadPrc,			ds("SAD").de("PRC"),	"N1");	
		
	}

	/**
	 * Left empty, so this view adds no rules of its own; the document's rules are added by
	 * DC_RefundPrepaid.
	 */
	public void initRules() {

	}
	
	/**
	 * Like the rules' helpers, it passes the English text as the key, together with the un.asyacc
	 * bundle name, to IntlObj.createMessage.
	 */
	private static String lng(String property){
		return IntlObj.createMessage("un.asyacc",property);
	}
	
}
