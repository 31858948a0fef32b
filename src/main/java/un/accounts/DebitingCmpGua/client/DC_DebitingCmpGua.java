/*
 * Attaches the rules of the debiting document. The one-argument initRules checks the customs
 * office code through middle event 3054 on data verification. The two-argument form wires rules
 * that need the visual document.
 */
package un.accounts.DebitingCmpGua.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.accounts.DebitingCmpGua.C_DebitingCmpGua;
import un.accounts.DebitingCmpGua.D_DebitingCmpGua;
import un.accounts.DebitingCmpGua.client.rules.R_ChkCmp;
import un.accounts.DebitingCmpGua.client.rules.R_ChkLanguage;
import un.accounts.DebitingCmpGua.client.rules.R_EndOfTransaction;
import un.accounts.DebitingCmpGua.client.rules.R_GetPrevBalance;
import un.accounts.clientUtils.R_ChkAuthorisedOffice;

/**
 * debiting company guarantee account document class
 * 
 */
public class DC_DebitingCmpGua extends ClientDocument implements C_DebitingCmpGua
{
    /**
     * @see #initRules(D_DebitingCmpGua)
     */
    void initRules(final D_DebitingCmpGua doc)
    {
        doc.ds("IDE").de("COD").addRule(new R_ChkAuthorisedOffice(3054, "New"), KernelEventConstants.DATA_VERIFY);
    }

    /**
     * @see #initRules(D_DebitingCmpGua,VD_DebitingCmpGua)
     */
    void initRules(final D_DebitingCmpGua doc, final VD_DebitingCmpGua vd)
    {
        // The language check runs when the document's GUI is initialised.
        doc.addRule(new R_ChkLanguage(vd, doc), KernelEventConstants.GUI_DOCUMENT_INIT);

        // Verifying the holder code runs R_ChkCmp, and verifying the account code runs
        // R_GetPrevBalance asynchronously.
        Rule r_ChkCmp = new R_ChkCmp(doc);

        doc.ds("GUA").de("HOL").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);

        AsynchronousRule r_GetPrevBalance = new R_GetPrevBalance(doc);

        doc.ds("GUA").de("COD").addRule(r_GetPrevBalance, KernelEventConstants.DATA_VERIFY);

        // End-of-transaction handling fires on OPERATION_DONE, and WYSIWYG printing fires on
        // kernel event 1039.
        doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);

        doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1039));
    }
}
