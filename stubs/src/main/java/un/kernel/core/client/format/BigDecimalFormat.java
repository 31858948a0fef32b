/*
 * Stand-in for the framework's BigDecimal format: a DecimalFormat pattern ("###0.00") with '.' as
 * decimal point, parsing to BigDecimal.
 */
package un.kernel.core.client.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BigDecimalFormat extends DecimalFormat
{
	public BigDecimalFormat(String pattern)
	{
		super(pattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
		setParseBigDecimal(true);
	}
}
