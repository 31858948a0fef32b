/* Stand-in for the framework's table row: one row of a reference table, by column name. */
package so.util;

import java.util.HashMap;
import java.util.Map;

public class Row extends HashMap<String, Object>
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
