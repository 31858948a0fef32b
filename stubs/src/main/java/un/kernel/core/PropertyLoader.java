/* Stand-in for the framework's property loader: the client settings (settings.properties). */
package un.kernel.core;

import so.kernel.core.Document;

public class PropertyLoader
{
	private static final PropertyLoader INSTANCE = new PropertyLoader();

	public static PropertyLoader getInstance()
	{
		return INSTANCE;
	}

	public String getPropertyValue(String key)
	{
		return Document.getClientProperty(key);
	}
}
