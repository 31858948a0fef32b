package un.accounts.MngPreAcc.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.MngPreAcc.C_MngPreAcc;
import un.accounts.MngPreAcc.D_MngPreAcc;
import un.accounts.MngCreAcc.client.rules.R_ChkCmp;
import un.accounts.MngCreAcc.client.rules.R_ChkDec;
import un.accounts.MngPreAcc.client.rules.R_ChkOpPermitted;
import un.accounts.MngPreAcc.client.rules.R_ChkPin;
import un.accounts.MngCmpAcc.client.rules.R_DeleteConfirmation;
import un.accounts.MngCreAcc.client.rules.R_EndOfTransaction;
import un.accounts.MngPreAcc.client.rules.R_GenPin;
import un.accounts.MngPreAcc.client.rules.R_GetAccSummary;
import un.accounts.MngPreAcc.client.rules.R_MngPinCodeFields;
import un.accounts.MngPreAcc.client.rules.VR_Done;

/**
 *  Business Component Controller.
 *
 *	@implements	<CODE>C_MngPreAcc</CODE>
 *	@base		<CODE>ClientDocument</CODE>
 */
public class DC_MngPreAcc extends ClientDocument	implements C_MngPreAcc {

	/**
	 *	Initializes the client rules.<P>
	 *
	 *	<U><I>Action:</I></U><BR>
	 *	<UL>
	 *		<LI>Installs the delete confirmation rule.</LI>
	 *		<LI>Installs the rule that checks the operations
	 * 			permitted.</LI>
	 * 	</UL>
	 *
	 *	@param	ref_doc		Business Component.
	 */
	void initRules(D_MngPreAcc ref_doc) {
		// Both rules listen to the same event, so their firing order decides whether deletion is
		// confirmed before permission is checked.
		ref_doc.addRule(new R_DeleteConfirmation(),
			KernelEventConstants.FINAL_ACTION_REQUESTED);

		ref_doc.addRule(new R_ChkOpPermitted(ref_doc),
			KernelEventConstants.FINAL_ACTION_REQUESTED);
	}

	/**
	 *	Initializes the GUI rules.<P>
	 *
	 *	<U><I>Action:</I></U><BR>
	 *	<OL>
	 *		<LI>Installs the rules that check the operations
	 *			permitted.</LI>
	 *		<LI>Installs the rule that checks the declarant.</LI>
	 *		<LI>Installs the rule that checks the company.</LI>
	 *		<LI>Installs the rules that manage the GUI at the
	 *			end of the operation.</LI>
	 *		<LI>Installs the rule for printing in
	 *			<U>WYSIWYG</U> mode.</LI>
	 *		<LI>Installs the rule for account summary.</LI>
	 * 		<LI>Installs the rule that manages the PIN Code fields.</LI>
	 * 		<LI>Installs the rule that validates the input of the
	 *			PIN Code data.</LI>
	 * 		<LI>Installs the rule that generates the PIN Code.</LI>
	 * 	</OL>
	 *
	 *	@param	ref_doc		Business Component.
	 *	@param	ref_vd		Visual Document.
	 */
	void initRules(D_MngPreAcc ref_doc, VD_MngPreAcc ref_vd) {
		// The same permission check runs on page focus and document verification too, each with
		// its own rule instance.
		ref_doc.addRule(new R_ChkOpPermitted(ref_doc),
			KernelEventConstants.GUI_PAGE_GAIN_FOCUS);

		ref_doc.addRule(new R_ChkOpPermitted(ref_doc),
			KernelEventConstants.DOCUMENT_VERIFY);

		Rule chkDec = new R_ChkDec(ref_doc);
		// The declarant check is bound to the single data element, so it fires only when that
		// value is verified.
		ref_doc.ds("ACC").ds("OWN").de("DEC").addRule(chkDec,
			KernelEventConstants.DATA_VERIFY);

		Rule chkCmp = new R_ChkCmp(ref_doc);
		// The company check is attached the same way to the company code element.
		ref_doc.ds("ACC").ds("OWN").de("CMP").addRule(chkCmp,
			KernelEventConstants.DATA_VERIFY);

		// Both end-of-operation rules share OPERATION_DONE; one gets the visual document and the
		// other the business document.
		ref_doc.addRule(new R_EndOfTransaction(ref_vd),
			KernelEventConstants.OPERATION_DONE);

		ref_doc.addRule(new VR_Done(ref_doc),
			KernelEventConstants.OPERATION_DONE);

		// Printing is hooked to raw event number 1034, not a named constant, so it must match
		// whatever fires the print.
		ref_doc.addRule(new KR_PrintWYSIWYG(ref_vd),
			new KernelEvent(1034));

		// Fired by the 'Search' button of the summary page.
		ref_doc.addRule( new R_GetAccSummary( ref_doc, ref_vd ), 3033 );

		// The PIN fields are set up once, when the GUI document is initialised.
		ref_doc.addRule(new R_MngPinCodeFields(ref_doc, ref_vd),
			KernelEventConstants.GUI_DOCUMENT_INIT);

		// PIN input is checked at document verification, before PIN generation runs on final
		// action.
		ref_doc.addRule(new R_ChkPin(ref_doc),
			KernelEventConstants.DOCUMENT_VERIFY);

		// Shares FINAL_ACTION_REQUESTED with the client-side delete and permission rules.
		ref_doc.addRule(new R_GenPin(ref_doc),
			KernelEventConstants.FINAL_ACTION_REQUESTED);
	}
}
