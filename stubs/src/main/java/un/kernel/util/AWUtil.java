/* Stand-in for the framework's customs utilities: numeric field setting and declaration references. */
package un.kernel.util;

import java.math.BigDecimal;

import so.kernel.core.DataField;

public class AWUtil
{
	/** Puts the number written in the text into the field, or empties it for a blank text. */
	public static void setDoubleField(DataField field, String text)
	{
		field.tryToSetContent(text == null || text.isBlank() ? null : new BigDecimal(text.trim()));
	}

	/** The declaration model: its type followed by its procedure, at most length characters. */
	public static String getModel(String typeSad, String typeProcedure, int length)
	{
		String model = (typeSad == null ? "" : typeSad.trim()) + (typeProcedure == null ? "" : typeProcedure.trim());
		return model.length() > length ? model.substring(0, length) : model;
	}

	/** The declaration reference number as shown: the stored number without its padding. */
	public static String getRefNbr(String number)
	{
		return number == null ? "" : number.trim();
	}
}
