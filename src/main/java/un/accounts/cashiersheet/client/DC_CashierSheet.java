/*
 * Registers client rules on a cashier sheet document. The one-argument initRules does nothing
 * unless an operation has been started; otherwise it adds print confirmation, receipt printing on
 * event 1074 and operation-done handling. The two-argument form wires table rules for four tables:
 * opening notes (1124 add, 1125 remove), closing notes (1129, 1130), opening means of payment
 * (1127, 1128) and closing means of payment (1131, 1132). Each table rule is given TMP source
 * paths and the matching row paths for its OPN or CLO table.
 */
package un.accounts.cashiersheet.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.cashiersheet.D_CashierSheet;
import un.accounts.cashiersheet.client.rules.R_CurVerify;
import un.accounts.cashiersheet.client.rules.R_OperationDone;
import un.accounts.cashiersheet.client.rules.R_PrintConfirmation;
import un.accounts.cashiersheet.client.rules.R_ResetFocusAfterAdd;
import un.accounts.clientUtils.R_PrintOutReceipt;
import un.adtcommons.client.rules.R_ManageTableActions;

/**
 * DC-CshSht build custom rules upon document
 */
public class DC_CashierSheet extends ClientDocument {
  void initRules(final D_CashierSheet doc) {
    if (doc.getStartedOperation() == null) {
      return;
    }
    doc.addRule(new R_PrintConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
    doc.addRule(new R_PrintOutReceipt(doc, 1226), 1074);
    doc.addRule(new R_OperationDone(), KernelEventConstants.OPERATION_DONE);
  }

  void initRules(final D_CashierSheet doc, VD_CashierSheet vd) {

    // Csh = Cash
    String[] fieldFrom_Csh =
        new String[] { "TMP.NTE.CUR.CCD", "TMP.NTE.NTE.CNO", "TMP.NTE.NTE.NDS", "TMP.NTE.NTE.QTY", "TMP.NTE.NTE.AMT", "TMP.NTE.NTE.VAL" };
    // Source and target paths pair up by index, for example TMP.NTE.NTE.QTY with NTE.QTY. The key
    // and delete arrays below carry one flag per pair.
    String[] fieldTo_Csh = new String[] { "CUR.CCD", "NTE.CNO", "NTE.NDS", "NTE.QTY", "NTE.AMT", "NTE.VAL" };
    boolean[] keys_Csh = new boolean[] { true, true, false, false, false, false };
    boolean[] delete_Csh = new boolean[] { false, true, true, true, true, true };
    R_ManageTableActions rule_Csh =
        new R_ManageTableActions(vd, 1124, 1125, false, "OPN.NTE", fieldFrom_Csh, fieldTo_Csh,
            keys_Csh, delete_Csh, null, "getNotTable");

    // To warn when adding same note
    rule_Csh.setShowWarningAddMessage(true);

    R_CurVerify r_CurVerify = new R_CurVerify();
    // The currency check and the table rule share event 1124, with 1 and 2 as the third addRule
    // argument. The closing table repeats this pattern on 1129.
    doc.addRule(r_CurVerify, 1124, 1);
    doc.addRule(rule_Csh, 1124, 2);
    doc.addRule(rule_Csh, 1125, 1);
    // Unlike the other registrations, the print rule is bound by passing a KernelEvent object for
    // 1075.
    doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1075));

    // To manage focus after adding note
    R_ResetFocusAfterAdd focusRule = new R_ResetFocusAfterAdd(vd);
    // One focus rule instance serves both the opening add event 1124 and the closing add event
    // 1129.
    doc.addRule(focusRule, 1124);

    // Csh = Cash
    rule_Csh =
        new R_ManageTableActions(vd, 1129, 1130, false, "CLO.NTE", fieldFrom_Csh, fieldTo_Csh,
            keys_Csh, delete_Csh, null, "getNotTable");

    // To warn when adding same note
    rule_Csh.setShowWarningAddMessage(true);

    // The closing table gets its own currency check instance, registered with the same ordering as
    // the opening one.
    R_CurVerify r_CurVerify2 = new R_CurVerify();
    doc.addRule(r_CurVerify2, 1129, 1);
    doc.addRule(rule_Csh, 1129, 2);
    doc.addRule(rule_Csh, 1130, 1);
    doc.addRule(focusRule, 1129);

    // Mop Opening
    String[] fieldFrom_Mop = new String[] { "TMP.MOP.COD", "TMP.MOP.DSC", "TMP.MOP.AMT" };
    String[] fieldTo_Mop = new String[] { "COD", "DSC", "AMT" };
    boolean[] keys_Mop = new boolean[] { true, false, true };
    boolean[] delete_Mop = new boolean[] { false, true, true };
    R_ManageTableActions rule_Mop =
        new R_ManageTableActions(vd, 1127, 1128, false, "OPN.MOP", fieldFrom_Mop, fieldTo_Mop,
            keys_Mop, delete_Mop, null, "getMopTable");
    rule_Mop.setShowWarningAddMessage(true);
    // The means-of-payment rules register without an ordering value and without a currency check
    // or focus rule.
    doc.addRule(rule_Mop, 1127);
    doc.addRule(rule_Mop, 1128);

    // Mop Closing
    R_ManageTableActions rule_Mop1 =
        new R_ManageTableActions(vd, 1131, 1132, false, "CLO.MOP", fieldFrom_Mop, fieldTo_Mop,
            keys_Mop, delete_Mop, null, "getMopTable");
    // Opening and closing means of payment share the field arrays but use separate rule instances
    // bound to OPN.MOP and CLO.MOP.
    rule_Mop1.setShowWarningAddMessage(true);
    doc.addRule(rule_Mop1, 1131);
    doc.addRule(rule_Mop1, 1132);

  } // ***** end initRules

} // ***** end DC-CshSht
