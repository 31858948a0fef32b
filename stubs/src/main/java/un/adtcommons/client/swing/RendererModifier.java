/*
 * Stand-in for the framework's renderer modifier: adjusts a cell's rendering component after the
 * default rendering.
 */
package un.adtcommons.client.swing;

import java.awt.Component;

import javax.swing.JTable;

public interface RendererModifier
{
	void modify(Component comp, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column);
}
