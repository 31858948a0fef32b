/*
 * Looks up the company named by ACC.CMP.COD on the server and fills in its name and address. With
 * an empty code it blanks and disables the name and address fields and attaches the shared
 * mandatory rule to ACC.COD, which a given code takes off again. Otherwise it sends the code and
 * the document's WDE value to the server as a two-field data set through mngCmpAcc. It then either
 * flags the code field with an error or copies the returned NAM and ADD into ACC.CMP as locked
 * fields.
 */
package un.accounts.MngCmpAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.RuleInterface;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.KR_DataMandatory;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;

public class R_ChkCmp extends Rule implements C_MngCmpAcc {

    /**
     * The document used to send the server request; the document being checked is taken from the
     * event's field.
     */
    private D_MngCmpAcc mngCmpAcc;

    public R_ChkCmp(D_MngCmpAcc mngCmpAcc) {
        this.mngCmpAcc = mngCmpAcc;
    }

    protected void apply(KernelEvent e) {
        // This rule would get the Company information for the company specified in the field ACC.CMP.COD
        // Once the COD is found on the company table, it would get the address from the company details
        // and display it in ACC.CMP.ADD.

        //get the dataField of the event
        DataField d = e.getDataField();

        // The field's owning document is cast directly, and a field with no document ends the
        // rule.
        D_MngCmpAcc doc = (D_MngCmpAcc) d.getDocument();
        if (doc == null) {
            return;
        }

        Rule ruleMandatory = KR_DataMandatory.sharedInstance();
     
        DataField cmpcod = doc.ds("ACC").ds("CMP").de("COD");
        removeRule(ruleMandatory, doc.ds("ACC").de("COD"));
        // An empty code string clears and locks the dependent name and address fields.
        if (cmpcod.getString("").equals("")) {
            doc.ds("ACC").ds("CMP").de("NAM").tryToSetContent("");
            doc.ds("ACC").ds("CMP").de("ADD").tryToSetContent("");
            doc.ds("ACC").ds("CMP").de("NAM").setEnabled(false);
            doc.ds("ACC").ds("CMP").de("ADD").setEnabled(false);
            // Attaches the mandatory rule to ACC.COD for DATA_VERIFY.
            addRule(ruleMandatory, doc.ds("ACC").de("COD"));
        }

        // Returns before any server call when the code is null or only whitespace, such as "   ".
        if ((cmpcod.getContent() == null) || cmpcod.getContentString().trim().equals("")) {
            return;
        }

        System.out.println("In R_ChkCmp getting data source... ");

        //create a data set to send to server
        DataSet source = new DataSet();

        //add the data fields to the dataset
        source.add("COD");
        // copyFrom takes the whole code field into the request, not just its text.
        source.de("COD").copyFrom(cmpcod);

        //add the data fields to the dataset
        source.add("DAT");
        source.de("DAT").tryToSetContent(doc.de("WDE").getContent());

        if ((cmpcod.getContent() == null) || cmpcod.getContentString().trim().equals("")) {
            return;
        }

        // Both an exception and a missing result end the rule with an error set on the event's
        // field.
        TransactionEvent te = mngCmpAcc.applyMiddleEvent(1074, source);

        //if application throws exception
        if (te.getException() != null || te.getResult() == null) {
            setError(d, "System error: Server exception " + "Company not found", e);
            return;
        }

        // everything is going on fine

        DataSet acc = doc.ds("ACC");
        //check if company found
        if (te.getResult().de("NAM")==null || te.getResult().de("ADD")==null) {
            // A result lacking NAM or ADD means the code is unknown. The error goes on the code
            // field for DATA_VERIFY, and the old name and address are cleared so they do not stay
            // next to a wrong code.
            setError(cmpcod, lng("Company code incorrect"), KernelEventConstants.DATA_VERIFY);
            acc.ds("CMP").de("NAM").tryToSetContent("");
            acc.ds("CMP").de("ADD").tryToSetContent("");
            return;
        }

        // set the company name and address according to server response
        DataSet result = te.getResult();

        acc.ds("CMP").de("NAM").tryToSetContent(result.de("NAM").getString(""));
        // Records the server value as the field's original content.
        acc.ds("CMP").de("NAM").changeOriginalContent();
        acc.ds("CMP").de("NAM").setEnabled(false);

        acc.ds("CMP").de("ADD").tryToSetContent(result.de("ADD").getString(""));
        acc.ds("CMP").de("ADD").changeOriginalContent();
        acc.ds("CMP").de("ADD").setEnabled(false);
    }

    public static String lng(String property) {
        return IntlObj.createMessage("un.asyacc", property);
    }

    /**
     * Registers the rule on the field for DATA_VERIFY events.
     */
    private void addRule(Rule rule, DataField field) {
        field.addRule(rule, KernelEventConstants.DATA_VERIFY);
    }

    /**
     * Removes the first rule on the field whose type is assignable to the given rule's class. It
     * then clears the field's DATA_VERIFY messages and resets its error status to UNKNOWN, so a
     * stale mandatory error does not remain.
     */
    private void removeRule(Rule rule, DataField field) {
        RuleInterface mandatoryRule = field.getAssignableRule(rule.getClass(), KernelEventConstants.DATA_VERIFY);
        field.getRules();
        if (mandatoryRule != null) {
            field.removeRule(mandatoryRule);
            field.clearMessages(KernelEventConstants.DATA_VERIFY);
            field.setErrorStatus(Data.UNKNOWN);
        }
    }
}
