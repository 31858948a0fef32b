/* Stand-in for the framework's reference table verifier: only its row type is used. */
package so.kernel.core;

import java.util.HashMap;
import java.util.Map;

public class HTVerifier
{
	/** One row of a reference table, by column name. */
	public static class Row extends HashMap<String, Object>
	{
		public Row(Map<String, Object> values)
		{
			super(values);
		}

		public Object get(String column)
		{
			return super.get(column);
		}
	}
}
