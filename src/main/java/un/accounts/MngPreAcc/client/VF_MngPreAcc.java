package un.accounts.MngPreAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * 	Visual Form.
 * 
 *	@base		<CODE>VisualForm</CODE>
 */
public class VF_MngPreAcc extends VisualForm 	{

	/** Version UID. */
	private static final long serialVersionUID = 1L;

	/** Form Title. */
	public static final String FORM_TITLE= lng("General");

	/**
	 *	Constructor.
	 */
	public VF_MngPreAcc() {
		// FORM_TITLE is the translated "General", the same text other rules use to show or hide
		// this form by title.
		super(FORM_TITLE);
	}

	/* (non-Javadoc)
	 * @see so.kernel.client.VisualForm#initializePages()
	 */
	public void initializePages() {
		addPage(new VP_MngPreAcc());
	}

	/* (non-Javadoc)
	 * @see so.kernel.client.VisualForm#isTabbedPaneAlwaysVisible()
	 */
	public boolean isTabbedPaneAlwaysVisible() {
		// With a single page the tab strip stays hidden.
		return false;
	}

	/**
	 * Returns a message.
	 * 
	 * @param property
	 *            Message.
	 * @return Message.
	 */
	public static String lng( String property ) {
		return ( IntlObj.createMessage( "un.asyacc", property ) );
	}
}
