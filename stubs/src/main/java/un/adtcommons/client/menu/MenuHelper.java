/*
 * Stand-in for the framework's menu helper: decides which items an ItemPopupMenu shows.
 */
package un.adtcommons.client.menu;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

public interface MenuHelper
{
	/** Whether item (the index-th) belongs in the menu opened by event. */
	boolean addMenuItem(MouseEvent event, JMenuItem item, int index);
}
