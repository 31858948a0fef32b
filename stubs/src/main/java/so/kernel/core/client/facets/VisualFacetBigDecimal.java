/*
 * Stand-in for the framework's BigDecimal facet: the cell facet of an amount table column; a
 * format given here formats the column's cells.
 */
package so.kernel.core.client.facets;

import javax.swing.JTextField;

import so.kernel.core.DataSet;
import un.kernel.core.client.format.BigDecimalFormat;

public class VisualFacetBigDecimal extends VisualFacetJTextField
{
	final BigDecimalFormat format;

	public VisualFacetBigDecimal(DataSet rows, JTextField field)
	{
		this(rows, field, null);
	}

	public VisualFacetBigDecimal(DataSet rows, JTextField field, BigDecimalFormat format)
	{
		super(rows, field);
		this.format = format;
	}
}
