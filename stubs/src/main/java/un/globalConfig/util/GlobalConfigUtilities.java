/*
 * Stand-in for the global configuration utilities: properties from settings.properties, and the
 * number formats (scale and precision) named there as format.<NAME>.scale / .precision.
 */
package un.globalConfig.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import so.kernel.core.DataField;
import so.kernel.core.Document;

public class GlobalConfigUtilities
{
	public static String getProperty(String key)
	{
		return Document.getClientProperty(key);
	}

	public static String getGlobalProperty(String key)
	{
		return Document.getClientProperty(key);
	}

	private static int setting(String format, String what, int dflt)
	{
		String v = Document.getClientProperty("format." + format + "." + what);
		return v == null ? dflt : Integer.parseInt(v.trim());
	}

	public static MathContext getMathContext(String format)
	{
		return new MathContext(setting(format, "precision", 20), RoundingMode.HALF_UP);
	}

	public static BigDecimal getBigDecimal(BigDecimal value, String format)
	{
		return value.setScale(setting(format, "scale", 2), RoundingMode.HALF_UP);
	}

	public static BigDecimal getBigDecimal(String value, String format)
	{
		return getBigDecimal(new BigDecimal(value.trim()), format);
	}

	public static BigDecimal getBigDecimal(DataField field, String format, BigDecimal dflt)
	{
		Number n = field == null ? null : field.getContentNumber();
		return n == null ? dflt : getBigDecimal(new BigDecimal(n.toString()), format);
	}
}
