/*
 * Stand-in for the framework's customs document base: reference table models for lookups, and on
 * the start of an operation the standard top-level fields the documents carry (working date,
 * language, locale, time zone, the signed-in user's offices as a comma list and declarants).
 */
package un.kernel.core;

import java.util.TimeZone;

import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataField;
import so.util.TableMap;

public class KDocument extends so.kernel.core.KDocument
{
	public TableMap htModel(String table, int column)
	{
		TableMap t = ConnectionToServer.getConnection().table(table);
		return t == null ? null : t.withColumn(column);
	}

	public TableMap ht(String table, int column)
	{
		return htModel(table, column);
	}

	@Override
	public void startOperation(AbstractOperation operation)
	{
		super.startOperation(operation);
		set("WDE", ConnectionToServer.getConnection().serverTime());
		set("LNG", "en");
		set("LCT", "en");
		set("TMZ", TimeZone.getDefault());
		set("USR_CUOS", ClientBinderInfo.getUserProperty("offices"));
		set("USR_OWNER", list(ClientBinderInfo.getUserProperty("owners")));
	}

	private void set(String name, Object value)
	{
		DataField f = de(name);
		if (f != null && f.getContent() == null)
			f.tryToSetContent(value);
	}

	private static String[] list(String commaList)
	{
		return commaList == null || commaList.isEmpty() ? new String[0] : commaList.split(",");
	}
}
