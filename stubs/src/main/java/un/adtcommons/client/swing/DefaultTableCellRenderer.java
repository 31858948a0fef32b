/*
 * Stand-in for the framework's cell renderer: Swing's default one, then an optional modifier.
 */
package un.adtcommons.client.swing;

import java.awt.Component;

import javax.swing.JTable;

public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer
{
	private final transient RendererModifier modifier;

	public DefaultTableCellRenderer()
	{
		this(null);
	}

	public DefaultTableCellRenderer(RendererModifier modifier)
	{
		this.modifier = modifier;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (modifier != null)
			modifier.modify(comp, table, value, isSelected, hasFocus, row, column);
		return comp;
	}
}
