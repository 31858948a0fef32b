package un.accounts.CreditingCmpGua.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.CreditingCmpGua.C_CreditingCmpGua;
import un.accounts.CreditingCmpGua.D_CreditingCmpGua;
import un.accounts.CreditingCmpGua.client.VD_CreditingCmpGua;

/**
 * R_ChkLanguage is the client rule class.
 * This class sets the language code
 */
public class R_ChkLanguage extends Rule implements C_CreditingCmpGua {

    private VD_CreditingCmpGua vd;
    private D_CreditingCmpGua doc;

    /**
     * Constructor : R_ChkLanguage
     * @param vd CreditingCmpGua visual document.
     * @param doc CreditingCmpGua document.
     */
    public R_ChkLanguage(VD_CreditingCmpGua vd, D_CreditingCmpGua doc) {

        this.vd = vd;
        this.doc = doc;
    }

    /**
     * Performs the function of the rule.
     *
     * @param e the triggering event.
     */

    public void apply(KernelEvent e) {

        //setting the client language (only the language key - not the country)
        doc.de("LNG").tryToSetContent(vd.getLocale().getLanguage());
        // The language is marked as original content, so setting it does not count as a change.
        doc.de("LNG").changeOriginalContent();
    }

}
