package un.accounts.MngDecAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.accounts.MngDecAcc.C_MngDecAcc;
import un.adtcommons.client.visual.KVisualDocument;

/**
 *	Visual Document.
 *
 *  @implements	<CODE>C_MngDecAcc</CODE>
 */
public class VD_MngDecAcc extends KVisualDocument implements C_MngDecAcc, Zoomable {

	/** Serial Version UID. */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public VD_MngDecAcc() {
        // The title goes through the "un.asyacc" message bundle like every other label, so the key
        // must exist there or the title shows untranslated.
        setTitle(lng("Management of Declarant Guarantee Account"));
    }

    /* (non-Javadoc)
     * @see un.adtcommons.client.visual.KVisualDocument#initializeForms()
     */
    public void initializeForms() {
        // Only the general form is added here; the summary form is added later by a rule when the
        // summary operation starts.
        addForm(new VF_MngDecAcc());
    }

    /**
     * Returns a message.
     * @param	property	Message.
     * @return				Message.
     */
    public static String lng(String property) {
        return (IntlObj.createMessage("un.asyacc", property));
    }
}
