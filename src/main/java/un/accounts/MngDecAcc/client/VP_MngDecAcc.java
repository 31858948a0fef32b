/*
 * Edit panel for one declarant guarantee account, laid out as the transit account's page with the
 * declarant code as the owner; every field is bound to a data element under the document's "ACC".
 */
package un.accounts.MngDecAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.accounts.MngDecAcc.C_MngDecAcc;
import un.accounts.MngDecAcc.D_MngDecAcc;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_MngDecAcc extends AWVisualTemplate implements C_MngDecAcc
{
	/**
	 * Fixed serialization version for the panel; every widget field below is transient and is not
	 * part of the serialized state.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each widget is taken from the template's pool when the panel is built; a new one also needs
	 * an add call in initVisualControls to be placed and a facet in initFacets to be bound to the
	 * document.
	 */
	private transient ElfField Fld_AccCod=elfFieldPool.getElfField();
	private transient ElfField Fld_TypCod=elfFieldPool.getElfField();
	private transient ElfField Fld_TypDsc=elfFieldPool.getElfField();
	private transient ElfField Fld_DecCod=elfFieldPool.getElfField();
	private transient ElfField Fld_HolNam=elfFieldPool.getElfField();
	private transient ElfField Ftx_HolAdd=elfFieldPool.getElfField();
	private transient ElfField Fld_BegDat=elfFieldPool.getElfField();
	private transient ElfField Fld_EndDat=elfFieldPool.getElfField();
	private transient ElfField Fld_Status=elfFieldPool.getElfField();
	private transient ElfField Fld_Amount=elfFieldPool.getElfField();
	private transient ElfField Fld_ChkBal=elfFieldPool.getElfField();
	private transient ElfField Ftx_AccInf=elfFieldPool.getElfField();

	public VP_MngDecAcc()
	{
		// Passes the resource name and a 920 by 530 area; all controls below use absolute
		// coordinates inside it, and the "Information" border (y 320, height 210) ends exactly at
		// the bottom edge.
		super("asyacc", 920, 530);
		initVisualControlsI18n();
	}

	public void initVisualControls()
	{
		// Each label sits 20 pixels above its field (labels at y 80, 130, 180, fields at y 100,
		// 150, 200), so a new row should keep that step.
		addTitleStripeAndFlag(0,0,920,25,lng("Declarant Guarantee Account Management"));
		addTitledBorder(470, 55, 445, 125, "");
		add(20,80,150,20,lng("Account Reference"));
		add(190,80,50,20,lng("Type"));
		add(20,130,150,20,lng("Declarant"));
		add(20,180,150,20,lng("Name and Address"));
		add(480,80,90,20,lng("Valid From"));
		add(660,80,20,20,lng("To"));
		add(480,130,85,20,lng("Status"));
		add(660,130,253,20,lng("Maximum Authorized Guarantee"));
		// Holds the Active check box placed at 480,240, inside this border's span from y 210 to
		// 290.
		addTitledBorder(470, 210, 445, 80, lng("Check Account Balance"));
		addTitledBorder(10, 320, 905, 210, lng("Information"));

		add(20,100,150,20,Fld_AccCod,lng("Account Code"));
		add(190,100,30,20,Fld_TypCod,lng("Type of Account"));
		add(240,100,150,20,Fld_TypDsc,lng("Name of Account"));
		add(20,150,150,20,Fld_DecCod,lng("Declarant Code"));
		add(20,200,370,20,Fld_HolNam,lng("Account Owner Name"));
		add(20,220,370,75,Ftx_HolAdd,lng("Account Owner Address"));
		add(480,100,100,20,Fld_BegDat,lng("Begin date of Validity"));
		add(660,100,100,20,Fld_EndDat,lng("End date of Validity"));
		add(480,150,150,20,Fld_Status,lng("Status"));
		add(660,150,240,20,Fld_Amount,lng("Amount"));
		add(480,240,150,20,Fld_ChkBal,lng("Active"));
		add(20,350,880,170,Ftx_AccInf,lng("Information"));
	}

	public void initFacets()
	{
		D_MngDecAcc doc= (D_MngDecAcc) getDocument();
		// Each facet ties a widget to one element of the tree built in D_MngDecAcc's constructor,
		// and the path used here must be one that constructor adds.
		addFacetText(Fld_AccCod, doc.ds("ACC").de("COD"), "AccHolCod");
		addFacetText(Fld_TypCod, doc.ds("ACC").ds("TYP").de("COD"), "N1");
		addFacetText(Fld_TypDsc, doc.ds("ACC").ds("TYP").de("DSC"), "AN17");
		addFacetText(Fld_DecCod, doc.ds("ACC").ds("OWN").de("DEC"), "DecCod");
		addFacetText(Fld_HolNam, doc.ds("ACC").ds("OWN").de("NAM"), "AN35");
		// The owner address is filled by the declarant look-up run on ACC.OWN.DEC, not typed in.
		addFacetMemo(Ftx_HolAdd, doc.ds("ACC").ds("OWN").de("ADD"), "X110*3*35");
		addFacetCheckBox(Fld_ChkBal, doc.ds("ACC").de("BAL"));
		// The validity dates are bound to ACC.DAT, kept apart from ACC.SUM.DAT, which the summary
		// page uses as its search interval.
		addFacetDate(Fld_BegDat, doc.ds("ACC").ds("DAT").de("BEG"), "Date");
		addFacetDate(Fld_EndDat, doc.ds("ACC").ds("DAT").de("END"), "Date");
		addFacetText(Fld_Status, doc.ds("ACC").de("STA"), "AN17");
		// The summary page binds the same ACC.AMT as "Maximum Overdraft", so both pages show one
		// value.
		addFacetNumeric(Fld_Amount, doc.ds("ACC").de("AMT"), "NMU");
		addFacetMemo(Ftx_AccInf, doc.ds("ACC").de("INF"));
	}

	/**
	 * Name and address come from R_ChkDec's look-up, which also disables them once a code is
	 * found; type and status are shown but never edited here.
	 */
	public void initRules()
	{
		Fld_HolNam.setEnabled(false);
		Ftx_HolAdd.setEnabled(false);
		Fld_TypCod.setEnabled(false);
		Fld_TypDsc.setEnabled(false);
		Fld_Status.setEnabled(false);
	}

	/**
	 * Resolves a label in the "un.asyacc" bundle, using the English text itself as the key.
	 */
	private static String lng(String p){
		return IntlObj.createMessage("un.asyacc",p);
	}
}
