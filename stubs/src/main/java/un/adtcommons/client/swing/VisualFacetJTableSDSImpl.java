/*
 * Stand-in for the framework's adtcommons table facet: the sub data set table facet with numeric
 * column formats and columns that join several paths.
 */
package un.adtcommons.client.swing;

import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import so.kernel.core.Data;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTableSDS;

public class VisualFacetJTableSDSImpl extends VisualFacetJTableSDS
{
	/** The two flags (false where the project calls it) change nothing here: the table is read-only. */
	public VisualFacetJTableSDSImpl(Data sds, JTable table, String[] columnNames, Object[] dataNames,
			VisualFacet<?>[] cellFacets, boolean flag1, boolean flag2, Map<Integer, String> numericFormats)
	{
		super(sds, table, columnNames, dataNames, cellFacets, numericFormats, null);
	}

	/** The two maps before concat (null where the project calls it) are not used. */
	public VisualFacetJTableSDSImpl(Data sds, JTable table, String[] columnNames, Object[] dataNames,
			VisualFacet<?>[] cellFacets, boolean flag1, boolean flag2, Map<Integer, String> numericFormats,
			Map<?, ?> unused1, Map<?, ?> unused2, Map<Integer, List<String>> concat)
	{
		super(sds, table, columnNames, dataNames, cellFacets, numericFormats, concat);
	}
}
