/*
 * Stand-in for the framework's reference map manager: the document's reference-table models.
 */
package un.adtcommons.client.visual;

import so.util.TableMap;
import un.kernel.core.KDocument;

public class DHMMapManager
{
	/** The model of the table (code column), null when the table is not loaded. */
	public static TableMap getModel(KDocument doc, String table)
	{
		return getModel(doc, table, 0);
	}

	public static TableMap getModel(KDocument doc, String table, int column)
	{
		return doc.htModel(table, column);
	}
}
