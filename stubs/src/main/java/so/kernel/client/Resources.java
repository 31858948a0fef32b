// Stand-in for the framework's client resource access: messages come from so.i18n.IntlObj.
package so.kernel.client;

import so.i18n.IntlObj;

public class Resources {
	public static String lng(String key, String bundle) {
		return IntlObj.createMessage(bundle, key);
	}
}
