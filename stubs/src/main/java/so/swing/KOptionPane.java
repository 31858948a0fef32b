/*
 * Stand-in for the framework's option pane: the modules use JOptionPane's static dialogs through it.
 */
package so.swing;

import javax.swing.JOptionPane;

public class KOptionPane extends JOptionPane
{
}
