/*
 * Looks up a declaration from the key typed into TMP SAD, which is CUO COD plus ASS YEA, SER and
 * NBR, and copies its amount, model, declarant reference and status back into TMP SAD. It first
 * checks the input locally, then sends the key and the TRA codes as middle event 1044. It checks
 * the returned record against the entered declarant and company codes and whether it can still be
 * paid. The not-found and mismatch cases empty the copied fields before reporting.
 */
package un.accounts.paymentorder.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.accounts.paymentorder.C_PaymentOrder;
import un.accounts.paymentorder.D_PaymentOrder;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.util.AWUtil;

public class R_GetDeclarationData extends Rule {
  
  private static R_GetDeclarationData instance;

  private R_GetDeclarationData() {
  }

  /**
   * Lazily creates the single instance; the rule keeps no fields, so every document can share it.
   */
  public static final R_GetDeclarationData sharedInstance() {
    if (instance == null) {
      instance = new R_GetDeclarationData();
    }
    return instance;
  }

  public void apply(KernelEvent e) {
    D_PaymentOrder doc = (D_PaymentOrder) e.getData().getDocument();

    DataSet decl = doc.ds("TMP").ds("SAD");
    DataSet ass = doc.ds("TMP").ds("SAD").ds("ASS");

    // An incomplete key, with any of the four parts empty, is not an error: it only clears earlier
    // copied data and stops before any request.
    if (ass.de("NBR").getString("").equals("") || ass.de("YEA").getString("").equals("") || ass.de("SER").getString("").equals("")||"".equals(decl.ds("CUO").de("COD").getString(""))) {
      resetDeclarationInfo(decl);
      return;
    }

    String decCode = doc.ds("TRA").ds("DEC").de("COD").getString("").trim();
    String cmpCode = doc.ds("TRA").ds("CMP").de("COD").getString("").trim();

    // At least one of the declarant or company codes is needed because the returned record is
    // matched against them below.
    if ("".equals(decCode) && "".equals(cmpCode)) {
      setError(getList(new MessageDestination[]{doc.ds("TRA").ds("CMP").de("COD"), doc.ds("TRA").ds("DEC").de("COD")}), lng("Declarant or Company code is required"));
      return;
    }

    DataSet source = new DataSet();
    source.seg("IDE").add("COD").tryToSetContent(decl.ds("CUO").de("COD").getContent());
    DataSet sAss = source.seg("ASS");
    sAss.add("YEA").tryToSetContent(decl.ds("ASS").de("YEA").getContent());
    sAss.add("SER").tryToSetContent(decl.ds("ASS").de("SER").getContent());
    sAss.add("NBR").tryToSetContent(decl.ds("ASS").de("NBR").getContent());

    DataSet sTra = source.seg("TRA");
    sTra.seg("CMP").add("COD").tryToSetContent(doc.ds("TRA").ds("CMP").de("COD").getContent());
    sTra.seg("DEC").add("COD").tryToSetContent(doc.ds("TRA").ds("DEC").de("COD").getContent());
    
    // The request carries the raw field contents, while the decCode and cmpCode used for matching
    // are trimmed.
    TransactionEvent te = doc.applyMiddleEvent(1044, source);

        DataSet dest = te.getResult();

        // A null result ends the rule silently, leaving fields and messages as they were.
        if (dest == null) {
          return;
        }
        
        // cleanCheck covers all six key fields. md is the declaration key alone, and md2 and md3
        // add the declarant or company code so each message lands on the fields involved.
        MessageDestination cleanCheck = getList(new MessageDestination[] {decl.ds("CUO").de("COD"), decl.ds("ASS").de("YEA"),
              decl.ds("ASS").de("SER"), decl.ds("ASS").de("NBR"),doc.ds("TRA").ds("CMP").de("COD"), doc.ds("TRA").ds("DEC").de("COD")});;
      
        MessageDestination md = getList(new MessageDestination[] {decl.ds("CUO").de("COD"), decl.ds("ASS").de("YEA"),
              decl.ds("ASS").de("SER"), decl.ds("ASS").de("NBR")});

        MessageDestination md2 = getList(new MessageDestination[] {decl.ds("CUO").de("COD"), decl.ds("ASS").de("YEA"),
              decl.ds("ASS").de("SER"), decl.ds("ASS").de("NBR"),doc.ds("TRA").ds("DEC").de("COD")});

        MessageDestination md3 = getList(new MessageDestination[] {decl.ds("CUO").de("COD"), decl.ds("ASS").de("YEA"),
            decl.ds("ASS").de("SER"), decl.ds("ASS").de("NBR"),doc.ds("TRA").ds("CMP").de("COD")});

        
        

        DocumentRead_Item item = (DocumentRead_Item) dest.getContent();

        // An item of type 3 is reported as not assessed or nonexistent, after the copied fields
        // are cleared.
        if (item.getType() == 3) {
          resetDeclarationInfo(decl);
          setError(md, lng("Declaration not assessed or declaration inexistent"), KernelEventConstants.DATA_VERIFY);
          if (!doc.isErrorWindowVisible()) {
            doc.setErrorWindowVisible(true);
          }
          return;
        }
        DataSet normal = item.getDataSet();

        if (normal != null) {
          boolean comDec = false;
          boolean decDec = false;
          String CASH_DECLARANT = normal.ds("DEC").de("COD").getString("").trim();
          String CASH_COMPANY;
          // The company to match is CMP CON COD when PTY FLW is "I", and CMP EXP COD otherwise.
          if ("I".equals(normal.ds("PTY").de("FLW").getString("").trim())) {
            CASH_COMPANY = normal.ds("CMP").ds("CON").de("COD").getString("").trim();
          } else {
            CASH_COMPANY = normal.ds("CMP").ds("EXP").de("COD").getString("").trim();
          }
          // An empty entered code skips its comparison, so a declarant-only entry is never
          // rejected over the company. When both codes differ, the declarant mismatch is reported
          // first.
          if (!decCode.equals("") && !decCode.equals(CASH_DECLARANT)) {
            decDec = true;
          }
          if (!cmpCode.equals("") && !cmpCode.equals(CASH_COMPANY)) {
            comDec = true;
          }

          if (decDec) {
              resetDeclarationInfo(decl);
              setError(md2, lng("Declarant and declaration incompatible"), cleanCheck, KernelEventConstants.DATA_VERIFY);
              if (!doc.isErrorWindowVisible()) {
                doc.setErrorWindowVisible(true);
              }
              return;
            } else if (comDec) {
              resetDeclarationInfo(decl);
              setError(md3, lng("Company and declaration incompatible"),cleanCheck, KernelEventConstants.DATA_VERIFY);
              if (!doc.isErrorWindowVisible()) {
              doc.setErrorWindowVisible(true);
            }
            return;
          }

          decl.de("AMT").tryToSetContent(GlobalConfigUtilities.getBigDecimal(normal.ds("FIN").ds("AMT").de("TBP"), "NMU", BigDecimal.ZERO));

          String typeDeclaration = normal.ds("IDE").ds("TYP").de("SAD").getString("").trim();
          String typeProcedure = normal.ds("IDE").ds("TYP").de("PRC").getString("").trim();

          decl.de("MOD").setString(AWUtil.getModel(typeDeclaration, typeProcedure, 4));

          decl.ds("DEC").de("YEA").setString(normal.ds("DEC").ds("REF").de("YER").getString(""));
          decl.ds("DEC").de("REF").setString(AWUtil.getRefNbr(normal.ds("DEC").ds("REF").de("NBR").getString("")));
          decl.ds("DEC").de("COD").setString(CASH_DECLARANT);

          decl.de("DID").tryToSetContent(normal.de("DID").getContent());
          decl.de("STA").tryToSetContent(C_PaymentOrder.STATUS.ORIGINAL.getStatusId());

          String error = "";
          BigDecimal tbp = GlobalConfigUtilities.getBigDecimal(normal.ds("FIN").ds("AMT").de("TBP"), "NMU", BigDecimal.ZERO);
          String receiptSerial = normal.ds("IDE").ds("RCP").de("SER").getString("");
          // A receipt serial overrides the amount message. A tbp of -50 with a serial gives
          // "already refunded", 0 or more with a serial gives "already paid", and 0 without one
          // gives "cannot be paid". The copied data is kept in all of these cases.
          if (tbp.compareTo(BigDecimal.ZERO) <= 0) {
            error = lng("Declaration cannot be paid. Amount to be paid is less than or equal to zero");
          }
          if (!"".equals(receiptSerial)) {
            if (tbp.compareTo(BigDecimal.ZERO) < 0) {
              error = lng("Declaration already refunded");
            } else {
              error = lng("Declaration already paid");
            }
          }
          if (!"".equals(error)) {
            setError(md, error, KernelEventConstants.DATA_VERIFY);
          } else {
              // With no payment problem, messages on the four key fields are cleared so an earlier
              // error does not stay.
              doc.clearMessages0(md);  
          }
        }
        // This is where the payment errors above get the error window shown, since those branches
        // do not open it themselves.
        if (doc.hasErrors() && !doc.isErrorWindowVisible()) {
          doc.setErrorWindowVisible(true);
        }
      }

  /**
   * Clears everything apply copies in except DEC COD, which keeps its last value.
   */
  private void resetDeclarationInfo(DataSet decl) {
    decl.de("DID").tryToSetContentNull();
    decl.de("STA").tryToSetContentNull();
    decl.de("AMT").tryToSetContentNull();
    decl.de("MOD").tryToSetContentNull();
    decl.ds("DEC").de("YEA").tryToSetContentNull();
    decl.ds("DEC").de("REF").tryToSetContentNull();
  }

  public static String lng(String property) {
    return so.i18n.IntlObj.createMessage("un.asyacc", property);
  }
}
