package un.accounts.CreditingCmpGua.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.CreditingCmpGua.C_CreditingCmpGua;
import un.accounts.CreditingCmpGua.D_CreditingCmpGua;

/**
 * R_ChkCmp is the client's rule class.
 * This class checks the Company data
 */
public class R_ChkCmp extends Rule implements C_CreditingCmpGua {
    /**
     * This is the data document whose guarantee section receives the company name and address.
     */
    private D_CreditingCmpGua doc;

    /**
     * Constructor
     * @param doc CreditingCmpGua document.
     */
    public R_ChkCmp(D_CreditingCmpGua doc) {
        this.doc = doc;
    }

    /**
     * Performs the function of the rule.
     * (Using a blocking rule)
     * Error Checking is done in this method.
     * If there is no error,the data is set.
     * Otherwise an error message is set.
     *
     * @param e the triggering event.
     */
    protected void apply (KernelEvent e) {
        // Every run of the rule prints this line to standard output.
        System.out.println("R_ChkCmp perform function");

        DataField d = e.getDataField();

        // If the company is defined it will chk the company
        if (d.getContent() != null && ! d.getContentString().trim().equals("")) {
            DataSet source = new DataSet();
            source.add("COD");
            source.de("COD").tryToSetContent(d.getContent());
            source.add("DAT");
            // The working date is sent with the code so the server checks the company as of that
            // date.
            source.de("DAT").tryToSetContent(doc.de("WDE").getContent());

            // Middle event 1025 answers with NAM and ADD for the given code and date.
            TransactionEvent te = doc.applyMiddleEvent(1025, source);
            if (te.getException() == null && te.getResult() != null) {
                DataSet gua = doc.ds("GUA");

                if (te.getResult().de("NAM") != null && te.getResult().de("ADD") != null) {
                    DataSet result = te.getResult();

                    gua.de("NAM").tryToSetContent(result.de("NAM").getString(""));
                    // The server values become the original content, so they do not count as user
                    // edits.
                    gua.de("NAM").changeOriginalContent();
                    gua.de("NAM").setEnabled(false);
                    gua.de("ADD").tryToSetContent(result.de("ADD").getString(""));
                    gua.de("ADD").changeOriginalContent();
                    gua.de("ADD").setEnabled(false);
                }
                else { // Getting error if not set.
                    // The error is placed on the account code field, while the name and address
                    // are cleared.
                    setError(gua.de("COD"), lng("Company code incorrect"), KernelEventConstants.DATA_VERIFY);
                    gua.de("NAM").tryToSetContent("");
                    gua.de("ADD").tryToSetContent("");
                }
            }
            else
                setError(d, lng("System error: Server exception in rule accounts.CreditingCmpGua.R_ChkCmp"), e);
            // Returning here skips the clearing at the end of the method once a code was given.
            return;
        }
        doc.ds("GUA").de("NAM").setString("");
        doc.ds("GUA").de("ADD").setString("");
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

//-------------------------------------- end of R_ChkCmp.java ------------------------------------------//
