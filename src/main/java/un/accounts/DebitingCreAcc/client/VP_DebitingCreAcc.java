/*
 * Lays out the debiting page on a fixed 920 by 460 area and binds its fields to document data.
 * initVisualControls places labels and ElfFields at absolute coordinates, and initFacets ties each
 * field to a GUA, IDE, AMT or BAL element with a format. initRules disables all fields except the
 * guarantee code, customs office code and additional amount. The office code and name become
 * restricted combos only when IDE COD is enabled and transaction 3054 returns a non-empty office
 * list; otherwise an unrestricted lookup and a plain text name are used.
 */
package un.accounts.DebitingCreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.DebitingCreAcc.C_DebitingCreAcc;
import un.accounts.DebitingCreAcc.D_DebitingCreAcc;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

public class VP_DebitingCreAcc extends AWVisualTemplate implements C_DebitingCreAcc {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Fields come from the shared elfFieldPool and are transient, so default Java serialisation
	 * skips them.
	 */
	private transient ElfField
			Fld_GuaCod = elfFieldPool.getElfField(),
			Fld_HolCod = elfFieldPool.getElfField(),
			Fld_HolName= elfFieldPool.getElfField(),
			Ftx_HolAdd= elfFieldPool.getElfField(),
			Fcx_CustOffCod= elfFieldPool.getElfField(),
			Fld_CustOffNam= elfFieldPool.getElfField(),
			
			Fld_CurAmt= elfFieldPool.getElfField(),
			Fld_AdtAmt= elfFieldPool.getElfField(),
			
			Fld_PreBal= elfFieldPool.getElfField(),
			Fld_CurBal= elfFieldPool.getElfField();

	public VP_DebitingCreAcc() {
		super("asyacc",920,460);
		initVisualControlsI18n();
	}
	
	public void initVisualControls() {
		addTitleStripeAndFlag(0,0,920,25,lng("Debiting Credit Account"));
		
		// This untitled border frames the right-hand office and amount block, spanning x 470 to
		// 915 and y 55 to 260.
		addTitledBorder(470,55,445,205,"");
		add(20,80,150,	20,lng("Account Reference"));
		add(240,80,150,20,lng("Holder"));
		add(20,130,150,	20,	lng("Name and Address"));

		add(480,80,150,	20,	lng("Customs Office"));
		add(480,130,240,20,lng("Maximum Authorised Overdraft"));
		add(480,180,150,20,	lng("Withdrawn Amount"));
	
		addTitledBorder(10,380,905,80,lng("Account Balance"));
		add(20,410,200,20,		lng("Previous Balance"));
		add(480,410,200,20,		lng("Current Balance"));


		add(20,100,	155,20,	Fld_GuaCod,		lng("Guarantee Account Code"));
		add(240,100,155,20,	Fld_HolCod,		lng("Principal Code"));
		add(20,150,	375,20,	Fld_HolName,	lng("Principal Name"));
		add(20,170,	375,75,		Ftx_HolAdd,		lng("Principal Address"));
		
		add(480,100,60,20,	Fcx_CustOffCod,	lng("Customs Office Code"));
		add(560,100,340,20,	Fld_CustOffNam,	lng("Customs Office Name"));
		
		add(480,150,200,20,	Fld_CurAmt,	lng("Current Guarantee Amount"));
		add(480,200,200,20,	Fld_AdtAmt,	lng("Additional Guarantee Amount"));
		
		add(20,430,200,20,		Fld_PreBal,		lng("Previous Balance"));
		add(480,430,200,20,		Fld_CurBal,		lng("Current Balance"));	


	}

	public void initFacets() {
		D_DebitingCreAcc doc=(D_DebitingCreAcc)getDocument();
		addFacetText(Fld_GuaCod,ds("GUA").de("COD"),"AccHolCod");
		addFacetTextHistory(Fld_HolCod,ds("GUA").de("HOL"),"UX17","history8a");
		addFacetText(Fld_HolName,ds("GUA").de("NAM"),"AN35");
		addFacetMemo(Ftx_HolAdd,ds("GUA").de("ADD"),"X110*3*35");
		String [] value;
		// value stays null unless the server returns a non-empty list, and that null is what
		// selects the unrestricted facets below.
		value=null;
		Data data=new Data();
		// The 3054 call is made only when IDE COD is enabled and the document has a transaction,
		// and it is sent an empty DataSet.
		if (ds("IDE").de("COD").isEnabled() && doc.getTransaction()!=null) {
			DataSet source= new DataSet();
			// 3054: user authorized customs offices transaction
			TransactionEvent te = getDocument().applyMiddleEvent(3054,source);
			DataSet result = te.getResult();
			if (result != null) {
				String usrAuthorizedCuos=result.de("User authorized customs offices").getString("").trim();
				if(!usrAuthorizedCuos.equals("")) {
					// Only the whole string is trimmed, so a reply "X1, X2" splits into "X1" and "
					// X2" with the leading space kept.
					value=usrAuthorizedCuos.split(",");
				}
				if(value!=null && value.length > 0) {
					data.tryToSetContent(value);
				}
			} 
		}
		// Both restricted combos draw on the same office list, using htModel indices 0 and 3 of
		// UN_CUO_TAB for code and name respectively.
		if (ds("IDE").de("COD").isEnabled()&& value!=null) {
			addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod,ds("IDE").de("COD")
			,RestrictComboBoxModelMultipleDataFactory.getComponent(data,doc.htModel("UN_CUO_TAB",0),
			FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"),"CUO_COD")
			,"CUO_CODNAM",null);
			addFacetHistorizeRestrictedMultipleData(Fld_CustOffNam,ds("IDE").de("NAM")
			,RestrictComboBoxModelMultipleDataFactory.getComponent(data,doc.htModel("UN_CUO_TAB",3),
			FormatDictionary.getInstance().getLookupFormat("CUO_NAM"),"CUO_NAM"),"CUO_NAM",null);
		} else {
			addFacetHistorize(Fcx_CustOffCod,ds("IDE").de("COD"),doc.htModel("UN_CUO_TAB",0),"CUO_CODNAM");
			addFacetText(Fld_CustOffNam,ds("IDE").de("NAM"),"UN35");
		}
		addFacetNumeric(Fld_CurAmt,ds("AMT").de("PRE"),"NMU");
		addFacetNumeric(Fld_AdtAmt,ds("AMT").de("ADT"),"NMU");
		
		addFacetNumeric(Fld_PreBal,ds("BAL").de("PRE"),"NMU");
		addFacetNumeric(Fld_CurBal,ds("BAL").de("CUR"),"NMU");
	}
	
	public void initRules() {

		Fld_HolCod.setEnabled(false);
		Fld_HolName.setEnabled(false);
		Ftx_HolAdd.setEnabled(false);
		Fld_CustOffNam.setEnabled(false);
		Fld_CurAmt.setEnabled(false);
		Fld_PreBal.setEnabled(false);
		Fld_CurBal.setEnabled(false);
		
		
	}
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
