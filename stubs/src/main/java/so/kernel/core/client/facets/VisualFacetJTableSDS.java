/*
 * Stand-in for the framework's sub data set table facet: a JTable showing the rows of a sub data
 * set (wrapped in a DataField), one column per row-relative path, refreshed whenever the set or
 * anything in it changes. Cells show the content as it is (dates as dd/MM/yyyy), numbers through
 * the column's numeric format, or several paths joined by blanks.
 */
package so.kernel.core.client.facets;

import java.math.BigDecimal;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import so.kernel.client.FormatDictionary;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;

public class VisualFacetJTableSDS implements VisualFacet<JTable>
{
	private final AbstractTableModel model;

	/** The two flags (false where the project calls it) change nothing here: the table is read-only. */
	public VisualFacetJTableSDS(DataField sds, JTable table, String[] columnNames, String[] dataNames,
			VisualFacet<?>[] cellFacets, boolean flag1, boolean flag2)
	{
		this(sds, table, columnNames, dataNames, cellFacets, null, null);
	}

	/**
	 * numericFormats: column index to numeric format name ("NMU"); concat: column index to the
	 * paths shown together in it (in place of dataNames[column]).
	 */
	protected VisualFacetJTableSDS(Data sds, JTable table, String[] columnNames, Object[] dataNames,
			VisualFacet<?>[] cellFacets, Map<Integer, String> numericFormats, Map<Integer, List<String>> concat)
	{
		SubDataSet rows = sds.getContent() instanceof SubDataSet s ? s : sds instanceof SubDataSet s ? s : null;
		List<List<String>> paths = new ArrayList<>();
		Format[] formats = new Format[columnNames.length];
		for (int i = 0; i < columnNames.length; i++) {
			paths.add(concat != null && concat.containsKey(i) ? concat.get(i) : List.of(String.valueOf(dataNames[i])));
			if (numericFormats != null && numericFormats.containsKey(i))
				formats[i] = FormatDictionary.getInstance().getNumericFormat(numericFormats.get(i));
			else if (cellFacets != null && i < cellFacets.length && cellFacets[i] instanceof VisualFacetBigDecimal b)
				formats[i] = b.format;
		}
		model = new AbstractTableModel() {
			public int getRowCount()
			{
				return rows == null ? 0 : rows.getRowCount();
			}

			public int getColumnCount()
			{
				return columnNames.length;
			}

			@Override
			public String getColumnName(int column)
			{
				return columnNames[column];
			}

			public Object getValueAt(int row, int column)
			{
				List<String> p = paths.get(column);
				if (p.size() == 1)
					return cell(rows.getRow(row), p.get(0), formats[column]);
				List<String> parts = new ArrayList<>();
				for (String path : p)
					parts.add(String.valueOf(cell(rows.getRow(row), path, formats[column])).replace("null", ""));
				return String.join(" ", parts).trim();
			}
		};
		table.setModel(model);
		if (rows != null)
			rows.addChangeListener(model::fireTableDataChanged);
	}

	private static Object cell(DataSet row, String path, Format format)
	{
		Data d = row.resolve(path);
		Object v = d == null ? null : d.getContent();
		if (v == null)
			return null;
		if (format != null)
			try {
				return format.format(v instanceof Number ? v : new BigDecimal(v.toString().trim()));
			} catch (IllegalArgumentException e) {
				return v;
			}
		return v instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format(v) : v;
	}

	@Override
	public void refresh()
	{
		model.fireTableDataChanged();
	}
}
