/* Stand-in for the framework's close event: fired on a document to have the desktop close it. */
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

public class DoCloseEvent extends KernelEvent
{
	public DoCloseEvent(Document doc)
	{
		super(doc, -2);
	}
}
