/*
 * Stand-in for the framework's combo box: a plain JComboBox that facets fill and bind.
 */
package so.swing;

import javax.swing.JComboBox;

public class KComboBox extends JComboBox<Object>
{
}
