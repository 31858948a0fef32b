/*
 * Attaches the rules that drive a cash declaration document, either to the whole document or to
 * single data elements. Rules fire on kernel event constants or on numeric event codes. The first
 * initRules overload handles receipt printing, office authorisation, an operation-specific release
 * check, foreign currency recomputation and barcode lookup. The second handles checks on
 * declarant, company, totals, occasional traders, blocked payment modes and change. It also
 * handles end-of-operation work, printing, and three editable tables (SAD, OTH, MOP). Each table
 * is wired to a pair of event codes, with tax, total and focus rules hooked onto the same codes.
 */
package un.accounts.cashDeclIn.client;

import so.i18n.IntlObj;
import so.kernel.client.ClientDocument;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashDeclIn.R_CalculateTotal;
import un.accounts.cashDeclIn.client.rules.R_AdjustFcyData;
import un.accounts.cashDeclIn.client.rules.R_CheckTotals;
import un.accounts.cashDeclIn.client.rules.R_ChkCmp;
import un.accounts.cashDeclIn.client.rules.R_ChkCmpDecChange;
import un.accounts.cashDeclIn.client.rules.R_ChkDec;
import un.accounts.cashDeclIn.client.rules.R_ComputeFcy;
import un.accounts.cashDeclIn.client.rules.R_EndOfTransaction;
import un.accounts.cashDeclIn.client.rules.R_GetFromDecBarcode;
import un.accounts.cashDeclIn.client.rules.R_MopVerify;
import un.accounts.cashDeclIn.client.rules.R_Occasionals;
import un.accounts.cashDeclIn.client.rules.R_OthVerify;
import un.accounts.cashDeclIn.client.rules.R_PrintConfirmation;
import un.accounts.cashDeclIn.client.rules.R_ResetFocusAfterAdd;
import un.accounts.cashDeclIn.client.rules.R_VerifyPrintSADRO;
import un.accounts.cashDeclIn.client.rules.R_getAssessedAmount;
import un.accounts.cashDeclIn.client.rules.VR_Done;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;
import un.accounts.clientUtils.R_ChkBlockedMop;
import un.accounts.clientUtils.R_PrintOutReceipt;
import un.accounts.sharedUtils.R_CheckChange;
import un.accounts.sharedUtils.R_DecompteTaxes;
import un.accounts.sharedUtils.R_SetHardwareFingerprint;
import un.adtcommons.client.rules.R_ManageTableActions;

/**
 * This class sets up RULES for the Cash declaration in documents.
 *
 */
public class DC_cashDeclIn extends ClientDocument implements C_cashDeclIn {

  /**
   * Creates a new DC_cashDeclIn.
   */
  public DC_cashDeclIn() {
  }

  /**
   * This method creates and adds some rule in order to carry out the action
   * required on the document before its verification.
   * @param doc The document for which some rules are defined.
   */
  void initRules(D_cashDeclIn doc) {
    // PRINT RECEIPT
    doc.addRule(new R_PrintConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);

    // The office code is checked on verification with event 1077 and the "New" label given to the
    // rule.
    doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(1077, "New"), KernelEventConstants.DATA_VERIFY);

    // The receipt rule listens on event 1080 and is given 1081 as its own event code.
    doc.addRule(new R_PrintOutReceipt(doc,1081), 1080);
    /**
     * If to release an order and Print SAd then print order and Perform
     * changed in Order
     */
    AbstractOperation startedOperation = doc.getStartedOperation();
    // startedOperation can be null, so it is tested before its name; the release check is added
    // only when the started operation has exactly this name.
    if (startedOperation != null && "Print SAD and release order".equals(startedOperation.getName())) {
      doc.addRule(new R_VerifyPrintSADRO(doc),KernelEventConstants.FINAL_ACTION_REQUESTED,1);
    }
    // Two separate R_ComputeFcy instances recompute when either the foreign currency code or the
    // total amount changes.
    doc.ds("FCY").ds("CUR").de("COD").addRule(new R_ComputeFcy(doc), KernelEventConstants.DATA_CHANGED);
    doc.ds("AMT").de("TOT").addRule(new R_ComputeFcy(doc), KernelEventConstants.DATA_CHANGED);
    doc.de("BAR").addRule(new R_GetFromDecBarcode(doc), KernelEventConstants.DATA_VERIFY);

  }

  /**
   * This method creates and adds some rule in order to carry out the action
   * required on the document before its verification.
   * @param doc The document for which some rules are defined.
   */
  void initRules(D_cashDeclIn doc, VD_cashDeclIn vd) {
    // ru is reassigned for each new rule; earlier registrations keep their own objects, so reusing
    // the variable does not affect them.
    Rule ru = null;

    doc.addRule(new R_SetHardwareFingerprint(), KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);

    // Verify data against database
    ru = new R_ChkDec();
    DataSet oContext = doc.ds("TRA").ds("DEC");
    oContext.de("COD").addRule(ru, KernelEventConstants.DATA_VERIFY);

    ru = new R_ChkCmp();
    oContext = doc.ds("TRA").ds("CMP");
    oContext.de("COD").addRule(ru, KernelEventConstants.DATA_VERIFY);

    doc.addRule(new R_CheckTotals(doc), KernelEventConstants.DOCUMENT_VERIFY);

    // check master / occasional again
    int professional = 1;
    // The same rule class runs with flag 1 once for the whole document, then with flag 0 on each
    // of four fields as they are verified.
    doc.addRule(new R_Occasionals(doc, professional), KernelEventConstants.DOCUMENT_VERIFY);

    professional = 0;
    doc.ds("TRA").ds("CMP").de("COD").addRule(new R_Occasionals(doc, professional),
                                              KernelEventConstants.DATA_VERIFY);
    doc.ds("TRA").ds("DEC").de("COD").addRule(new R_Occasionals(doc, professional),
                                              KernelEventConstants.DATA_VERIFY);
    doc.ds("TRA").de("NAM").addRule(new R_Occasionals(doc, professional),
                                    KernelEventConstants.DATA_VERIFY);
    doc.ds("IDE").ds("TOT").de("SAD").addRule(new R_Occasionals(doc, professional),
                                              KernelEventConstants.DATA_VERIFY);

    // Execute operation
    doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);
    // Both rules run on OPERATION_DONE, and WYSIWYG printing is bound to event 1074.
    doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
    doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1074));

    doc.addRule(new R_AdjustFcyData(doc, vd), new KernelEvent(1078));

    // One shared R_getAssessedAmount instance is attached to five elements, so verifying any of
    // the assessment, office, declarant or company codes re-runs it.
    doc.ds("TMP").ds("SAD").ds("ASS").addRule(R_getAssessedAmount.sharedInstance(),KernelEventConstants.DATA_VERIFY);
    doc.ds("IDE").de("COD").addRule(R_getAssessedAmount.sharedInstance(),KernelEventConstants.DATA_VERIFY);
    doc.ds("TRA").ds("DEC").de("COD").addRule(R_getAssessedAmount.sharedInstance(),KernelEventConstants.DATA_VERIFY);
    doc.ds("TRA").ds("CMP").de("COD").addRule(R_getAssessedAmount.sharedInstance(),KernelEventConstants.DATA_VERIFY);
    doc.ds("TMP").ds("SAD").ds("CUO").de("COD").addRule(R_getAssessedAmount.sharedInstance(),KernelEventConstants.DATA_VERIFY);


    // One instance watches both the company and declarant codes for changes.
    ru = new R_ChkCmpDecChange();
    doc.ds("TRA").ds("CMP").de("COD").addRule(ru, KernelEventConstants.DATA_CHANGED);
    doc.ds("TRA").ds("DEC").de("COD").addRule(ru, KernelEventConstants.DATA_CHANGED);

    // SAD table
    String[] fieldFrom = new String[] {
        "TMP.SAD.DEC.YEA",
        "TMP.SAD.DEC.REF",
        "TMP.SAD.DEC.COD",
        "TMP.SAD.ASS.YEA",
        "TMP.SAD.ASS.SER",
        "TMP.SAD.ASS.NBR",
        "TMP.SAD.MOD",
        "TMP.SAD.AMT",
        "TMP.SAD.CUO.COD",

    };
    // fieldFrom, fieldTo, key and delete are index-aligned and must stay the same length (nine
    // here); index 3 maps TMP.SAD.ASS.YEA to column ASS.YEA with key true and delete false.
    String[] fieldTo = new String[] {
        "DEC.YEA", "DEC.REF", "DEC.COD", "ASS.YEA", "ASS.SER", "ASS.NBR", "MOD"
        , "AMT", "CUO.COD"};

    boolean[] key = new boolean[] {
        false, false, false, true, true, true, false, false, true};

    boolean[] delete = new boolean[] {
        true, true, true, false, false, true, true, true, false};

    // SAD rows use events 1524 and 1525 and pass null where OTH and MOP pass a verification event
    // code; the table is reached through the view method named "getSadTable".
    ru = new R_ManageTableActions(vd, 1524, 1525, false, "SAD",
                                       fieldFrom, fieldTo, key, delete, null,
                                       "getSadTable");
    ( (R_ManageTableActions) ru).setShowWarningAddMessage(true);
    doc.addRule(ru,1524,1);
    doc.addRule(ru,1525,1);
    // One tax rule instance serves both the SAD (1524, 1525) and OTH (1526, 1527) event pairs but
    // not MOP.
    Rule taxRule = new R_DecompteTaxes(1177);
    doc.addRule(taxRule,1524);
    doc.addRule(taxRule,1525);

    // R_CalculateTotal gets 1 for SAD, 3 for OTH and 2 for MOP, each bound to that table's event
    // pair.
    ru = new R_CalculateTotal(1,doc);
    doc.addRule(ru,1524);
    doc.addRule(ru,1525);

    // OTH table
    fieldFrom = new String[] {"TMP.OTH.COD", "TMP.OTH.NAM", "TMP.OTH.REF",
        "TMP.OTH.AMT"};
    fieldTo = new String[] {"COD", "NAM", "REF", "AMT"};
    key = new boolean[] {true, false, false, false};
    delete = new boolean[] {true, true, true, true};

    // OTH rows pass 1528 as their verification event; R_OthVerify is bound to that code below, and
    // the warning text is replaced by a translated message.
    ru = new R_ManageTableActions(vd, 1526, 1527, false, "OTH",
                                       fieldFrom, fieldTo, key, delete, 1528,
                                       "getOthTable");
    ( (R_ManageTableActions) ru).setShowWarningAddMessage(true);
    ( (R_ManageTableActions) ru).setWarningAddMessage(
        lng("Transaction code already used"));
    doc.addRule(ru, 1526, 1);
    doc.addRule(ru, 1527, 1);

    // Taxes
    doc.addRule(taxRule,1526);
    doc.addRule(taxRule,1527);

    ru = new R_CalculateTotal(3,doc);
    doc.addRule(ru,1526);
    doc.addRule(ru,1527);

    // The same R_OthVerify instance handles event 1528 and the verification of the OTH code field.
    ru = new R_OthVerify();
    doc.addRule(ru, 1528);
    oContext = doc.ds("TMP").ds("OTH");
    oContext.de("COD").addRule(ru, KernelEventConstants.DATA_VERIFY);


    // MOP table
    fieldFrom = new String[] {
        "TMP.MOP.COD",
        "TMP.MOP.NAM",
        "TMP.MOP.REF",
        "TMP.MOP.BNK",
        "TMP.MOP.AMT",
        "TMP.MOP.AMT"
    };
    // TMP.MOP.AMT fills both the AMT and TEN columns; no column is a key, and only TEN keeps its
    // value after the other fields are cleared.
    fieldTo = new String[] {"COD", "NAM", "REF", "BNK", "AMT", "TEN"};
    key = new boolean[] {false, false, false, false, false, false};
    delete = new boolean[] {true, true, true, true, true, false};

    ru = new R_ManageTableActions(vd, 1529, 1530, false, "MOP",
                                       fieldFrom, fieldTo, key, delete, 1531,
                                       "getMopTable");
    ( (R_ManageTableActions) ru).setShowWarningAddMessage(true);
    doc.addRule(ru, 1529, 1);
    doc.addRule(ru, 1530, 1);

    ru = new R_CalculateTotal(2,doc);
    doc.addRule(ru,1529);
    doc.addRule(ru,1530);

    // R_MopVerify handles MOP event 1531 and also checks the MOP code field on verification.
    ru = new R_MopVerify();
    doc.addRule(ru, 1531);
    oContext = doc.ds("TMP").ds("MOP");
    oContext.de("COD").addRule(ru, KernelEventConstants.DATA_VERIFY);


    // Focus is reset only on the first code of each table's pair: 1524, 1526 and 1529.
    ru = new R_ResetFocusAfterAdd(vd);
    doc.addRule(ru, 1524);
    doc.addRule(ru, 1526);
    doc.addRule(ru, 1529);

    doc.addRule(new R_CheckTotals(doc), KernelEventConstants.DOCUMENT_VERIFY);
    /**
     * rule to verify if the mode of payement is not an expired or blocked
     * mode of payement
     */
    ru = new R_ChkBlockedMop(doc);
    doc.addRule(ru,KernelEventConstants.DOCUMENT_VERIFY);
    // The change check runs on document verification and on both MOP events, so payment edits are
    // checked immediately.
    ru = new R_CheckChange(doc);
    doc.addRule(ru,KernelEventConstants.DOCUMENT_VERIFY);
    doc.addRule(ru,1529);
    doc.addRule(ru,1530);

  }

  /**
   * Resolves keys in the "un.asyacc" bundle, used here for the OTH warning text.
   */
  public static String lng(String property) {
    return IntlObj.createMessage("un.asyacc", property);

  }
}
