package un.accounts.MngDecAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.MngDecAcc.C_MngDecAcc;
import un.accounts.MngDecAcc.D_MngDecAcc;
import un.accounts.MngDecAcc.client.VD_MngDecAcc;
import un.accounts.MngDecAcc.client.VF_MngDecAccSummary;

/**
 *  Adds the summary form when the operation 'Account Summary'
 *  has been started.
 */
public class R_MngAccSummaryForm extends Rule	 	implements C_MngDecAcc {

	/** Transient Document. */
    private transient D_MngDecAcc doc = null;
	/** Visual Document. */
	private transient VD_MngDecAcc vd;

    /**
     * Constructor.
     * @param   ref_doc		Document.
     * @param   ref_vd		Visual Document.
     */
	public R_MngAccSummaryForm(D_MngDecAcc ref_doc, VD_MngDecAcc ref_vd) {
		doc = ref_doc;
		vd = ref_vd;
	}

	/* (non-Javadoc)
	 * @see so.kernel.core.Rule#apply(so.kernel.core.KernelEvent)
	 */
	public void apply(KernelEvent evt) {
        // The match is on the untranslated operation name, while the forms are found by translated
        // titles, so renaming the operation breaks this rule.
        if ("Account Summary".equals(doc.getStartedOperation().getName())) {

        	// A new summary form is added on every start of this operation; nothing here checks
        	// whether one is already present.
        	vd.addForm( new VF_MngDecAccSummary() );

			// Enable/Disable the forms.
			vd.setFormVisible( lng("Account Summary"), true);
        	// Form titles are looked up by their translated text, so these keys must yield the
        	// same strings the forms use as titles.
        	vd.setFormVisible( lng("General"), false);
        }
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
