/*
 * Stand-in for the framework's button: a JButton that is its own action listener (subclasses
 * override actionPerformed) and takes its preferred size, so setLocation is enough to place it.
 */
package so.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class KButton extends JButton implements ActionListener
{
	/** iconKey names the picture img/<iconKey>.gif, shown when the resource exists. */
	public KButton(String iconKey, String text)
	{
		super(text, IconResourcer.getIcon("img/" + iconKey + ".gif"));
		addActionListener(this);
		setSize(getPreferredSize());
	}

	public void actionPerformed(ActionEvent e)
	{
	}
}
