package un.accounts.CreditingCmpGua.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * VF_CreditingCmpGua is the client's visual form class.
 * This class uses the DataDefinition and DocumentDefinition as D_CreditingCmpGua.
 */
public class VF_CreditingCmpGua extends VisualForm {

    /**
     * Constructor method for VF_CreditingCmpGua, no arguments.
     */
    public VF_CreditingCmpGua() {
        // The form name is shown only as a tab title, and the tab strip is hidden while there is
        // one page.
        setName(lng("General"));
    }

    /**
     * Creates and adds pages to the form.
     */
    public void initializePages() {
        VP_CreditingCmpGua vp_CreditingCmpGua = new VP_CreditingCmpGua();
        addPage(vp_CreditingCmpGua);
    }

    /*
     * Used for hiding the tab page added above.
     */
    public boolean isTabbedPaneAlwaysVisible() {
        // Returning false hides the tab strip when the form holds only one page.
        return false;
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
