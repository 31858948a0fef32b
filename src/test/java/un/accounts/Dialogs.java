/*
 * Test helper: answers the modal dialogs that a job shows, as a user would. Each answer is a
 * list of steps separated by '|': "check:<label>" selects a check box, "type:<text>" types into
 * the dialog's first editable text or combo field, and the last step is the text of the button
 * to press. The texts the dialogs showed are collected.
 */
package un.accounts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public final class Dialogs
{
	private Dialogs()
	{
	}

	/** Runs the action, answering the dialogs it opens in order; answers the texts they showed. */
	public static List<String> answering(Runnable action, String... answers)
	{
		List<String> shown = new ArrayList<>();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Thread worker = new Thread(() -> {
			try {
				action.run();
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		Set<Window> seen = new HashSet<>(Arrays.asList(Window.getWindows()));
		seen.removeIf(w -> w instanceof JDialog && w.isShowing());
		worker.start();
		int next = 0;
		long deadline = System.currentTimeMillis() + 30000;
		while (worker.isAlive() && System.currentTimeMillis() < deadline) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal() && seen.add(w)) {
					// let it finish showing: an option pane resets its value when its shown event comes
					for (int i = 0; i < 4; i++)
						pause();
					shown.add(text(w));
					if (next >= answers.length)
						throw new AssertionError("Unexpected dialog: " + shown.get(shown.size() - 1));
					// an option pane resets its value when its shown event comes: answer after that
					pause();
					answer((JDialog) w, answers[next++]);
				}
			pause();
		}
		try {
			worker.join(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (worker.isAlive())
			throw new AssertionError("The job did not finish; dialogs: " + shown);
		if (failure.get() != null)
			throw new AssertionError(failure.get());
		if (next < answers.length)
			throw new AssertionError("Expected " + answers.length + " dialogs, saw " + shown);
		return shown;
	}

	private static void answer(JDialog dialog, String answer)
	{
		try {
			// An option pane resets its value when its shown event arrives: let that happen first.
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(() -> {
				String[] steps = answer.split("\\|");
				for (int i = 0; i < steps.length - 1; i++) {
					if (steps[i].startsWith("check:"))
						((JCheckBox) find(dialog, JCheckBox.class, steps[i].substring(6))).setSelected(true);
					else if (steps[i].startsWith("type:"))
						type(dialog, steps[i].substring(5));
				}
				((AbstractButton) find(dialog, AbstractButton.class, steps[steps.length - 1])).doClick();
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void type(Container c, String text)
	{
		for (Component child : all(c)) {
			if (child instanceof JComboBox && ((JComboBox<?>) child).isEditable()) {
				((JComboBox<?>) child).getEditor().setItem(text);
				((JComboBox<?>) child).setSelectedItem(text);
				return;
			}
			if (child instanceof JTextComponent && ((JTextComponent) child).isEditable()) {
				((JTextComponent) child).setText(text);
				return;
			}
		}
		throw new AssertionError("No field to type into");
	}

	private static Component find(Container c, Class<?> type, String text)
	{
		for (Component child : all(c))
			if (type.isInstance(child) && text.equals(((AbstractButton) child).getText()))
				return child;
		throw new AssertionError("No " + type.getSimpleName() + " '" + text + "' in " + text(c));
	}

	private static List<Component> all(Container c)
	{
		List<Component> l = new ArrayList<>();
		for (Component child : c.getComponents()) {
			l.add(child);
			if (child instanceof Container)
				l.addAll(all((Container) child));
		}
		return l;
	}

	/** The texts a dialog shows: its option pane's message, or its labels and text areas. */
	static String text(Container c)
	{
		StringBuilder b = new StringBuilder();
		for (Component child : all(c)) {
			if (child instanceof JOptionPane)
				return String.valueOf(((JOptionPane) child).getMessage());
			if (child instanceof JLabel && ((JLabel) child).getText() != null)
				b.append(((JLabel) child).getText()).append('\n');
			else if (child instanceof JTextComponent && !((JTextComponent) child).isEditable())
				b.append(((JTextComponent) child).getText()).append('\n');
		}
		return b.toString().trim();
	}

	private static void pause()
	{
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
