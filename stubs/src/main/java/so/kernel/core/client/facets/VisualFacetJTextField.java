/*
 * Stand-in for the framework's text field facet, as the project uses it: the cell facet of a
 * table column over the rows of a sub data set (the table facet shows the cells).
 */
package so.kernel.core.client.facets;

import javax.swing.JTextField;

import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;

public class VisualFacetJTextField implements VisualFacet<JTextField>
{
	public VisualFacetJTextField(DataSet rows, JTextField field)
	{
	}

	@Override
	public void refresh()
	{
	}
}
