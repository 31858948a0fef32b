package un.accounts.DebitingCmpGua.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDocument;
import so.kernel.client.Zoomable;

import un.accounts.DebitingCmpGua.C_DebitingCmpGua;
import un.accounts.DebitingCmpGua.D_DebitingCmpGua;

/**
 * VD_DebitingCmpGua document class
 * 
 */
public class VD_DebitingCmpGua extends KVisualDocument implements C_DebitingCmpGua, Zoomable
{
    /**
     * VD_DebitingCmpGua constructor
     */
    public VD_DebitingCmpGua()
    {
        // title

        setTitle(lng("Debiting Company Guarantee"));
    }

    /**
     * VD_DebitingCmpGua initializeForms method
     */
    public void initializeForms()
    {
        // One form holding one page; the tab strip stays hidden because isTabbedPaneAlwaysVisible
        // returns false.
        VF_DebitingCmpGua vf_DebitingCmpGua = new VF_DebitingCmpGua();

        addForm(vf_DebitingCmpGua);
        // Sizing must follow addForm so the preferred size includes the form.
        setSize(getPreferredSize());
    }

    /**
     * VD_DebitingCmpGua initRules method
     */
    protected void initRules()
    {
        // document instance

        D_DebitingCmpGua doc = (D_DebitingCmpGua) getDocument();
    }

    /**
     * VD_DebitingCmpGua lng method
     * 
     * @param String property
     * @return String lng
     */
    public static String lng(final String property)
    {
        // Public so other classes can use the same un.asyacc labels.
        return IntlObj.createMessage("un.asyacc", property);
    }
}
