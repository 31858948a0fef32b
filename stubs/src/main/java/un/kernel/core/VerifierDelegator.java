/*
 * Stand-in for the framework's verifier delegator: a verifier over the server stand-in's
 * reference tables (validity dates are not kept, so the date is not used), and the row wrapper.
 */
package un.kernel.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import so.kernel.core.ConnectionToServer;
import so.kernel.core.Document;
import so.kernel.core.HTVerifier;
import so.util.Row;
import so.util.TableMap;

public class VerifierDelegator implements ArefHTCompatible
{
	private static final VerifierDelegator INSTANCE = new VerifierDelegator();

	public static ArefHTCompatible getVerifier(Document doc)
	{
		return INSTANCE;
	}

	public static ArefHTRow getRow(Object row)
	{
		return new ArefHTRow((Map<?, ?>) row);
	}

	private static List<Map<String, Object>> rows(String table, String[] columns, Object[] values)
	{
		List<Map<String, Object>> found = new ArrayList<>();
		TableMap t = ConnectionToServer.getConnection().table(table);
		if (t != null)
			for (Map<String, Object> r : t.getRows()) {
				boolean match = true;
				for (int i = 0; i < columns.length; i++)
					match &= Objects.equals(String.valueOf(r.get(columns[i])), String.valueOf(values[i]));
				if (match)
					found.add(r);
			}
		return found;
	}

	public boolean contains(String table, Date date, String column, String value)
	{
		return contains(table, date, new String[] { column }, new Object[] { value });
	}

	public boolean contains(String table, Date date, String[] columns, Object[] values)
	{
		return !rows(table, columns, values).isEmpty();
	}

	public Iterator<?> find(String table, Date date, String resultColumn, String keyColumn, String keyValue)
	{
		List<Object> values = new ArrayList<>();
		rows(table, new String[] { keyColumn }, new Object[] { keyValue }).forEach(r -> values.add(r.get(resultColumn)));
		return values.iterator();
	}

	public Iterator<?> find(String table, Date date, String[] keyColumns, String[] keyValues)
	{
		boolean aref = "true".equalsIgnoreCase(PropertyLoader.getInstance().getPropertyValue("Client.un.asyacc.usesAref"));
		List<Object> found = new ArrayList<>();
		rows(table, keyColumns, keyValues).forEach(r -> found.add(aref ? new Row(r) : new HTVerifier.Row(r)));
		return found.iterator();
	}

	public void closeIterator(Iterator<?> it)
	{
	}
}
