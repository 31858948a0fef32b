package un.accounts.CreditingCmpGua.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.CreditingCmpGua.C_CreditingCmpGua;
import un.accounts.CreditingCmpGua.D_CreditingCmpGua;
import un.accounts.CreditingCmpGua.client.rules.R_ChkCmp;
import un.accounts.CreditingCmpGua.client.rules.R_ChkLanguage;
import un.accounts.CreditingCmpGua.client.rules.R_EndOfTransaction;
import un.accounts.CreditingCmpGua.client.rules.R_GetPrevBalance;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;

/**
 * DC_CreditingCmpGua is the client's document class for Crediting Company Guarantee Accounts.
 * This class uses DataDictionary and DocumentDefinition as D_CreditingCmpGua.
 */
public class DC_CreditingCmpGua extends ClientDocument implements C_CreditingCmpGua {
    /**
     * Puts rules on the document.
     * @param doc the data document.
     */
    void initRules(D_CreditingCmpGua doc) {
        // -------- Preinitialised fields rules -------- //
        // Checks that the user is authorised for the customs office.
        doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(3054, "New"), KernelEventConstants.DATA_VERIFY);
    }

    /**
     * Puts rules on the document.
     * @param doc the data document.
     * @param vd the visual document.
     */
    void initRules(D_CreditingCmpGua doc, VD_CreditingCmpGua vd) {

        // Sets the client language.
        doc.addRule(new R_ChkLanguage(vd, doc), KernelEventConstants.GUI_DOCUMENT_INIT);

        // It checks the Company data.
        Rule r_ChkCmp = new R_ChkCmp(doc);
        // The same rule object is used on each verify of the holder code, and it reads the changed
        // field from the event.
        doc.ds("GUA").de("HOL").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);
        
        // It gets the previous balance when the guarantee account code is verified.
        AsynchronousRule r_GetPrevBalance = new R_GetPrevBalance(doc);
        // The balance lookup runs asynchronously and waits for document verification before
        // finishing.
        doc.ds("GUA").de("COD").addRule(r_GetPrevBalance, KernelEventConstants.DATA_VERIFY);
        
        // It pops up a dialog after the transaction is done.
        doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);

        // ------- Print rules -------- // 
        // Printing statement rule
        doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1039));

    }

}
