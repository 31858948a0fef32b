/*
 * Builds the crediting form for a pre-payment account: a fixed 920 by 840 layout of labelled
 * fields, each bound to an element of the D_creditAccount document, with twelve identical
 * means-of-payment rows. initVisualControls places every label and pooled ElfField at absolute
 * pixel coordinates. initFacets binds those same field objects to data elements and lookup tables,
 * and initRules disables the ones the user only reads. initFacets reads the document through
 * getDocument(), so a document must already be attached. When a new record is being created,
 * initFacets also sends middle event 1036 and narrows the customs office combo to the offices it
 * returns. Because the three methods share the field objects, a field added in one must be handled
 * in the others.
 */
package un.accounts.creditAccount.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.TransactionEvent;

import un.accounts.creditAccount.C_creditAccount;
import un.accounts.creditAccount.DS_creditMop;
import un.accounts.creditAccount.D_creditAccount;
import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.client.FormatDictionary;

/**
 * Screen template for one credit operation; the field with suffix n in each means-of-payment group
 * maps to element n of the numbered MOP sub-dataset, for n from 1 to 12.
 */
public class VP_creditAccount extends AWVisualTemplate implements C_creditAccount {

	public VP_creditAccount() {
		// Passes the resource key and the form size to the template; the 920 width matches the
		// title stripe, and the 840 height ends exactly where the total line does (y 820 plus a
		// height of 20).
		super("asyacc", 920, 840);
		// Runs the template's internationalised control set-up once the size is known.
		initVisualControlsI18n();
	}
	
//	 Labels and Fields

	private static final long serialVersionUID = 1L;
	/**
	 * Every field is taken from the template's pool when the instance is built and is transient,
	 * so it is left out of the serialized form; Ftx_HolAdd is later bound as a memo and the Fcx
	 * fields as lookup combos.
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
	 * Twelve code lookups, one per payment row; suffix n is bound to sds_mop.at(n), so adding a
	 * row needs a new field here, a new layout line and a new facet block.
	 */
	private transient ElfField Fcx_MopCod1 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod2 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod3 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod4 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod5 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod6 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod7 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod8 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod9 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod10 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod11 = elfFieldPool.getElfField();
	private transient ElfField Fcx_MopCod12 = elfFieldPool.getElfField();
	/**
	 * Row descriptions, bound to NAM of each row and disabled in initRules.
	 */
	private transient ElfField Fld_MopNam1 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam2 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam3 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam4 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam5 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam6 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam7 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam8 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam9 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam10 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam11 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopNam12 = elfFieldPool.getElfField();
	/**
	 * Row references, bound to REF of each row and left editable.
	 */
	private transient ElfField Fld_MopRef1 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef2 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef3 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef4 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef5 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef6 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef7 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef8 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef9 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef10 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef11 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRef12 = elfFieldPool.getElfField();
	/**
	 * Row bank lookups over UN_BNK_TAB, bound to BNK of each row.
	 */
	private transient ElfField Fld_MopRefBnk1 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk2 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk3 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk4 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk5 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk6 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk7 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk8 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk9 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk10 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk11 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopRefBnk12 = elfFieldPool.getElfField();
	/**
	 * Row amounts, bound to AMT of each row with the same numeric format as the balances.
	 */
	private transient ElfField Fld_MopAmt1 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt2 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt3 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt4 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt5 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt6 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt7 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt8 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt9 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt10 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt11 = elfFieldPool.getElfField();
	private transient ElfField Fld_MopAmt12 = elfFieldPool.getElfField();
	/**
	 * Total shown under the rows; it is bound to AMT.MOP rather than summed in this class, and
	 * initRules disables it.
	 */
	private transient ElfField Fld_TotAmtMop = elfFieldPool.getElfField();



	/**
	 * Return lng translated string
	 */
	private static String lng(String property) {
		// The label text itself is passed as the message key within un.asyacc, so editing a label
		// string here also changes which translation is looked up.
		return IntlObj.createMessage("un.asyacc", property);
	}
	
	/**
	 * Adds the static labels first, then the fields, each at x, y, width and height in pixels;
	 * each field sits 20 pixels below its label, for example the Account Reference label at y 80
	 * and its field at y 100.
	 */
	public void initVisualControls() {

		addTitleStripeAndFlag(0,0,920,25,lng("Crediting Pre-payment Account Form"));

		// Untitled box around the customs office, receipt and amount collected area, spanning x
		// 470 to 915 and y 55 to 260.
		addTitledBorder(470,55,445,205,"");
		add(20,80,150,20,lng("Account Reference"));
		add(240,80,150,20,lng("Account Holder"));
		add(20,130,150,20,lng("Name and Address"));
		add(480,80,150,20,lng("Customs Office"));
		add(480,130,200,20,lng("Receipt Identification"));
		add(800,130,50,20,lng("Date"));
		add(550,230,150,20,lng("Amount Collected:"));
		// Balance box from y 290 to 370, holding the previous balance on the left and the current
		// balance at x 480.
		addTitledBorder(10,290,905,80,lng("Account Balance"));
		add(20,320,170,20,lng("Previous Balance"));
		add(480,320,170,20,lng("Current Balance"));
		// Box for the twelve payment rows, y 400 to 810; the column headers at y 430 sit one row
		// above the first data row at y 450.
		addTitledBorder(10,400,905,410,lng("Means of Payment"));
		add(20,430,50,20,lng("Code"));
		add(70,430,150,20,lng("Description"));
		add(340,430,150,20,lng("Reference"));
		add(540,430,150,20,lng("Bank Code"));
		add(760,430,150,20,lng("Amount"));
		// The total label sits at y 820, below the payment box, aligned with the total field at x
		// 740.
		add(510,820,180,20,lng("Total Amount Collected:"));

		add(20,100,155,20,Fld_CreCod,lng("Account Reference"));
		add(240,100,155,20,Fld_HolCod,lng("Account Holder Code"));
		add(20,150,375,20,Fld_HolName,lng("Holder Name"));
		// The address memo is 80 pixels tall, four row heights, placed directly under the 20-pixel
		// name field at y 150.
		add(20,170,375,80,Ftx_HolAdd,lng("Holder Address"));
		add(740,230,160,20,Fld_AmtPaid,lng("Amount Collected"));
		add(20,340,140,20,Fld_PreBal,lng("Previous Balance"));
		add(480,340,140,20,Fld_CurBal,lng("Current Balance"));
		add(480,100,60,20,Fcx_CustOffCod,lng("Customs Office Code"));
		add(560,100,340,20,Fld_CustOffNam,lng("Customs Office Name"));
		// Receipt year, serial, number and date share the line at y 150 under the Receipt
		// Identification label.
		add(480,150,60,20,Fld_RcptYear,lng("Receipt Year"));
		add(560,150,20,20,Fld_RcptSer,lng("Receipt Serial"));
		add(600,150,160,20,Fld_RcptNber,lng("Receipt Number"));
		add(800,150,100,20,Fld_RcptDate,lng("Receipt Date"));
		// Row n of every payment column sits at y = 450 + 30 * (n - 1), so row 12 lands at 780,
		// the last slot before the box ends at 810.
		add(20,450,40,20,Fcx_MopCod1,lng("Means of Payment Code 1"));
		add(20,480,40,20,Fcx_MopCod2,lng("Means of Payment Code 2"));
		add(20,510,40,20,Fcx_MopCod3,lng("Means of Payment Code 3"));
		add(20,540,40,20,Fcx_MopCod4,lng("Means of Payment Code 4"));
		add(20,570,40,20,Fcx_MopCod5,lng("Means of Payment Code 5"));
		add(20,600,40,20,Fcx_MopCod6,lng("Means of Payment Code 6"));
		add(20,630,40,20,Fcx_MopCod7,lng("Means of Payment Code 7"));
		add(20,660,40,20,Fcx_MopCod8,lng("Means of Payment Code 8"));
		add(20,690,40,20,Fcx_MopCod9,lng("Means of Payment Code 9"));
		add(20,720,40,20,Fcx_MopCod10,lng("Means of Payment Code 10"));
		add(20,750,40,20,Fcx_MopCod11,lng("Means of Payment Code 11"));
		add(20,780,40,20,Fcx_MopCod12,lng("Means of Payment Code 12"));
		// Description column starts at x 70, matching its header; the code column ends at x 60.
		add(70,450,230,20,Fld_MopNam1,lng("Means of Payment Description 1"));
		add(70,480,230,20,Fld_MopNam2,lng("Means of Payment Description 2"));
		add(70,510,230,20,Fld_MopNam3,lng("Means of payment Description 3"));
		add(70,540,230,20,Fld_MopNam4,lng("Means of Payment Description 4"));
		add(70,570,230,20,Fld_MopNam5,lng("Means of Payment Description 5"));
		add(70,600,230,20,Fld_MopNam6,lng("Means of payment Description 6"));
		add(70,630,230,20,Fld_MopNam7,lng("Means of Payment Description 7"));
		add(70,660,230,20,Fld_MopNam8,lng("Means of Payment Description 8"));
		add(70,690,230,20,Fld_MopNam9,lng("Means of payment Description 9"));
		add(70,720,230,20,Fld_MopNam10,lng("Means of Payment Description 10"));
		add(70,750,230,20,Fld_MopNam11,lng("Means of Payment Description 11"));
		add(70,780,230,20,Fld_MopNam12,lng("Means of payment Description 12"));
		// Reference column at x 340, under the Reference header.
		add(340,450,160,20,Fld_MopRef1,lng("Means of Payment Reference 1"));
		add(340,480,160,20,Fld_MopRef2,lng("Means of Payment Reference 2"));
		add(340,510,160,20,Fld_MopRef3,lng("Means of Payment Reference 3"));
		add(340,540,160,20,Fld_MopRef4,lng("Means of Payment Reference 4"));
		add(340,570,160,20,Fld_MopRef5,lng("Means of Payment Reference 5"));
		add(340,600,160,20,Fld_MopRef6,lng("Means of Payment Reference 6"));
		add(340,630,160,20,Fld_MopRef7,lng("Means of Payment Reference 7"));
		add(340,660,160,20,Fld_MopRef8,lng("Means of Payment Reference 8"));
		add(340,690,160,20,Fld_MopRef9,lng("Means of Payment Reference 9"));
		add(340,720,160,20,Fld_MopRef10,lng("Means of Payment Reference 10"));
		add(340,750,160,20,Fld_MopRef11,lng("Means of Payment Reference 11"));
		add(340,780,160,20,Fld_MopRef12,lng("Means of Payment Reference 12"));
		// Bank column at x 540, under the Bank Code header.
		add(540,450,160,20,Fld_MopRefBnk1,lng("Bank Code 1"));
		add(540,480,160,20,Fld_MopRefBnk2,lng("Bank Code 2"));
		add(540,510,160,20,Fld_MopRefBnk3,lng("Bank Code 3"));
		add(540,540,160,20,Fld_MopRefBnk4,lng("Bank Code 4"));
		add(540,570,160,20,Fld_MopRefBnk5,lng("Bank Code 5"));
		add(540,600,160,20,Fld_MopRefBnk6,lng("Bank Code 6"));
		add(540,630,160,20,Fld_MopRefBnk7,lng("Bank Code 7"));
		add(540,660,160,20,Fld_MopRefBnk8,lng("Bank Code 8"));
		add(540,690,160,20,Fld_MopRefBnk9,lng("Bank Code 9"));
		add(540,720,160,20,Fld_MopRefBnk10,lng("Bank Code 10"));
		add(540,750,160,20,Fld_MopRefBnk11,lng("Bank Code 11"));
		add(540,780,160,20,Fld_MopRefBnk12,lng("Bank Code 12"));
		// Amount column at x 760, under the Amount header, with the total field below it at x 740.
		add(760,450,140,20,Fld_MopAmt1,lng("Amount 1"));
		add(760,480,140,20,Fld_MopAmt2,lng("Amount 2"));
		add(760,510,140,20,Fld_MopAmt3,lng("Amount 3"));
		add(760,540,140,20,Fld_MopAmt4,lng("Amount 4"));
		add(760,570,140,20,Fld_MopAmt5,lng("Amount 5"));
		add(760,600,140,20,Fld_MopAmt6,lng("Amount 6"));
		add(760,630,140,20,Fld_MopAmt7,lng("Amount 7"));
		add(760,660,140,20,Fld_MopAmt8,lng("Amount 8"));
		add(760,690,140,20,Fld_MopAmt9,lng("Amount 9"));
		add(760,720,140,20,Fld_MopAmt10,lng("Amount 10"));
		add(760,750,140,20,Fld_MopAmt11,lng("Amount 11"));
		add(760,780,140,20,Fld_MopAmt12,lng("Amount 12"));
		add(740,820,160,20,Fld_TotAmtMop,lng("Total Amount Collected"));
	}	
	
	/**
	 * Binds each field to a data element with a format name; the cast of getDocument() to
	 * D_creditAccount throws ClassCastException if another document type is attached.
	 */
	public void initFacets() {

		D_creditAccount doc = (D_creditAccount) getDocument();

		// Holder fields read from the CRE dataset; the holder code is a text field with history,
		// and the address is a memo.
		addFacetText(Fld_CreCod,ds("CRE").de("COD"),"AccHolCod");
		addFacetTextHistory(Fld_HolCod,ds("CRE").de("HOL"),"UX17","history8a");
		addFacetText(Fld_HolName,ds("CRE").de("NAM"),"AN35");
		addFacetMemo(Ftx_HolAdd,ds("CRE").de("ADD"),"X110*3*35");
		
		//Special case for user authorized customs offices
		String[] value = null;
		// value stays null unless the operation is New, IDE.COD is enabled, a transaction exists,
		// a result comes back and the list is non-blank; data gets content only in that case.
		Data data = new Data();
		// The restriction applies only while a record is being created; the operation class name
		// must equal New exactly, case included.
		if(doc.getOperationClassName().equals("New") && ds("IDE").de("COD").isEnabled() && doc.getTransaction() != null){
			
			// middle event returning the customs offices the user is authorized for
			TransactionEvent te = doc.applyMiddleEvent(1036, new DataSet());
			// Event 1036 is sent with an empty DataSet; a null result leaves value null, so the
			// unrestricted combo is used below.
			DataSet result = te.getResult();
			if(result != null){
				// The authorised offices come back as one comma-separated string; a reply of X,Y
				// splits into the two codes X and Y.
				String usrAuthorizedCuos = result.de("User authorized customs offices").getString("").trim();
				if(!usrAuthorizedCuos.equals("")){
					value = usrAuthorizedCuos.split(",");
				}
				// A string made only of commas splits to an empty array, so data gets no content
				// even though value is not null.
				if(value != null && value.length > 0){
					data.tryToSetContent(value);
				}
			}
		}
		
		// IDE.COD is checked again because value is set only inside the first block; here the
		// combo offers only the authorised codes drawn from UN_CUO_TAB, shown with the CUO_CODNAM
		// lookup format and keyed by CUO_COD.
		if(ds("IDE").de("COD").isEnabled() && value != null){
			addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod,ds("IDE").de("COD"),RestrictComboBoxModelMultipleDataFactory.getComponent(data, doc.htModel("UN_CUO_TAB", 0),FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"),"CUO_COD"),"CUO_CODNAM",null);
		}else{
			// Otherwise the combo lists the whole UN_CUO_TAB table, which covers every operation
			// other than New and every case where no list came back.
			addFacetHistorize(Fcx_CustOffCod,ds("IDE").de("COD"),doc.htModel("UN_CUO_TAB", 0),"CUO_CODNAM");
		}
		// Office name and receipt identifiers come from the IDE dataset and are display-only after
		// initRules.
		addFacetText(Fld_CustOffNam,ds("IDE").de("NAM"),"UN35");
		addFacetText(Fld_RcptYear,ds("IDE").de("YEA"),"N4");
		addFacetText(Fld_RcptSer,ds("IDE").de("SER"),"UN1");
		addFacetText(Fld_RcptNber,ds("IDE").de("NBR"),"N7");
		// The receipt date is read from the document's top-level element DAT, not from a named
		// sub-dataset like the fields around it.
		addFacetDate(Fld_RcptDate,de("DAT"),"Date");
		// Amount collected binds AMT.TOT, while the total of the payment rows binds AMT.MOP
		// further down.
		addFacetNumeric(Fld_AmtPaid,ds("AMT").de("TOT"),"NMU");
		// Both balances come from the BAL dataset and are disabled in initRules.
		addFacetNumeric(Fld_PreBal,ds("BAL").de("PRE"),"NMU");
		addFacetNumeric(Fld_CurBal,ds("BAL").de("CUR"),"NMU");
		
//		Means Of Payment #1
		
		KNumberedSubDataSet sds_mop = (KNumberedSubDataSet) ds("MOP");
		
		// Reused for each of the twelve rows; at() is called with 1 to 12, so numbering starts at
		// 1, and each element must be a DS_creditMop for the cast to succeed.
		DS_creditMop meansofpayment = null;
		
		meansofpayment = (DS_creditMop) sds_mop.at(1);

		// Each row binds five fields to COD, NAM, REF, BNK and AMT of its element; code and bank
		// are lookup combos over UN_MOP_TAB and UN_BNK_TAB, shown with their CODNAM formats.
		addFacetHistorize(Fcx_MopCod1,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB", 0),"MOP_CODNAM");
		addFacetText(Fld_MopNam1,meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef1,meansofpayment.de("REF"),"AN17");	
		addFacetHistorize(Fld_MopRefBnk1,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB", 0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt1, meansofpayment.de("AMT"), "NMU");
		
//		Means Of Payment #2
		
		meansofpayment = (DS_creditMop) sds_mop.at(2);

		// Same five bindings as row 1, now against element 2; every block differs only in its
		// index and field suffix.
		addFacetHistorize(Fcx_MopCod2,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB", 0),"MOP_CODNAM");
		addFacetText(Fld_MopNam2,meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef2,meansofpayment.de("REF"),"AN17");		
		addFacetHistorize(Fld_MopRefBnk2,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB", 0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt2, meansofpayment.de("AMT"), "NMU");
		
//		Means Of Payment #3

		meansofpayment = (DS_creditMop) sds_mop.at(3);

		addFacetHistorize(Fcx_MopCod3,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB", 0),"MOP_CODNAM");
		addFacetText(Fld_MopNam3,meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef3,meansofpayment.de("REF"),"AN17");	
		addFacetHistorize(Fld_MopRefBnk3,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB", 0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt3, meansofpayment.de("AMT"), "NMU");
		
//		Means Of Payment #4

		meansofpayment = (DS_creditMop) sds_mop.at(4);

		addFacetHistorize(Fcx_MopCod4,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB", 0),"MOP_CODNAM");
		addFacetText(Fld_MopNam4,meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef4,meansofpayment.de("REF"),"AN17");		
		addFacetHistorize(Fld_MopRefBnk4,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB", 0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt4, meansofpayment.de("AMT"), "NMU");
		
//		Means Of Payment #5

		meansofpayment = (DS_creditMop) sds_mop.at(5);

		addFacetHistorize(Fcx_MopCod5,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB", 0),"MOP_CODNAM");
		addFacetText(Fld_MopNam5,meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef5,meansofpayment.de("REF"),"AN17");	
		addFacetHistorize(Fld_MopRefBnk5,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB", 0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt5, meansofpayment.de("AMT"), "NMU");
		
//		Means Of Payment #6
		
		meansofpayment = (DS_creditMop) sds_mop.at(6);

		addFacetHistorize(Fcx_MopCod6,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB", 0),"MOP_CODNAM");
		addFacetText(Fld_MopNam6,meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef6,meansofpayment.de("REF"),"AN17");		
		addFacetHistorize(Fld_MopRefBnk6,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB", 0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt6, meansofpayment.de("AMT"), "NMU");
		
//		Means Of Payment #7
		
		meansofpayment = (DS_creditMop) sds_mop.at(7);

		addFacetHistorize(Fcx_MopCod7,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB", 0),"MOP_CODNAM");
		addFacetText(Fld_MopNam7,meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef7,meansofpayment.de("REF"),"AN17");	
		addFacetHistorize(Fld_MopRefBnk7,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB", 0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt7, meansofpayment.de("AMT"), "NMU");
		
//		Means Of Payment #8

		meansofpayment = (DS_creditMop) sds_mop.at(8);

		addFacetHistorize(Fcx_MopCod8,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB", 0),"MOP_CODNAM");
		addFacetText(Fld_MopNam8,meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef8,meansofpayment.de("REF"),"AN17");		
		addFacetHistorize(Fld_MopRefBnk8,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB", 0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt8, meansofpayment.de("AMT"), "NMU");
		
//		Means Of Payment #9
		
		meansofpayment = (DS_creditMop) sds_mop.at(9);

		addFacetHistorize(Fcx_MopCod9,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB", 0),"MOP_CODNAM");
		addFacetText(Fld_MopNam9,meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef9,meansofpayment.de("REF"),"AN17");	
		addFacetHistorize(Fld_MopRefBnk9,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB", 0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt9, meansofpayment.de("AMT"), "NMU");
		
//		Means Of Payment #10

		meansofpayment = (DS_creditMop) sds_mop.at(10);

		addFacetHistorize(Fcx_MopCod10,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB", 0),"MOP_CODNAM");
		addFacetText(Fld_MopNam10,meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef10,meansofpayment.de("REF"),"AN17");		
		addFacetHistorize(Fld_MopRefBnk10,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB", 0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt10, meansofpayment.de("AMT"), "NMU");

//		Means Of Payment #11
		
		meansofpayment = (DS_creditMop) sds_mop.at(11);

		addFacetHistorize(Fcx_MopCod11,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB", 0),"MOP_CODNAM");
		addFacetText(Fld_MopNam11,meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef11,meansofpayment.de("REF"),"AN17");
		addFacetHistorize(Fld_MopRefBnk11,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB", 0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt11, meansofpayment.de("AMT"), "NMU");
		
//		Means Of Payment #12

		meansofpayment = (DS_creditMop) sds_mop.at(12);

		// Last row; the twelve blocks here, the twelve field groups and the twelve layout rows
		// must stay in step.
		addFacetHistorize(Fcx_MopCod12,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB", 0),"MOP_CODNAM");
		addFacetText(Fld_MopNam12,meansofpayment.de("NAM"),"AN17");
		addFacetText(Fld_MopRef12,meansofpayment.de("REF"),"AN17");
		addFacetHistorize(Fld_MopRefBnk12,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB", 0),"BNK_CODNAM");
		addFacetNumeric(Fld_MopAmt12, meansofpayment.de("AMT"), "NMU");

		// The payment total binds AMT.MOP, kept separate from AMT.TOT, which feeds Amount
		// Collected.
		addFacetNumeric(Fld_TotAmtMop,ds("AMT").de("MOP"),"NMU");
	}
		
	/**
	 * Disables fields the user only reads; the account reference, the customs office code and each
	 * row's code, reference, bank and amount are not touched here, so this method does not lock
	 * them.
	 */
	public void initRules() {

		//GENERAL	
		Fld_HolCod.setEnabled(false);
		// Holder name and address follow the holder code, which is disabled just before this line,
		// and the balances and total are display-only as well.
		Fld_HolName.setEnabled(false);
		Ftx_HolAdd.setEnabled(false);
		Fld_PreBal.setEnabled(false);
		Fld_CurBal.setEnabled(false);
		Fld_TotAmtMop.setEnabled(false);

		// Receipt year, serial, number and date, the amount collected and the office name are
		// disabled together, since they are shown rather than typed.
		Fld_RcptYear.setEnabled(false);
		Fld_RcptSer.setEnabled(false);
		Fld_RcptNber.setEnabled(false);
		Fld_RcptDate.setEnabled(false);
		Fld_AmtPaid.setEnabled(false);
		Fld_CustOffNam.setEnabled(false);

	
		//Means Of Payment 
		Fld_MopNam1.setEnabled(false);
		// Row descriptions 1 to 12 are display-only; among the payment fields only the description
		// column is disabled.
		Fld_MopNam2.setEnabled(false);
		Fld_MopNam3.setEnabled(false);
		Fld_MopNam4.setEnabled(false);
		Fld_MopNam5.setEnabled(false);
		Fld_MopNam6.setEnabled(false);
		Fld_MopNam7.setEnabled(false);
		Fld_MopNam8.setEnabled(false);
		Fld_MopNam9.setEnabled(false);
		Fld_MopNam10.setEnabled(false);
		Fld_MopNam11.setEnabled(false);
		Fld_MopNam12.setEnabled(false);
		
	}	
}
