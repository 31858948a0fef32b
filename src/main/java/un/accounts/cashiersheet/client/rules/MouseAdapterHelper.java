/*
 * Shows a one-item Delete popup menu over either of two tables on a VP_CashierSheetOpen page and
 * turns a click on that item into a KernelEvent fired on the page's document. Every mouse callback
 * funnels into showMenu, which returns unless the event is the platform's popup gesture on an
 * enabled component. It then picks the event id from the table that was clicked and passes that
 * table's selected row to showPopupMenu. showPopupMenu builds a new menu each time, and its
 * listener keeps that id and row. The row is therefore fixed when the menu opens, not when Delete
 * is clicked.
 */
package un.accounts.cashiersheet.client.rules;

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

import un.accounts.cashiersheet.client.VP_CashierSheetOpen;

public class MouseAdapterHelper extends MouseAdapter {
    /**
     * Page whose two tables are compared by identity against the event source and whose document
     * receives the fired event.
     */
    private VP_CashierSheetOpen vp;
    
    public MouseAdapterHelper(VP_CashierSheetOpen vp) {
        this.vp = vp;
    }
    
    /**
     * Pressed, released and clicked all route here because the popup gesture is reported on press
     * on some platforms and on release on others.
     */
    public void mouseClicked(final MouseEvent event) {
        showMenu(event);
    }
    
    public void mousePressed(final MouseEvent event) {
        showMenu(event);
    }
    
    public void mouseReleased(final MouseEvent event) {
        showMenu(event);
    }
    
    private void showMenu(final MouseEvent event) {
        if (!event.isPopupTrigger() || !event.getComponent().isEnabled()) {
            return;
        } else {
            Component table = event.getComponent();
            // Identity comparison: events from any component other than these two tables open no
            // menu.
            if (vp.getNotTable() == table) {
                showPopupMenu(1125,
                              event,vp.getNotTable().getSelectedRow());
            } else if (vp.getMopTable() == table) {
                showPopupMenu(1128,
                              event,vp.getMopTable().getSelectedRow());
            }
        }
    }
    
    /**
     * middleEvent becomes the KernelEvent id, and selectedRow becomes its source, boxed as an
     * Integer.
     */
    private void showPopupMenu(final int middleEvent,final MouseEvent event,
                               final int selectedRow) {

        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem deleteAction = new JMenuItem(lng("Delete"),IconResourcer
                                               .getIcon("img/Delete_Operation.gif"));
        deleteAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                Document doc = vp.getDocument();
                // A row of -1 is treated as no selection, so clicking Delete then fires nothing.
                if (selectedRow != -1)
                    doc.fire(new KernelEvent(Integer.valueOf(selectedRow), middleEvent));
            }
        });
        popupMenu.add(deleteAction);
        // Menu orientation follows the default locale, so right-to-left locales mirror the menu.
        popupMenu.applyComponentOrientation(ComponentOrientation
                                            .getOrientation(JComponent.getDefaultLocale()));
        // Coordinates are relative to the clicked table, so the menu opens at the mouse point.
        popupMenu.show(event.getComponent(),event.getX(),event.getY());
    }
    
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyacc",property);
    }
}
