/*
 * Stand-in for the framework's integer facet: the cell facet of a whole-number table column.
 */
package so.kernel.core.client.facets;

import javax.swing.JTextField;

import so.kernel.core.DataSet;

public class VisualFacetJInteger extends VisualFacetJTextField
{
	public VisualFacetJInteger(DataSet rows, JTextField field)
	{
		super(rows, field);
	}
}
