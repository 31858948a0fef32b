/*
 * Validates a currency-note entry on a D_CashierSheet and, when it passes, prices it from
 * reference data. The custom office code, currency code and note code must be non-blank after
 * trimming, and the quantity must exceed 0. Each failure marks its own field with a DATA_VERIFY
 * error. Only if the document then has no errors is the UN_CUR_NOT table searched. The search uses
 * the WDE date with the note and currency codes, and the first match fills VAL and AMT. Otherwise
 * the event is consumed. The error window is shown whenever errors remain.
 */
package un.accounts.cashiersheet.client.rules;

import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;

import un.accounts.cashiersheet.D_CashierSheet;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.ArefHTRow;
import un.kernel.core.VerifierDelegator;

public class R_CurVerify extends Rule {
    public void apply(KernelEvent event) {
        D_CashierSheet doc = (D_CashierSheet)event.getSource();
        // The NTE row whose CNO, QTY, AMT and VAL fields are checked and filled.
        DataSet cur = doc.ds("TMP").ds("NTE").ds("NTE");
        String curCod = doc.ds("TMP").ds("NTE").ds("CUR").de("CCD").getString("").trim();
        String curNot = cur.de("CNO").getString("").trim();
        if ("".equals(doc.ds("CUO").de("COD").getString("").trim()))
            setError(doc.ds("CUO").de("COD"),KR_DataMandatory.lng("Custom office"),
                     KernelEventConstants.DATA_VERIFY);
        if ("".equals(curCod))
            setError(doc.ds("TMP").ds("NTE").ds("CUR").de("CCD"),KR_DataMandatory
                     .lng("Currency code"),KernelEventConstants.DATA_VERIFY);
        if ("".equals(curNot))
            setError(cur.de("CNO"),KR_DataMandatory.lng("Currency note"),
                     KernelEventConstants.DATA_VERIFY);
        // An empty quantity reads as the 0.0 default and so is flagged like a zero or negative
        // one.
        if (cur.de("QTY").getDouble(0.0) <= 0.0)
            setError(cur.de("QTY"),KR_DataMandatory.lng("Currency note quantity"),
                     KernelEventConstants.DATA_VERIFY);
        // Checks every document error, including any set before this rule ran, not just the four
        // checks above.
        if (!doc.hasErrors()) {                               
            ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
            Iterator<?> it = null;
            try {
                // Column names pair with values by position: CUR_NOT with curNot, CUR_COD with
                // curCod.
                it = verifier.find("UN_CUR_NOT",(Date)doc.de("WDE").getContent(),
                                   new String[] {"CUR_NOT","CUR_COD"},
                                   new String[] {curNot,curCod});
                // Only the first matching row is used; with no match AMT and VAL keep their
                // previous contents.
                if (it.hasNext()) {
                    ArefHTRow row = VerifierDelegator.getRow(it.next());
                    // AMT is note value times quantity, e.g. CUR_VAL 50 and QTY 3 give 150.
                    cur.de("AMT").tryToSetContent(((Double)row.get("CUR_VAL")).doubleValue()
                                                  * cur.de("QTY").getContentDouble().doubleValue());
                    cur.de("VAL").tryToSetContent((Double)row.get("CUR_VAL"));
                }
            } finally {
                // Runs even if find or the casts throw; it stays null when find itself failed.
                if (it != null) verifier.closeIterator(it);
            }
        } else
            event.consume();
        // Opens the error window only if it is not already visible, so repeated failures do not
        // reopen it.
        if (doc.hasErrors() && !doc.isErrorWindowVisible())
            doc.setErrorWindowVisible(true);
    }
    
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc",property);
    }
}
