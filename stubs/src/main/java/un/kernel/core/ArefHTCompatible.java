/* Stand-in for the framework's reference table verifier interface: look-ups in reference tables at a date. */
package un.kernel.core;

import java.util.Date;
import java.util.Iterator;

public interface ArefHTCompatible
{
	boolean contains(String table, Date date, String column, String value);

	boolean contains(String table, Date date, String[] columns, Object[] values);

	/** The values of resultColumn in the rows whose keyColumn is keyValue. */
	Iterator<?> find(String table, Date date, String resultColumn, String keyColumn, String keyValue);

	/** The rows whose key columns hold the key values. */
	Iterator<?> find(String table, Date date, String[] keyColumns, String[] keyValues);

	void closeIterator(Iterator<?> it);
}
