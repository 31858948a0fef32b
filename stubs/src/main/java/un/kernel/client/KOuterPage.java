/*
 * Stand-in for the framework's un.kernel outer page: the kernel's one, as the modules use it.
 */
package un.kernel.client;

import so.kernel.client.VisualDocument;

public class KOuterPage extends so.kernel.client.KOuterPage
{
	public KOuterPage(VisualDocument vd)
	{
		super(vd);
	}
}
