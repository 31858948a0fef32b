package un.accounts.DebitingCmpGua.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * VF_DebitingCmpGua visual form class
 * 
 */
public class VF_DebitingCmpGua extends VisualForm
{
    /**
     * VF_DebitingCmpGua constructor
     */
    public VF_DebitingCmpGua()
    {
        // name

        setName(lng("General"));
    }

    /**
     * VF_DebitingCmpGua initializePages method
     */
    public void initializePages()
    {
        VP_DebitingCmpGua vp_DebitingCmpGua = new VP_DebitingCmpGua();

        // Only one page is added, so with the tab strip hidden it shows without a tab.
        addPage(vp_DebitingCmpGua);
    }

    /**
     * VF_DebitingCmpGua isTabbedPaneAlwaysVisible method
     * 
     * @return boolean isTabbedPaneAlwaysVisible
     */
    public boolean isTabbedPaneAlwaysVisible()
    {
        // With a single page, returning false keeps the tab header from showing.
        return false;
    }

    /**
     * VF_DebitingCmpGua lng methods
     * 
     * @param String property
     * @return String lng
     */
    public static String lng(final String property)
    {
        // Uses the same bundle as the document and page classes, so a label has the same
        // translation in each.
        return IntlObj.createMessage("un.asyacc", property);
    }
}
