/* Stand-in for the framework's binder shortcut: the binder and the operation a document was opened with. */
package so.kernel.core;

public class BinderShortcut
{
	private final String binderName;
	private final Object shortcutId;

	public BinderShortcut(String binderName, Object shortcutId)
	{
		this.binderName = binderName;
		this.shortcutId = shortcutId;
	}

	public String getBinderName()
	{
		return binderName;
	}

	public Object getShortcutId()
	{
		return shortcutId;
	}
}
