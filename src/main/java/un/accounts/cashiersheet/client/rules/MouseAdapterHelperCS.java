/*
 * Shows a Delete popup over the two tables of a VP_CashierSheetClose page and fires the chosen
 * delete as a KernelEvent on the page's document. All three mouse callbacks share showMenu, which
 * acts only on a popup gesture over an enabled component. The clicked table decides the id: 1130
 * for the NotTable and 1132 for the MopTable. That id and the table's selected row, read when the
 * menu opens, are captured by the Delete item's listener. Each gesture builds a fresh menu.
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

import un.accounts.cashiersheet.client.VP_CashierSheetClose;

public class MouseAdapterHelperCS extends MouseAdapter {
    /**
     * Close page that supplies both tables and the document the delete event is fired on.
     */
    private VP_CashierSheetClose vp;
    
    public MouseAdapterHelperCS(VP_CashierSheetClose vp) {
        this.vp = vp;
    }
    
    /**
     * The popup gesture can arrive on press or on release depending on platform, so every callback
     * checks it.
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
            // Matching is by reference; clicks on other components are ignored.
            if (vp.getNotTable() == table) {
                showPopupMenu(1130,
                              event,vp.getNotTable().getSelectedRow());
            } else if (vp.getMopTable() == table) {
                showPopupMenu(1132,
                              event,vp.getMopTable().getSelectedRow());
            }
        }
    }
    
    private void showPopupMenu(final int middleEvent,final MouseEvent event,
                               final int selectedRow) {

        JPopupMenu popupMenu = new JPopupMenu();
        JMenuItem deleteAction = new JMenuItem(lng("Delete"),
                                               IconResourcer.getIcon("img/Delete_Operation.gif"));
        deleteAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                Document doc = vp.getDocument();
                // -1 is treated as no selected row, so the menu opens but Delete fires no event.
                if (selectedRow != -1)
                    doc.fire(new KernelEvent(Integer.valueOf(selectedRow),middleEvent));
            }
        });
        popupMenu.add(deleteAction);
        // Uses the default locale's orientation, so the item is laid out right to left where that
        // locale requires.
        popupMenu.applyComponentOrientation(ComponentOrientation
                                            .getOrientation(JComponent.getDefaultLocale()));
        popupMenu.show(event.getComponent(),event.getX(),event.getY());
    }
    
    /**
     * Looks up the label in the "un.asyacc" message set.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asyacc",property);
    }
}
