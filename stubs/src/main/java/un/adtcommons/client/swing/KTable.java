/*
 * Stand-in for the framework's table: a JTable with the page's font and row height, and per-column
 * widths and alignments.
 */
package un.adtcommons.client.swing;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class KTable extends JTable
{
	/** readOnly (true for lists) changes nothing here: the facets' models are read-only anyway. */
	public KTable(Font font, int rowHeight, boolean readOnly)
	{
		this(font, rowHeight, readOnly, new DefaultTableModel());
	}

	public KTable(Font font, int rowHeight, boolean readOnly, TableModel model)
	{
		super(model);
		setFont(font);
		getTableHeader().setFont(font);
		setRowHeight(rowHeight);
	}

	/** Column i gets widths[i] and, when aligns is not null, the SwingConstants alignment aligns[i]. */
	public void customizeTable(int[] widths, int[] aligns)
	{
		for (int i = 0; i < getColumnCount() && i < widths.length; i++) {
			TableColumn column = getColumnModel().getColumn(i);
			column.setPreferredWidth(widths[i]);
			if (aligns != null && i < aligns.length) {
				TableCellRenderer r = column.getCellRenderer();
				javax.swing.table.DefaultTableCellRenderer d = r instanceof javax.swing.table.DefaultTableCellRenderer x ? x
						: new javax.swing.table.DefaultTableCellRenderer();
				d.setHorizontalAlignment(aligns[i]);
				column.setCellRenderer(d);
			}
		}
	}
}
