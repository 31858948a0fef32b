/*
 * Stand-in for the framework's item popup menu: on the popup trigger over an enabled component,
 * shows the items the helper accepts.
 */
package un.adtcommons.client.menu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ItemPopupMenu extends MouseAdapter
{
	private final MenuHelper helper;
	private final JMenuItem[] items;

	public ItemPopupMenu(MenuHelper helper, JMenuItem[] items)
	{
		this.helper = helper;
		this.items = items;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		show(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		show(e);
	}

	private void show(MouseEvent e)
	{
		if (!e.isPopupTrigger() || !e.getComponent().isEnabled())
			return;
		JPopupMenu menu = new JPopupMenu();
		for (int i = 0; i < items.length; i++)
			if (helper.addMenuItem(e, items[i], i))
				menu.add(items[i]);
		if (menu.getComponentCount() > 0)
			menu.show(e.getComponent(), e.getX(), e.getY());
	}
}
