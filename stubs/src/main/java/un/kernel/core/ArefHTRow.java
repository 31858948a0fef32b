/* Stand-in for the framework's reference row wrapper: reads a column of a row found by the verifier. */
package un.kernel.core;

import java.util.Map;

public class ArefHTRow
{
	private final Map<?, ?> row;

	ArefHTRow(Map<?, ?> row)
	{
		this.row = row;
	}

	public Object get(String column)
	{
		return row.get(column);
	}
}
