/*
 * Looks up the assessed declaration behind one reimbursement row and copies its amount and
 * references into that row. It requires the assessment year, series and number plus the office
 * code to be all filled once any of the first three is. It then rejects a key already used in
 * another of ranks 1 to 5 and sends a query dataset through middle event 1028. The reply is
 * checked against the declarant and company entered on the document, and the row is either filled
 * or cleared with an error.
 */
package un.accounts.cashDeclOut.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;
import so.swing.KOptionPane;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.DS_cashDecl;
import un.accounts.cashDeclOut.D_cashDeclOut;
import un.accounts.cashDeclOut.client.VD_cashDeclOut;
import un.kernel.util.AWUtil;

public class R_GetReimbAmount extends Rule implements C_cashDeclOut {
	private D_cashDeclOut cashDeclOut;
	/**
	 * The row being edited; its rank separates it from the other rows during the duplicate scan.
	 */
	private DS_cashDecl decl;
	private VD_cashDeclOut vd;
	
	public R_GetReimbAmount(D_cashDeclOut cashDeclOut, DS_cashDecl decl, VD_cashDeclOut vd) {
		super();
		this.cashDeclOut = cashDeclOut;
		this.decl = decl;
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		DataSet ass = decl.ds(SEG_ASS);
		KNumberedSubDataSet decl_sds = (KNumberedSubDataSet)cashDeclOut.ds(SEG_SAD);
		
		// Nothing happens while year, series and number are all empty; the office code alone does
		// not start the lookup.
		if(!ass.de(DAT_NBR).getString("").equals("") || !ass.de(DAT_YEA).getString("").equals("") || !ass.de(DAT_SER).getString("").equals("")){
			// if one of the fields is filled, all the fields must be filled, otherwise, job not done
			if(ass.de(DAT_NBR).getString("").equals("") || ass.de(DAT_YEA).getString("").equals("") || ass.de(DAT_SER).getString("").equals("") || "".equals(decl.ds(SEG_CUO).de(DAT_COD).getString(""))){
				// An incomplete key clears amount, model and declaration year and reference; the
				// same four fields are cleared again when the reply rejects the declaration.
				decl.de(DAT_AMT).setDouble(0);
				decl.de(DAT_MOD).setString("");
				decl.ds(SEG_DEC).de(DAT_YEA).setString("");
				decl.ds(SEG_DEC).de(DAT_REF).setString("");
				return;
			}
		}
		else{
			// fields not filled, nothing to do
			return;
		}
		
		DS_cashDecl tmpdoc;
		// The full key (year, office, series, number) is compared with ranks 1 to 5, and the row's
		// match with itself is skipped by the rank test. Example: a key entered at rank 2 that
		// also sits at rank 4 gives the error.
		for(int i=1;i<=5;i++){
			tmpdoc = (DS_cashDecl)decl_sds.at(i);
			if(tmpdoc.ds(SEG_ASS).de(DAT_YEA).getString("").equals(ass.de(DAT_YEA).getString(""))&&
					tmpdoc.ds(SEG_CUO).de(DAT_COD).getString("").equals(decl.ds(SEG_CUO).de(DAT_COD).getString(""))&&
					tmpdoc.ds(SEG_ASS).de(DAT_SER).getString("").equals(ass.de(DAT_SER).getString(""))&&
					tmpdoc.ds(SEG_ASS).de(DAT_NBR).getString("").equals(ass.de(DAT_NBR).getString(""))){
				if(i!=decl.getRankOfDocument()){
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Declaration assessment data cannot be duplicated")+"\n\n"+ lng("The last entered field will now be erased"));
					// Only the field whose change fired the event is blanked; if another field
					// fired it, none of the four is cleared, though focus still moves back.
					DataField df = e.getDataField();
					if( df == ass.de(DAT_SER)){
						ass.de(DAT_SER).setString("");	 			
					} else if( df == ass.de(DAT_NBR)){
						ass.de(DAT_NBR).setString("");	 			
					} else if( df == ass.de(DAT_YEA)){
						ass.de(DAT_YEA).setString("");	 			
					} else if( df == decl.ds(SEG_CUO).de(DAT_COD)){
						decl.ds(SEG_CUO).de(DAT_COD).setString("");	 			
					} 		
					VisualForm vf = vd.getSelectedForm(); 
					VisualPage vp = vf.getSelectedPage();
					vp.focusPreviousComponent( vp.getFocusedComponent() ); 
					return;
				}
			}
		}

		System.out.println("In R_getAssessedAmount getting data source... ");
		// The query carries the office code under IDE.COD, the assessment key under ASS, and the
		// document's company and declarant codes under TRA.
		DataSet source = new DataSet();
		DataSet tra = source.seg(SEG_IDE);
		tra.add(DAT_COD);
		source.ds(SEG_IDE).de(DAT_COD).copyFrom(decl.ds(SEG_CUO).de(DAT_COD));
		
		ass = source.seg(SEG_ASS);
		ass.add(DAT_YEA);
		source.ds(SEG_ASS).de(DAT_YEA).copyFrom(decl.ds(SEG_ASS).de(DAT_YEA));
		ass.add(DAT_SER);
		source.ds(SEG_ASS).de(DAT_SER).copyFrom(decl.ds(SEG_ASS).de(DAT_SER));
		ass.add(DAT_NBR);
		source.ds(SEG_ASS).de(DAT_NBR).copyFrom(decl.ds(SEG_ASS).de(DAT_NBR));
		
		tra = source.seg(SEG_TRA);
		tra.seg(SEG_CMP).add(DAT_COD);
		source.ds(SEG_TRA).ds(SEG_CMP).de(DAT_COD).copyFrom(cashDeclOut.ds(SEG_TRA).ds(SEG_CMP).de(DAT_COD));
		tra.seg(SEG_DEC).add(DAT_COD);
		source.ds(SEG_TRA).ds(SEG_DEC).de(DAT_COD).copyFrom(cashDeclOut.ds(SEG_TRA).ds(SEG_DEC).de(DAT_COD));
		
		
		System.out.println("R_getAssessedAmount apply source: "+source);
		// The reply comes back as the result of the returned TransactionEvent.
		TransactionEvent te = cashDeclOut.applyMiddleEvent(1028, source);
		
		// Error targets: md names the declaration key, md2 adds the declarant code and md3 adds
		// the company code; cleanCheck lists the key and both trader codes and goes with the
		// incompatibility errors.
		MessageDestination cleanCheck = getList( new MessageDestination[] {decl.ds(SEG_ASS).de(DAT_YEA), decl.ds(SEG_ASS).de(DAT_SER), decl.ds(SEG_ASS).de(DAT_NBR), cashDeclOut.ds(SEG_TRA).ds(SEG_CMP).de(DAT_COD), cashDeclOut.ds(SEG_TRA).ds(SEG_DEC).de(DAT_COD)} );
		MessageDestination md = getList( new MessageDestination[] { decl.ds(SEG_CUO).de(DAT_COD), decl.ds(SEG_ASS).de(DAT_YEA), decl.ds(SEG_ASS).de(DAT_SER), decl.ds(SEG_ASS).de(DAT_NBR)} );
		MessageDestination md2 = getList( new MessageDestination[] { decl.ds(SEG_CUO).de(DAT_COD), decl.ds(SEG_ASS).de(DAT_YEA), decl.ds(SEG_ASS).de(DAT_SER), decl.ds(SEG_ASS).de(DAT_NBR), cashDeclOut.ds(SEG_TRA).ds(SEG_DEC).de(DAT_COD)} );
		MessageDestination md3 = getList( new MessageDestination[] { decl.ds(SEG_CUO).de(DAT_COD), decl.ds(SEG_ASS).de(DAT_YEA), decl.ds(SEG_ASS).de(DAT_SER), decl.ds(SEG_ASS).de(DAT_NBR), cashDeclOut.ds(SEG_TRA).ds(SEG_CMP).de(DAT_COD)} ); 
		
		DataSet dest = te.getResult();
		// A null result ends the rule without clearing or reporting anything.
		if(dest==null) return;
		DocumentRead_Item item = (DocumentRead_Item) dest.getContent();
		
		// declaration not found or not assessed
		if(item.getType()==3){
			decl.de(DAT_AMT).setDouble(0);
			decl.de(DAT_MOD).setString("");
			decl.ds(SEG_DEC).de(DAT_YEA).setString("");
			decl.ds(SEG_DEC).de(DAT_REF).setString("");
			setError(md, lng("Declaration not assessed or declaration inexistent"), KernelEventConstants.DATA_VERIFY );
			return;
		}
		// A null dataset also leaves the row as it is.
		DataSet normal = item.getDataSet();
		if(normal!=null){
			boolean comDec = false;
			boolean decDec = false;
			String decCode = cashDeclOut.ds(SEG_TRA).ds(SEG_DEC).de("COD").getString("").trim();
			String cmpCode = cashDeclOut.ds(SEG_TRA).ds(SEG_CMP).de("COD").getString("").trim();
			// These are the declaration's own parties; with flow "I" the company code comes from
			// the CON block, otherwise from EXP.
			String CASH_DECLARANT = normal.ds(SEG_DEC).de(DAT_COD).getString("").trim();
			String CASH_COMPANY;
			if("I".equals(normal.ds(SEG_PTY).de(DAT_FLW).getString("").trim()))
				CASH_COMPANY = normal.ds(SEG_CMP).ds(SEG_CON).de(DAT_COD).getString("").trim();
			else
				CASH_COMPANY = normal.ds(SEG_CMP).ds(SEG_EXP).de(DAT_COD).getString("").trim();
			// decDec becomes true exactly when a declarant code is entered and differs from the
			// declaration's. comDec becomes true when an entered company code differs, or when
			// neither code is entered but the declaration names a company. Example: both codes
			// empty and CASH_COMPANY "C9" gives comDec true.
			if(!decCode.equals("")){
				if(!decCode.equals(CASH_DECLARANT)) decDec = true;
			}
			if(!decCode.equals("") && cmpCode.equals("") && !decCode.equals(CASH_DECLARANT)) decDec = true;
			if(!decCode.equals("") && !cmpCode.equals("")){
				if(!decCode.equals(CASH_DECLARANT)) decDec = true;
				if(!cmpCode.equals(CASH_COMPANY)) comDec = true;
			}
			if(decCode.equals("") && !cmpCode.equals("")){
				if(!cmpCode.equals(CASH_COMPANY)) comDec = true;
			}
			if(decCode.equals("") && cmpCode.equals("")){
				if(CASH_COMPANY.equals("") && CASH_DECLARANT.equals("")){
					comDec = false; decDec = false;
				}
				else{
					if(!CASH_COMPANY.equals("")) comDec = true;
				}
			}
			// The declarant test runs first, so when both parties mismatch only the declarant
			// error is reported.
			if(decDec){
				decl.de(DAT_AMT).setDouble(0);
				decl.de(DAT_MOD).setString("");
				decl.ds(SEG_DEC).de(DAT_YEA).setString("");
				decl.ds(SEG_DEC).de(DAT_REF).setString("");
				setError(md2, lng("Declarant and declaration incompatible"), cleanCheck, KernelEventConstants.DATA_VERIFY );
				return;
			}
			if(comDec){
				decl.de(DAT_AMT).setDouble(0);
				decl.de(DAT_MOD).setString("");
				decl.ds(SEG_DEC).de(DAT_YEA).setString("");
				decl.ds(SEG_DEC).de(DAT_REF).setString("");
				setError(md3, lng("Company and declaration incompatible"), cleanCheck, KernelEventConstants.DATA_VERIFY );
				return;		
			}
			
			// The amount is stored as an absolute value, so a TBP of -150 fills the row with 150.
			double tbp = normal.ds(SEG_FIN).ds(SEG_AMT).de(DAT_TBP).getDouble(0);
			if(tbp<0) tbp = -1*tbp;
			decl.de(DAT_AMT).tryToSetContent(tbp);
			String typeDeclaration = normal.ds(SEG_IDE).ds(SEG_TYP).de(DAT_SAD).getString("").trim();
			String typeProcedure = normal.ds(SEG_IDE).ds(SEG_TYP).de(DAT_PRC).getString("").trim();
			decl.de(DAT_MOD).setString(AWUtil.getModel( typeDeclaration, typeProcedure, 4));		
			decl.ds(SEG_DEC).de(DAT_YEA).setString(normal.ds(SEG_DEC).ds(SEG_REF).de(DAT_YER).getString(""));
			decl.ds(SEG_DEC).de(DAT_REF).setString(AWUtil.getRefNbr(normal.ds(SEG_DEC).ds(SEG_REF).de(DAT_NBR).getString("")));
			decl.ds(SEG_DEC).de(DAT_COD).setString(CASH_DECLARANT);
			
			tra = cashDeclOut.ds(SEG_TRA);
			// When neither trader code is entered, name and address are taken from the
			// declaration's party text: line one is the name, lines two to five the address, and
			// any later lines are dropped.
			if(tra.ds(SEG_DEC).de(DAT_COD).getString("").trim().equals("")&&tra.ds(SEG_CMP).de(DAT_COD).getString("").trim().equals("")){
				String nam = "";			
				String ad1 = "";
				String ad2 = "";
				String ad3 = "";
				String ad4 = "";

				String namAndAddr;
				if("I".equals(normal.ds(SEG_PTY).de(DAT_FLW).getString("").trim()))
					namAndAddr = normal.ds(SEG_CMP).ds(SEG_CON).de(DAT_NAM).getString("").trim();
				else
					namAndAddr = normal.ds(SEG_CMP).ds(SEG_EXP).de(DAT_NAM).getString("").trim();
				// Example: "A\nB\nC" gives name A and address "B\nC\n\n"; an empty text splits
				// into one empty element, so the name is blank.
				String [] value = namAndAddr.split("\n");			
				if(value!=null && value.length>0){
					nam=value[0];
					if(value.length>1){
						ad1=value[1];
						if(value.length>2){
							ad2=value[2];
							if(value.length>3){
								ad3=value[3];
								if(value.length>4){
									ad4=value[4];
								}
							}
						}
					}
				}
				tra.de(DAT_NAM).setString(nam);
				String address=ad1+"\n"+ad2+"\n"+ad3+"\n"+ad4;
				tra.de(DAT_ADD).setString(address);
			}

			String error="";
			String receiptSerial = normal.ds(SEG_IDE).ds(SEG_RCP).de(DAT_SER).getString("");
			// The signed TBP is read again: a positive value means payment is due, so the row
			// cannot be refunded. A non-empty receipt series replaces that message with "already
			// refunded" for a negative TBP or "already paid" otherwise. Example: TBP 200 with a
			// receipt series gives "already paid".
			double tbpBefore = normal.ds(SEG_FIN).ds(SEG_AMT).de(DAT_TBP).getDouble(0);
			if(tbpBefore>0) error = lng("Declaration cannot be reimbursed, it must be paid");
			if(!"".equals(receiptSerial)){
				if(tbpBefore<0)
					error=lng("Declaration already refunded");
				else
					error=lng("Declaration already paid");
			}
			// Unlike the rejections above, these errors leave the filled amount and references in
			// place.
			if(!"".equals(error)) setError(md, error, KernelEventConstants.DATA_VERIFY );
		}
	}
	
	public static String lng(String property){
		return IntlObj.createMessage("un.asyacc", property);
	}
}
