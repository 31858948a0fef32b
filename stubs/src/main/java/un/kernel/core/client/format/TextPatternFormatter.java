/*
 * Stand-in for the framework's text pattern formatter: a text format such as "AN35", "UN1", "N4",
 * "UX17", "AN17[-/]" or the memo form "X110*3*35" (a leading U upper-cases, a format of class N
 * alone keeps digits only, the number is the maximum length). Named formats stand for one of these.
 */
package un.kernel.core.client.format;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextPatternFormatter
{
	private static final Map<String, String> NAMED = Map.of("AccHolCod", "UX26", "CmpCod", "UX17", "DecCod", "UX17",
			"CurCod", "UN3");
	private static final Pattern FORMAT = Pattern.compile("(U?)([A-Z]*?)(\\d*)(\\[.*\\])?(\\*.*)?");
	private final boolean upper;
	private final boolean digits;
	private final int length;

	public TextPatternFormatter(String pattern)
	{
		Matcher m = FORMAT.matcher(NAMED.getOrDefault(pattern, pattern == null ? "" : pattern));
		boolean ok = m.matches();
		upper = ok && !m.group(1).isEmpty();
		digits = ok && !upper && m.group(2).equals("N");
		length = ok && !m.group(3).isEmpty() ? Integer.parseInt(m.group(3)) : 0;
	}

	/** The text as the format lets it into a field: upper-cased, digits only, cut to the length. */
	public String apply(String text)
	{
		if (upper)
			text = text.toUpperCase();
		if (digits)
			text = text.replaceAll("[^0-9]", "");
		return length > 0 && text.length() > length ? text.substring(0, length) : text;
	}
}
