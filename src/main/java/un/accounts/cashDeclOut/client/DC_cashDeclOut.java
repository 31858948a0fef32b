package un.accounts.cashDeclOut.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.DS_cashDecl;
import un.accounts.cashDeclOut.DS_cashMop;
import un.accounts.cashDeclOut.D_cashDeclOut;
import un.accounts.cashDeclOut.client.rules.R_AdjustFcyData;
import un.accounts.cashDeclOut.client.rules.R_CheckDuplicateMop;
import un.accounts.cashDeclOut.client.rules.R_CheckTotals;
import un.accounts.cashDeclOut.client.rules.R_ComputeFcy;
import un.accounts.cashDeclOut.client.rules.R_EndOfTransaction;
import un.accounts.cashDeclOut.client.rules.R_GetReimbAmount;
import un.accounts.cashDeclOut.client.rules.R_PrintConfirmation;
import un.accounts.cashDeclOut.client.rules.R_ReValidateReimbAmounts;
import un.accounts.cashDeclIn.client.rules.R_Occasionals;
import un.accounts.cashOthIn.client.rules.R_ChkCmp;
import un.accounts.cashOthIn.client.rules.R_ChkDec;
import un.accounts.cashOthIn.client.rules.VR_Done;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;
import un.accounts.clientUtils.R_PrintOutReceipt;

/**
 * The Class DC_cashDeclOut.
 */
public class DC_cashDeclOut extends ClientDocument implements C_cashDeclOut
{
	/**
	 * Init rules.
	 * 
	 * This fragment applies rules to specific data of the document:
	 * confirmation printing, authorised office check, receipt printing
	 * and foreign currency computation.
	 * 
	 * @param doc the doc
	 */
	void initRules(D_cashDeclOut doc)
	{
		// Confirmation printing runs when the final action is requested.
		doc.addRule(new R_PrintConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		// Office code check is bound to transaction 3054 and the "New" mode.
		doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(3054, "New"), KernelEventConstants.DATA_VERIFY);
		// Event 1080 triggers receipt printing; the rule is built with 1081.
		doc.addRule(new R_PrintOutReceipt(doc, 1081), 1080);
		//R_ComputeFcy is applied to  FCY.CUR
		//and AMT.TOT info. If this data change then computes
		//all amounts in the selected currency
		doc.ds("FCY").ds("CUR").de("COD").addRule(new R_ComputeFcy(doc), KernelEventConstants.DATA_CHANGED);
		// A change to the total or to the chosen currency recomputes the amounts in that currency.
		doc.ds("AMT").de("TOT").addRule(new R_ComputeFcy(doc), KernelEventConstants.DATA_CHANGED);
	}

	/**
	 * Init rules.
	 * 
	 * This fragment applies rules to specific data of the visual document.
	 * For each payment data (MOP segment):
	 *   R_CheckDuplicateMop is applied to MOP.COD segment.
	 * R_CheckTotals is applied to the document on verification.
	 * For each declaration (SAD segment):
	 *   R_GetReimbAmount is applied to ASS and CUO.COD segments.
	 * 
	 * @param doc the document
	 * @param vd the visual document
	 */
	void initRules(D_cashDeclOut doc, VD_cashDeclOut vd) {
		R_ChkDec r_ChkDec =new R_ChkDec(doc);
		DataSet dec =doc.ds("TRA").ds("DEC") ;
		DataSet cmp =doc.ds("TRA").ds("CMP") ;
		
		// The same R_ChkDec instance checks both the declarant and the company code.
		dec.de("COD").addRule(r_ChkDec, KernelEventConstants.DATA_VERIFY);
		cmp.de("COD").addRule(r_ChkDec, KernelEventConstants.DATA_VERIFY);
		
		R_ChkCmp r_ChkCmp =new R_ChkCmp(doc);
		cmp.de("COD").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);
		
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
		DS_cashMop mop=null;
		
		// Slots 1 to 10 of MOP each get a duplicate check; the loop assumes exactly that many
		// payment lines exist.
		for (int i = 1; i <= 10; i++) 
		{
			mop=(DS_cashMop) mop_sds.at(i);
			mop.de("COD").addRule(new R_CheckDuplicateMop(doc, mop,vd),KernelEventConstants.DATA_VERIFY);
		}
		doc.addRule(new R_CheckTotals(doc),KernelEventConstants.DOCUMENT_VERIFY);
		// R_Occasionals with 1 runs on whole-document verification, and with 0 on each of the
		// listed fields.
		doc.addRule(new R_Occasionals(doc,1),KernelEventConstants.DOCUMENT_VERIFY);
		doc.ds("TRA").ds("CMP").de("COD").addRule(new R_Occasionals(doc,0),KernelEventConstants.DATA_VERIFY);
		doc.ds("TRA").ds("DEC").de("COD").addRule(new R_Occasionals(doc,0),KernelEventConstants.DATA_VERIFY);
		doc.ds("TRA").de("NAM").addRule(new R_Occasionals(doc,0),KernelEventConstants.DATA_VERIFY);
		doc.ds("IDE").ds("TOT").de("SAD").addRule(new R_Occasionals(doc,0),KernelEventConstants.DATA_VERIFY);
		 
		KNumberedSubDataSet decl_sds = (KNumberedSubDataSet) doc.ds("SAD");
		DS_cashDecl decl=null;
		R_ReValidateReimbAmounts r_ReValidateReimbAmounts;
		R_GetReimbAmount [] rules= new R_GetReimbAmount[5];
		// Slots 1 to 5 of SAD each get a reimbursement rule fired by the ASS segment or the office
		// code; the array keeps them so they can be rerun together.
		for (int i = 1; i <= 5; i++) 
		{
			decl=(DS_cashDecl) decl_sds.at(i);
			rules[i-1] =new R_GetReimbAmount(doc,decl,vd); 
			decl.ds("ASS").addRule(rules[i-1],KernelEventConstants.DATA_VERIFY);
			decl.ds("CUO").de("COD").addRule(rules[i-1],KernelEventConstants.DATA_VERIFY);
		}
		// Changing the company or declarant code revalidates every declaration's reimbursement
		// amount with those same five rules.
		r_ReValidateReimbAmounts =new R_ReValidateReimbAmounts(doc,rules);
		doc.ds("TRA").ds("CMP").de("COD").addRule(r_ReValidateReimbAmounts, KernelEventConstants.DATA_VERIFY);
		doc.ds("TRA").ds("DEC").de("COD").addRule(r_ReValidateReimbAmounts, KernelEventConstants.DATA_VERIFY);

		doc.addRule(new VR_Done(doc),KernelEventConstants.OPERATION_DONE);
		doc.addRule(new R_EndOfTransaction(vd),KernelEventConstants.OPERATION_DONE);

		// Event 1074 triggers WYSIWYG printing and 1078 adjusts the foreign currency data.
		doc.addRule(new KR_PrintWYSIWYG(vd),new KernelEvent(1074)) ;
		doc.addRule(new R_AdjustFcyData(doc,vd),new KernelEvent(1078)) ;

	}
}
