/*
 * Stand-in for the framework's un.kernel format dictionary: the kernel's one, as the modules use it.
 */
package un.kernel.client;

public class FormatDictionary extends so.kernel.client.FormatDictionary
{
	private static final FormatDictionary INSTANCE = new FormatDictionary();

	public static FormatDictionary getInstance()
	{
		return INSTANCE;
	}
}
