// Stand-in for the framework's end-of-transaction dialog: a modal dialog with the message, the
// selection components the rule added and the buttons Close (1), View (2) and Close and New (4).
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class KEndOfTransactionDialog extends JDialog {
	public static final int CLOSE = 1, VIEW = 2, CLOSE_AND_NEW = 4;
	private final JPanel selection = new JPanel();
	private int option;

	public KEndOfTransactionDialog(DesktopMain parent, String message) {
		super(parent, Resources.lng("End of transaction", "un.asyacc"), true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JTextArea text = new JTextArea(message);
		text.setEditable(false);
		text.setOpaque(false);
		selection.setLayout(new BoxLayout(selection, BoxLayout.Y_AXIS));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		button(buttons, "Close", CLOSE);
		button(buttons, "View", VIEW);
		button(buttons, "Close and New", CLOSE_AND_NEW);
		JPanel content = new JPanel(new BorderLayout(0, 10));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(text, BorderLayout.NORTH);
		content.add(selection, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
	}

	private void button(JPanel buttons, String label, int value) {
		JButton b = new JButton(Resources.lng(label, "un.asyacc"));
		b.setName(label);
		b.addActionListener(e -> { option = value; dispose(); });
		buttons.add(b);
	}

	/** Adds a component (check box, panel) above the buttons; call before showing the dialog. */
	public void addSelectionComponent(JComponent c) {
		c.setAlignmentX(LEFT_ALIGNMENT);
		selection.add(c);
	}

	/** Modal: blocks until a button is pressed (setVisible(true) comes here too). */
	@Deprecated
	@Override
	public void show() {
		pack();
		setLocationRelativeTo(getOwner());
		super.show();
	}

	/** 1 Close, 2 View, 4 Close and New; 0 when the dialog was closed otherwise. */
	public int getOption() {
		return option;
	}
}
