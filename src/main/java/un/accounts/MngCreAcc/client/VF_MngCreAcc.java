package un.accounts.MngCreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

//-- Visual Form subclass definition Template --//
public class VF_MngCreAcc extends VisualForm{

	/**
	 * Needed because VisualForm subclasses are serializable.
	 */
	private static final long serialVersionUID = 1L;

	//Visual Form Title
	public static final String FORM_TITLE = lng("General");

	/*
	 * Constructor
	 */
	public VF_MngCreAcc(){
		// The title is resolved once, in a static field, from the "un.asyacc" bundle.
		super(FORM_TITLE);
	}

	/*
	 * Initialize pages of this form
	 */
	public void initializePages(){
          //Pages
	    addPage(new VP_MngCreAcc());
	}

	/*
	 * Define if the Tabbed Pane is always present on visualization
	 */
	public boolean isTabbedPaneAlwaysVisible(){
		// With a single page, the tabbed pane is only shown when needed.
		return false;
	}

	// Provide quick access to STRINGS
    public  static String lng(String property) {
        // Every string on this form comes from the "un.asyacc" message bundle.
        return IntlObj.createMessage("un.asyacc", property);
    }

}
