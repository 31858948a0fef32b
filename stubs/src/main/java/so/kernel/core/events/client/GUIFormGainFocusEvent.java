/*
 * Stand-in for the framework's form-gain-focus event: fired on the document (its source) when the
 * user brings a form's tab to the front.
 */
package so.kernel.core.events.client;

import so.kernel.client.VisualForm;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class GUIFormGainFocusEvent extends KernelEvent
{
	private final transient VisualForm form;

	public GUIFormGainFocusEvent(Document doc, VisualForm form)
	{
		super(doc, KernelEventConstants.GUI_FORM_GAIN_FOCUS);
		this.form = form;
	}

	public VisualForm getForm()
	{
		return form;
	}
}
