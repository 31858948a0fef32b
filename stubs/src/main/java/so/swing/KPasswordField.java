/*
 * Stand-in for the framework's password field: a plain JPasswordField that a facet binds.
 */
package so.swing;

import javax.swing.JPasswordField;

public class KPasswordField extends JPasswordField
{
}
