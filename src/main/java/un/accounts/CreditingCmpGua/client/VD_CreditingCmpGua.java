package un.accounts.CreditingCmpGua.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDocument;
import so.kernel.client.Zoomable;

import un.accounts.CreditingCmpGua.C_CreditingCmpGua;
import un.accounts.CreditingCmpGua.D_CreditingCmpGua;

/**
 * VD_CreditingCmpGua is the client's visual document class for Crediting Company Guarantee Accounts.
 * This class uses the DataDefinition and DocumentDefinition as D_CreditingCmpGua.
 */
public class VD_CreditingCmpGua extends KVisualDocument implements C_CreditingCmpGua, Zoomable {

    /**
     * No argument constructor method for VD_CreditingCmpGua
     */
    public VD_CreditingCmpGua() {
        // The title goes through the same language resource bundle as every label in this
        // document.
        setTitle(lng("Crediting Company Guarantee"));
    }

    /**
     * Creates and adds the form to Visual Document
     */
    public void initializeForms() {
        // This document has only one form, so the selected form in the end-of-transaction rule is
        // always this one.
        VF_CreditingCmpGua vf_CreditingCmpGua = new VF_CreditingCmpGua();
        addForm(vf_CreditingCmpGua);
        // The size is taken from the preferred size after the form is added, so the window fits
        // the page layout.
        setSize(getPreferredSize());
    }

    /**
     * Associates this method with CreditingCmpGua document rules.
     */
    protected void initRules() {
        // Nothing uses this reference yet; the rules for this document are attached in the
        // document class.
        D_CreditingCmpGua doc = (D_CreditingCmpGua)getDocument();
    }

    /**
     * A wrapper to instantiate an I18N object, to provide access to language resources.
     * @return msg_lng the string representing a language resource.
     * @param property the string containing the message to process.
     */
    public static String lng (String property) {
        // Every lookup uses the "un.asyacc" resource bundle, and the property text itself is the
        // key.
        return IntlObj.createMessage("un.asyacc",property);

    }

}
