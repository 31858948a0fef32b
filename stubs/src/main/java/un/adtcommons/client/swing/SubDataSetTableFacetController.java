/*
 * Stand-in for the framework's sub data set table controller: the project builds one and drops
 * it; the table facet does the work.
 */
package un.adtcommons.client.swing;

import so.kernel.core.VisualFacet;

public class SubDataSetTableFacetController
{
	public SubDataSetTableFacetController(String[] columnNames, String[] dataNames, VisualFacet<?>[] cellFacets,
			boolean flag1, boolean flag2)
	{
	}
}
