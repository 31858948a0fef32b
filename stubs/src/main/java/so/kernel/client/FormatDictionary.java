/*
 * Stand-in for the framework's format dictionary: named lookup formats (column specs of the
 * reference-table combos) and named numeric formats.
 */
package so.kernel.client;

import java.text.DecimalFormat;

import un.kernel.core.client.format.BigDecimalFormat;

public class FormatDictionary
{
	private static final FormatDictionary INSTANCE = new FormatDictionary();

	public static FormatDictionary getInstance()
	{
		return INSTANCE;
	}

	/**
	 * The column spec of a lookup format: "CUO_CODNAM" is "CUO_COD * 75; CUO_NAM 300" (the starred
	 * column is the value put in the field), "CUO_NAM" is "CUO_COD 75; CUO_NAM * 300"; a literal
	 * spec comes back unchanged.
	 */
	public String getLookupFormat(String name)
	{
		String p = name.substring(0, Math.max(0, name.indexOf('_')));
		if (name.matches("[A-Z]+_CODNAM"))
			return p + "_COD * 75; " + p + "_NAM 300";
		if (name.matches("[A-Z]+_NAM"))
			return p + "_COD 75; " + p + "_NAM * 300";
		return name;
	}

	/** NMU and FMU amounts, INT whole numbers, ADJRAT rates and quantities; other names are patterns. */
	public DecimalFormat getNumericFormat(String name)
	{
		return new BigDecimalFormat(switch (name) {
			case "NMU", "FMU" -> "#,##0.00";
			case "INT" -> "0";
			case "ADJRAT" -> "#,##0.######";
			default -> name;
		});
	}
}
