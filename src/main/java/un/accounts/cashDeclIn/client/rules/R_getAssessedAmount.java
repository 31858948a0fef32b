/*
 * Looks up an assessed declaration from the reference typed into the document and copies its
 * payment data into the document. It reads the office code and the assessment year, serial and
 * number from TMP.SAD, along with the company and declarant codes in TRA, and sends them as middle
 * event 1028. It then checks the declaration's declarant and company against the codes entered on
 * the document. If they match, it fills the amount, model and declarant reference, and may fill
 * the transaction name and address. It then posts or clears a payment message. When a check fails,
 * resetDeclarationInfo clears the copied fields before the method returns.
 */
package un.accounts.cashDeclIn.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.accounts.cashDeclIn.D_cashDeclIn;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.util.AWUtil;

/**
 * The Class R_getAssessedAmount.
 * <p>
 * Searches the assessed declaration and fills the declaration data (amount,
 * model, declarant reference) and the counterparty. If the declaration
 * reference is incomplete or the declaration is not found, the amount, model
 * and declarant reference are cleared.
 */
public class R_getAssessedAmount extends Rule {
	
  	 
  	/**
  	 * Single shared rule object, created on the first sharedInstance call.
  	 */
  	private static R_getAssessedAmount instance =null;

    /**
	 * Instantiates a new r_get assessed amount.
	 */
	private R_getAssessedAmount() {
	}
  
  	/**
  	 * The constructor is private, so this lazy accessor is the only way to get the rule.
  	 */
  	public static final R_getAssessedAmount sharedInstance() {
    		if (instance ==null) 
      			instance =new R_getAssessedAmount();
    		return instance;
  	}
	
	/**
	 * {@inheritDoc}
	 */
	public void apply(KernelEvent e) {
	int type;
	BigDecimal tbp, dty;
	String creditAccount, receiptSerial, CASH_COMPANY, CASH_DECLARANT, typeDeclaration, typeProcedure, decCode, cmpCode, error, namAndAddr;
	// Set when the entered declarant (decDec) or company (comDec) does not match the declaration;
	// both start false on each call.
	boolean comDec, decDec;

		error ="";
		comDec = false;
		decDec = false;
		D_cashDeclIn doc =(D_cashDeclIn)e.getData().getDocument();
		DataSet decl =doc.ds("TMP").ds("SAD");
		DataSet ass =doc.ds("TMP").ds("SAD").ds("ASS");

		// If the office or any part of the assessment reference is empty, no query is sent and
		// earlier copied data is cleared.
		if (ass.de("NBR").getString("").equals("") ||
			ass.de("YEA").getString("").equals("") ||
			ass.de("SER").getString("").equals("") || 
			("").equals(decl.ds("CUO").de("COD").getString(""))) {
			this.resetDeclarationInfo(decl) ;
			return ;
		}

		// Builds the query: IDE.COD is the office, ASS holds year/serial/number, and
		// TRA.CMP/TRA.DEC hold the codes entered on the document.
		DataSet source =new DataSet() ;
		source.seg("IDE").add("COD").copyFrom(decl.ds("CUO").de("COD")) ;
		DataSet sAss =source.seg("ASS");
		sAss.add("YEA").copyFrom(decl.ds("ASS").de("YEA")) ;
		sAss.add("SER").copyFrom(decl.ds("ASS").de("SER")) ;
		sAss.add("NBR").copyFrom(decl.ds("ASS").de("NBR")) ;
		DataSet sTra =source.seg("TRA") ;
			DataSet sData =sTra.seg("CMP");
			sData.add("COD").copyFrom(doc.ds("TRA").ds("CMP").de("COD")) ;
			sData =sTra.seg("DEC");
			sData.add("COD").copyFrom(doc.ds("TRA").ds("DEC").de("COD")) ;
		
		TransactionEvent te =doc.applyMiddleEvent(1028,source) ;

		// All six query fields; passed as the extra destination list to the incompatibility
		// messages.
		MessageDestination cleanCheck =getList(new MessageDestination[]{
			decl.ds("CUO").de("COD"),
			decl.ds("ASS").de("YEA"),
			decl.ds("ASS").de("SER"),
			decl.ds("ASS").de("NBR"),
			doc.ds("TRA").ds("CMP").de("COD"),
			doc.ds("TRA").ds("DEC").de("COD")
		});
		
		// The four reference fields; target of the not-found and payment messages.
		MessageDestination md =getList(new MessageDestination[]{
			decl.ds("CUO").de("COD"),
			decl.ds("ASS").de("YEA"),
			decl.ds("ASS").de("SER"),
			decl.ds("ASS").de("NBR")
		});
		
		// Reference fields plus the declarant code, for the declarant mismatch message.
		MessageDestination md2 =getList(new MessageDestination[]{
			decl.ds("CUO").de("COD"),
			decl.ds("ASS").de("YEA"),
			decl.ds("ASS").de("SER"),
			decl.ds("ASS").de("NBR"),
			doc.ds("TRA").ds("DEC").de("COD")
		});
		
		// Reference fields plus the company code, for the company mismatch message.
		MessageDestination md3 =getList(new MessageDestination[]{
			decl.ds("CUO").de("COD"),
			decl.ds("ASS").de("YEA"),
			decl.ds("ASS").de("SER"),
			decl.ds("ASS").de("NBR"),
			doc.ds("TRA").ds("CMP").de("COD")
		});
		
		// Only the two party codes, for the mandatory-party message.
		MessageDestination md4 =getList(new MessageDestination[]{
			doc.ds("TRA").ds("CMP").de("COD"),
			doc.ds("TRA").ds("DEC").de("COD")
		});
		
		DataSet dest =te.getResult() ;
		
		// With no result, fields and messages are left unchanged.
		if (dest==null) return ;
			
		DocumentRead_Item item =(DocumentRead_Item) dest.getContent() ;
		type =item.getType() ;

		//Search error: declaration not found
		if (type == 3) {
			// Clears copied data, flags the reference fields and opens the error window if it is
			// hidden.
			this.resetDeclarationInfo(decl) ;
			this.setError(md,R_getAssessedAmount.lng("Declaration not assessed or declaration inexistent"),KernelEventConstants.DATA_VERIFY) ;
			if (!doc.isErrorWindowVisible()) 
				doc.setErrorWindowVisible(true) ;
			return;
		}
		
		// A null data set skips all filling and goes straight to the final error-window check.
		DataSet normal = item.getDataSet();
		
		//declaration found: fill declaration data and counterparty
		if (normal != null) {

		// Codes are trimmed, and an empty value counts as not entered.
		decCode = doc.ds("TRA").ds("DEC").de("COD").getString("").trim();
		cmpCode = doc.ds("TRA").ds("CMP").de("COD").getString("").trim();
		CASH_DECLARANT = normal.ds("DEC").de("COD").getString("").trim();
		// Flow "I" takes the company code from CON, and any other flow takes it from EXP.
		if ("I".equals(normal.ds("PTY").de("FLW").getString("").trim()))
			CASH_COMPANY= normal.ds("CMP").ds("CON").de("COD").getString("").trim();
		else
			CASH_COMPANY= normal.ds("CMP").ds("EXP").de("COD").getString("").trim();


		// Example: entered declarant "D1" against declaration declarant "D2" sets decDec, whatever
		// the company code is.
		if (!decCode.equals("") && !decCode.equals(CASH_DECLARANT)) {
			decDec = true;
		}

		if (!decCode.equals("") && cmpCode.equals("") && !decCode.equals(CASH_DECLARANT)) {
			decDec = true;
		}

		if (!decCode.equals("") && !cmpCode.equals("")) {
			if (!decCode.equals(CASH_DECLARANT)) {
				decDec = true;
			}
			if (!cmpCode.equals(CASH_COMPANY)) {
				comDec = true;
			}
		}

		// Only a company was entered, and it differs from the declaration's company.
		if (decCode.equals("") && !cmpCode.equals("") && !cmpCode.equals(CASH_COMPANY)) {
			comDec = true;
		}

		// With neither party entered, the data passes only if the declaration has neither. If the
		// declaration has only a declarant, the message is posted but no flag is set, so data is
		// still filled.
		if (decCode.equals("") && cmpCode.equals("")) {
			if (CASH_COMPANY.equals("") && CASH_DECLARANT.equals("")) {
				comDec = decDec = false ;
			} 
			else {
				this.setError(md4,R_getAssessedAmount.lng("Either declarant or company is mandatory"),cleanCheck,KernelEventConstants.DATA_VERIFY) ;
				if (!CASH_COMPANY.equals("")) comDec = true;
			}
		}
	
		// The declarant check runs first, so when both parties mismatch only the declarant message
		// appears.
		if (decDec) {
			this.resetDeclarationInfo(decl);
			this.setError(md2,R_getAssessedAmount.lng("Declarant and declaration incompatible"),cleanCheck,KernelEventConstants.DATA_VERIFY);
			if (!doc.isErrorWindowVisible())
				doc.setErrorWindowVisible(true);
			return ;
		}

		if (comDec) {
			this.resetDeclarationInfo(decl);
			this.setError(md3,R_getAssessedAmount.lng("Company and declaration incompatible"),cleanCheck,KernelEventConstants.DATA_VERIFY);
			if (!doc.isErrorWindowVisible())
				doc.setErrorWindowVisible(true);
			return ;
		}

		// The amount to be paid is read as a BigDecimal under "NMU", and defaults to zero.
		decl.de("AMT").tryToSetContent(GlobalConfigUtilities.getBigDecimal(normal.ds("FIN").ds("AMT").de("TBP"),
																		   "NMU",
																		   BigDecimal.ZERO));

		typeDeclaration = normal.ds("IDE").ds("TYP").de("SAD").getString("").trim();

		typeProcedure = normal.ds("IDE").ds("TYP").de("PRC").getString("").trim();

		decl.de("MOD").setString(AWUtil.getModel(typeDeclaration,typeProcedure,4));
		decl.ds("DEC").de("YEA").setString(normal.ds("DEC").ds("REF").de("YER").getString(""));
		// The declaration reference number goes through AWUtil.getRefNbr before it is stored.
		decl.ds("DEC").de("REF").setString(AWUtil.getRefNbr(normal.ds("DEC").ds("REF").de("NBR").getString("")));
		decl.ds("DEC").de("COD").setString(CASH_DECLARANT);

		DataSet tra =doc.ds("TRA");
		String [] value;
		
		// The name and address are copied only when neither party code was entered.
		if ( (tra.ds("DEC").de("COD").getString("").trim().equals("")) &&
			 (tra.ds("CMP").de("COD").getString("").trim().equals("")) ) {
			if ("I".equals(normal.ds("PTY").de("FLW").getString("").trim()))
				namAndAddr= normal.ds("CMP").ds("CON").de("NAM").getString("").trim();
			else
				namAndAddr= normal.ds("CMP").ds("EXP").de("NAM").getString("").trim();
					
			// Example: "Name\nStreet 1\nTown" gives NAM "Name" and ADD "Street 1\nTown". A
			// one-line value gives an empty address.
			value= namAndAddr.split("\n");
			if(value!=null){
				tra.de("NAM").setString(value[0]) ;
				StringBuilder sb =new StringBuilder() ;

				for ( int i=1 ; i<value.length ; i++) {
					// A newline goes only between lines, so the address gets no leading break.
					if(i>1) sb.append("\n");
					sb.append(value[i]);
				}
				tra.de("ADD").setString(sb.toString());
			}
		}


		tbp= GlobalConfigUtilities.getBigDecimal(normal.ds("FIN").ds("AMT").de("TBP"), "NMU", BigDecimal.ZERO);
		dty= GlobalConfigUtilities.getBigDecimal(normal.ds("FIN").ds("AMT").de("DTY"), "NMU", BigDecimal.ZERO);
		creditAccount =normal.ds("FIN").de("ACC").getString("");
		receiptSerial =normal.ds("IDE").ds("RCP").de("SER").getString("");

		//check if payment is allowed
		if (tbp.compareTo(BigDecimal.ZERO) < 0)
			error =R_getAssessedAmount.lng("Declaration cannot be paid, it must be refunded");

		// A credit account, together with an amount to pay equal to the duty, means the
		// declaration must be paid by credit.
		if (!"".equals(creditAccount) && tbp.compareTo(dty) == 0)
			error =R_getAssessedAmount.lng("Declaration must be paid by credit");
			
		// This check runs last, so it overrides earlier messages. Example: tbp -5 with a receipt
		// serial yields "already refunded".
		if (!"".equals(receiptSerial)) {
			if (tbp.compareTo(BigDecimal.ZERO) < 0)
				error =R_getAssessedAmount.lng("Declaration already refunded");
			else 
				error =R_getAssessedAmount.lng("Declaration already paid");
		}

		// With no error, the messages on the reference fields are cleared.
		if (!"".equals(error))
			this.setError(md,error,KernelEventConstants.DATA_VERIFY);
		else
			doc.clearMessages0(md) ;
		}

		// Also reached after a found declaration, so any pending error opens the window.
		if (doc.hasErrors() && !doc.isErrorWindowVisible()) 
			doc.setErrorWindowVisible(true) ;	
	}

  	/**
  	 * Nulls the amount, model, declaration year and reference; DEC.COD is left as it is.
  	 */
  	private void resetDeclarationInfo(DataSet decl) {
	
		decl.de("AMT").tryToSetContentNull() ;		
		decl.de("MOD").tryToSetContentNull() ;		
		decl.ds("DEC").de("YEA").tryToSetContentNull() ;
		decl.ds("DEC").de("REF").tryToSetContentNull() ;
	}

	/**
	 * Localized message.
	 * @param property the property
	 * 
	 * @return the string
	 */
	public static String lng(String property) {
		// Message text comes from the "un.asyacc" bundle, keyed by the English text.
		return IntlObj.createMessage("un.asyacc", property); 
	}

}
