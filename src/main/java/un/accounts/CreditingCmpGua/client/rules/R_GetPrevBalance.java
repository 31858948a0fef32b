package un.accounts.CreditingCmpGua.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;

import un.accounts.CreditingCmpGua.C_CreditingCmpGua;
import un.accounts.CreditingCmpGua.D_CreditingCmpGua;
import un.accounts.CreditingCmpGua.client.VD_CreditingCmpGua;
import un.kernel.util.AWUtil;

/**
 * R_GetPrevBalance is the client rule class.
 * This class gets the holder, the current guarantee amount and the previous balance
 * of the guarantee account when its code is verified.
 */
public class R_GetPrevBalance extends AsynchronousRule implements C_CreditingCmpGua {
    private D_CreditingCmpGua doc;

    /**
     * Constructor
     * @param doc CreditingCmpGua document.
     */
    public R_GetPrevBalance(D_CreditingCmpGua doc) {
        // Document verification waits until this asynchronous lookup has finished.
        addWaitEvent(doc, KernelEventConstants.DOCUMENT_VERIFY);
        this.doc = doc;
    }

    /**
     * Performs the function of the rule.
     *
     * @param e the triggering event.
     */
    protected void perform(KernelEvent e) {
        // A blank account code clears the holder, sets the previous balance to zero and empties
        // the current amount.
        if (doc.ds("GUA").de("COD").getString("").trim().equals("")) {
            doc.ds("GUA").de("HOL").setString("");
            doc.ds("GUA").de("HOL").changeOriginalContent();
            doc.ds("BAL").de("PRE").setDouble(0.00);
            doc.ds("BAL").de("PRE").changeOriginalContent();
            doc.ds("AMT").de("PRE").tryToSetContent(null);
            return;
        }
        // The stop check comes before and after the server call, so a stopped rule never writes
        // stale results.
        if (isStopping()) return;
        DataSet source = new DataSet();
        source.add("COD");
        source.de("COD").copyFrom(doc.ds("GUA").de("COD"));
        // Middle event 1035 answers with Err_flg, HOL, AMT.PRE and BAL for the account code.
        TransactionEvent te = doc.applyMiddleEvent(1035, source);
        if (isStopping()) return;
        if (te.getException() != null) {
            doc.ds("GUA").de("HOL").setString("");
            doc.ds("GUA").de("HOL").changeOriginalContent();
            doc.ds("BAL").de("PRE").setDouble(0.00);
            doc.ds("BAL").de("PRE").changeOriginalContent();
            doc.ds("AMT").de("PRE").tryToSetContent(null);
            setError(doc.ds("GUA").de("COD"), lng("Server exception problem in R_GetPrevBalance"), e);
        } else {
            DataSet result = te.getResult();
            // Any Err_flg other than "0" is taken as a resource key and shown as the error
            // message.
            if (!result.de("Err_flg").getString("").equals("0")) { //error comes from server...
                doc.ds("GUA").de("HOL").setString("");
                doc.ds("GUA").de("HOL").changeOriginalContent();
                doc.ds("BAL").de("PRE").setDouble(0.00);
                doc.ds("BAL").de("PRE").changeOriginalContent();
                doc.ds("AMT").de("PRE").tryToSetContent(null);
                setError(doc.ds("GUA").de("COD"), VD_CreditingCmpGua.lng(result.de("Err_flg").getString("").trim()), e);
                return;
            }
            doc.ds("GUA").de("HOL").setString(result.de("HOL").getString("").trim());
            doc.ds("GUA").de("HOL").changeOriginalContent();
            doc.ds("AMT").de("PRE").tryToSetContent(result.ds("AMT").de("PRE").getContent());
            doc.ds("AMT").de("PRE").changeOriginalContent();
            // BAL comes as text and is written into the double field by the helper.
            AWUtil.setDoubleField(doc.ds("BAL").de("PRE"),result.de("BAL").getString("").trim());
        }
    }

    /**
     * A wrapper to instantiate an I18N object, to provide access to language resources.
     * @return msg_lng the string representing a language resource.
     * @param property the string containing the message to process.
     */
    public static String lng (String property) {
        return IntlObj.createMessage("un.asyacc",property);
    }
}
