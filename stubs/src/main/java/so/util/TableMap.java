/*
 * Stand-in for the framework's table map: the rows of one reference table (columns by name, in
 * their order) and the column a caller asked for; the model behind lookups and combos.
 */
package so.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class TableMap
{
	private final String name;
	private final List<String> columns;
	private final List<Map<String, Object>> rows;
	private final int column;

	public TableMap(String name, List<String> columns, List<Map<String, Object>> rows, int column)
	{
		this.name = name;
		this.columns = columns;
		this.rows = rows;
		this.column = column;
	}

	public String getName()
	{
		return name;
	}

	public List<String> getColumns()
	{
		return columns;
	}

	public List<Map<String, Object>> getRows()
	{
		return rows;
	}

	public int getColumn()
	{
		return column;
	}

	public TableMap withColumn(int column)
	{
		return new TableMap(name, columns, rows, column);
	}

	public TableMap filter(Predicate<Map<String, Object>> keep)
	{
		List<Map<String, Object>> kept = new ArrayList<>();
		for (Map<String, Object> r : rows)
			if (keep.test(r))
				kept.add(r);
		return new TableMap(name, columns, kept, column);
	}
}
