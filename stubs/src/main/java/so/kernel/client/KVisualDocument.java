/*
 * Stand-in for the framework's K visual document: the kernel's visual document and its shared
 * text formats.
 */
package so.kernel.client;

public class KVisualDocument extends VisualDocument
{
	/** Any text up to 35 characters (the e-mail address combo of the end-of-transaction dialog). */
	public static String fmt_ANY35()
	{
		return "X35";
	}
}
