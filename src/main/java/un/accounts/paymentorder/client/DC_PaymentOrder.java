/*
 * Registers the client-side rules of the payment order document in two passes. initRules(doc) adds
 * what every started operation needs: print confirmation, completion handling, foreign-currency
 * recomputation, the totals check for Pay and R_ChkBlockedMop. initRules(doc, vd) runs once the
 * visual counterpart exists and, except for printing operations, wires the fingerprint, the
 * company and declarant checks and the declaration lookup. It also wires the SAD, OTH and MOP
 * tables with their verify, tax recount, change and focus rules. Both passes do nothing when no
 * operation has started.
 */
package un.accounts.paymentorder.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.accounts.clientUtils.R_ChkBlockedMop;
import un.accounts.paymentorder.D_PaymentOrder;
import un.accounts.paymentorder.client.rules.R_CheckTotals;
import un.accounts.paymentorder.client.rules.R_ChkCmpDecChange;
import un.accounts.paymentorder.client.rules.R_ComputeFcy;
import un.accounts.paymentorder.client.rules.R_GetDeclarationData;
import un.accounts.paymentorder.client.rules.R_MopVerify;
import un.accounts.paymentorder.client.rules.R_OperationDone;
import un.accounts.paymentorder.client.rules.R_OthVerify;
import un.accounts.paymentorder.client.rules.R_PrintConfirmation;
import un.accounts.paymentorder.client.rules.R_ResetFocusAfterAdd;
import un.accounts.sharedUtils.R_CheckChange;
import un.accounts.sharedUtils.R_DecompteTaxes;
import un.accounts.sharedUtils.R_SetHardwareFingerprint;
import un.adtcommons.client.rules.R_ManageTableActions;

/**
 * <p>
 * Title: DC_PaymentOrder
 * </p>
 * 
 */
public class DC_PaymentOrder extends ClientDocument {
	/**
	 * code of rule initialization in the client-side context.
	 * 
	 * @param doc
	 *            The document owning the rules.
	 */
	void initRules(D_PaymentOrder doc) {
		// On verifie que l'operation a pu effectivement demarre.
		if (doc.getStartedOperation() == null)
			return;

		// Regle de confirmation d'impression
		doc.addRule(new R_PrintConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		doc.addRule(new R_OperationDone(), KernelEventConstants.OPERATION_DONE);

		// si on rentre une devise on recalcule les montants en devise
		doc.ds("FCY").ds("CUR").de("COD").addRule(new R_ComputeFcy(doc), KernelEventConstants.DATA_VERIFY);

		// R_CheckTotals is added only when the started operation is named exactly Pay.
		if ("Pay".equals(doc.getStartedOperation().getName()))
			doc.addRule(new R_CheckTotals(doc), KernelEventConstants.DOCUMENT_VERIFY);

		doc.addRule(new R_ChkBlockedMop(doc), KernelEventConstants.DOCUMENT_VERIFY);
	}

	/**
	 * rule initialization code triggering automatically after the initialization of the document visual counterpart.
	 * 
	 * @param doc
	 *            The document owning the rules.
	 * @param vd
	 *            The visual counterpart of the document.
	 */
	void initRules(final D_PaymentOrder doc, VD_PaymentOrder vd) {
		// On verifie que l'operation a pu effectivement demarre.
		if (doc.getStartedOperation() == null)
			return;

		String operationName = doc.getStartedOperation().getName();

		// Print and Print Pre-Form get none of the editing rules below; everything after this line
		// applies only to other operations.
		if ("Print".equals(operationName) || "Print Pre-Form".equals(operationName))
			return;

		// Mise en place du fingerPrint
		doc.addRule(new R_SetHardwareFingerprint(), KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);

		// regle de controle du changement de compagnie / declarant
		R_ChkCmpDecChange r_ChkCmpDecChange = new R_ChkCmpDecChange();
		// A single R_ChkCmpDecChange instance watches both the company and declarant codes for
		// DATA_CHANGED.
		doc.ds("TRA").ds("CMP").de("COD").addRule(r_ChkCmpDecChange, KernelEventConstants.DATA_CHANGED);
		doc.ds("TRA").ds("DEC").de("COD").addRule(r_ChkCmpDecChange, KernelEventConstants.DATA_CHANGED);

		// Regle qui extrait les donnees de declaration
		doc.ds("TMP").ds("SAD").ds("ASS").addRule(R_GetDeclarationData.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		// Together with the TMP.SAD.ASS registration above, the shared R_GetDeclarationData
		// instance also verifies the declarant, company and TMP.SAD.CUO.COD codes.
		doc.ds("TRA").ds("DEC").de("COD").addRule(R_GetDeclarationData.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		doc.ds("TRA").ds("CMP").de("COD").addRule(R_GetDeclarationData.sharedInstance(), KernelEventConstants.DATA_VERIFY);
		doc.ds("TMP").ds("SAD").ds("CUO").de("COD").addRule(R_GetDeclarationData.sharedInstance(), KernelEventConstants.DATA_VERIFY);

		R_ManageTableActions rule;
		R_DecompteTaxes taxRule;

		// The four arrays are parallel and must keep the same length and order: entry i copies
		// fieldFrom[i] into fieldTo[i] with keys[i] and delete[i]. For example, index 3 maps
		// TMP.SAD.ASS.YEA to ASS.YEA with keys true and delete false. keys is true only for
		// ASS.YEA, ASS.SER, ASS.NBR and CUO.COD.
		String fieldFrom[] = { "TMP.SAD.DEC.YEA", "TMP.SAD.DEC.REF", "TMP.SAD.DEC.COD", "TMP.SAD.ASS.YEA", "TMP.SAD.ASS.SER", "TMP.SAD.ASS.NBR",
				"TMP.SAD.MOD", "TMP.SAD.AMT", "TMP.SAD.CUO.COD", "TMP.SAD.DID", "TMP.SAD.STA" };
		String fieldTo[] = { "DEC.YEA", "DEC.REF", "DEC.COD", "ASS.YEA", "ASS.SER", "ASS.NBR", "MOD", "AMT", "CUO.COD", "DID", "STA" };
		boolean keys[] = { false, false, false, true, true, true, false, false, true, false, false };
		boolean delete[] = { true, true, true, false, false, true, true, true, false, true, true };
		// Events 1042 and 1043 go both to the rule and to addRule. SAD passes null where OTH and
		// MOP pass the events their verify rules are registered on.
		rule = new R_ManageTableActions(vd, 1042, 1043, false, "SAD", fieldFrom, fieldTo, keys, delete, null, "getSadTable");
		rule.setShowWarningAddMessage(true);
		doc.addRule(rule, 1042, 1);
		doc.addRule(rule, 1043, 1);

		// regle de decompte des taxes
		taxRule = new R_DecompteTaxes(1041);
		// R_DecompteTaxes, built with 1041, listens on the same 1042 and 1043 events as the SAD
		// table rule.
		doc.addRule(taxRule, 1042);
		doc.addRule(taxRule, 1043);

		// Ajout OTHERS
		fieldFrom = new String[] { "TMP.OTH.COD", "TMP.OTH.NAM", "TMP.OTH.REF", "TMP.OTH.AMT" };
		fieldTo = new String[] { "COD", "NAM", "REF", "AMT" };
		keys = new boolean[] { false, false, false, false };
		delete = new boolean[] { true, true, true, true };
		// The 1030 passed here is the event R_OthVerify is registered on just below; MOP pairs
		// 1027 with R_MopVerify the same way.
		rule = new R_ManageTableActions(vd, 1028, 1029, false, "OTH", fieldFrom, fieldTo, keys, delete, 1030, "getOthTable");
		doc.addRule(rule, 1028, 1);
		doc.addRule(rule, 1029, 1);
		doc.addRule(taxRule, 1028);
		doc.addRule(taxRule, 1029);

		R_OthVerify r_OthVerify = new R_OthVerify();
		doc.addRule(r_OthVerify, 1030);
		doc.ds("TMP").ds("OTH").de("COD").addRule(r_OthVerify, KernelEventConstants.DATA_VERIFY);

		// Ajout MOP
		fieldFrom = new String[] { "TMP.MOP.COD", "TMP.MOP.NAM", "TMP.MOP.REF", "TMP.MOP.BNK", "TMP.MOP.AMT", "TMP.MOP.AMT" };
		fieldTo = new String[] { "COD", "NAM", "REF", "BNK", "AMT", "TEN" };
		keys = new boolean[] { false, false, false, false, false, false };
		delete = new boolean[] { true, true, true, true, true, false };
		rule = new R_ManageTableActions(vd, 1025, 1026, false, "MOP", fieldFrom, fieldTo, keys, delete, 1027,
				"getMopTable");
		rule.setShowWarningAddMessage(true);
		doc.addRule(rule, 1025, 1);
		doc.addRule(rule, 1026, 1);

		// Verification du MOP
		R_MopVerify r_MopVerify = new R_MopVerify(doc);
		doc.addRule(r_MopVerify, 1027);
		doc.ds("TMP").ds("MOP").de("COD").addRule(r_MopVerify, KernelEventConstants.DATA_VERIFY);

		// Ajout rule de changement
		R_CheckChange r_CheckChange = new R_CheckChange(doc);
		// R_CheckChange follows only the two MOP table events.
		doc.addRule(r_CheckChange, 1025);
		doc.addRule(r_CheckChange, 1026);

		// Ajout rule de redefinition du focus sur la bonne table
		R_ResetFocusAfterAdd focusRule = new R_ResetFocusAfterAdd(vd);
		// The focus rule is registered on the first event of each table pair: 1042 for SAD, 1028
		// for OTH and 1025 for MOP.
		doc.addRule(focusRule, 1042);
		doc.addRule(focusRule, 1028);
		doc.addRule(focusRule, 1025);

	}
}
