/*
 * Shows a right-click menu with a single Delete item over whichever of the three tables held by
 * the VP_PaymentOrder was clicked. The three mouse callbacks all pass to showMenu. It keeps only
 * popup-trigger events on enabled components and picks the middle event number that matches the
 * table. showPopupMenu then builds the menu, and on Delete it fires a KernelEvent on the
 * VP_PaymentOrder's document carrying the selected row index and that number.
 */
package un.accounts.paymentorder.client.rules;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import so.i18n.IntlObj;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.swing.IconResourcer;

import un.accounts.paymentorder.client.VP_PaymentOrder;

public class MouseAdapterHelper extends MouseAdapter {

  private VP_PaymentOrder vp;

  public MouseAdapterHelper(VP_PaymentOrder vp) {
    this.vp = vp;
  }

  /**
   * Swing reports the popup trigger on press on some platforms and on release on others, so each
   * mouse callback forwards to showMenu and lets isPopupTrigger filter.
   */
  public void mouseClicked(MouseEvent event) {
    showMenu(event);
  }

  public void mousePressed(MouseEvent event) {
    showMenu(event);
  }

  public void mouseReleased(MouseEvent event) {
    showMenu(event);
  }

  private void showMenu(MouseEvent event) {
    if (!event.isPopupTrigger()) {
      return;
    }
    if (!event.getComponent().isEnabled()) {
      return;
    }
    Component table = event.getComponent();
    // Each table has its own middle event for deleting the selected row
    if (vp.getOthTable() == table) {
      showPopupMenu(1029, event, vp.getOthTable().getSelectedRow());
    } else if (vp.getMopTable() == table) {
      showPopupMenu(1026, event, vp.getMopTable().getSelectedRow());
    } else if (vp.getSadTable() == table) {
      showPopupMenu(1043, event, vp.getSadTable().getSelectedRow());
    }
  }

  /**
   * The row is read when the menu opens, not when Delete is chosen, and a row of -1 makes the item
   * do nothing.
   */
  private void showPopupMenu(int middleEvent, MouseEvent event, final int selectedRow) {
    final JPopupMenu menu = new JPopupMenu();
    // The parameter is copied into a final local so the anonymous listener can capture it.
    final int me = middleEvent;

    JMenuItem item = new JMenuItem(lng("Delete"), IconResourcer.getIcon("img/Delete_Operation.gif"));
    item.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e) {
        Document doc = vp.getDocument();
        if (selectedRow != -1) {
          doc.fire(new KernelEvent(new Integer(selectedRow), me));
        }
      }
    });
    menu.add(item);

    // Lays the menu out right-to-left when the default locale calls for it.
    menu.applyComponentOrientation(ComponentOrientation.getOrientation(JComponent.getDefaultLocale()));

    menu.show(event.getComponent(), event.getX(), event.getY());
  }

  private static String lng(String property) {
    return so.i18n.IntlObj.createMessage("un.asyacc", property);
  }
}
