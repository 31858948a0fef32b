/*
 * Stand-in for the framework's translation object: createMessage answers the bundle's entry for a
 * key, or the key itself when the bundle has none (no bundle ships, so the English keys show).
 */
package so.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class IntlObj
{
	private final String translation;

	public IntlObj(String translation)
	{
		this.translation = translation;
	}

	public String getTranslation()
	{
		return translation;
	}

	public static String createMessage(String bundle, String key)
	{
		try {
			return ResourceBundle.getBundle(bundle).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	@Override
	public String toString()
	{
		return translation;
	}
}
