// Stand-in for the framework's document window (desktop helper): shows a visual document with a
// button per final action of the started operation, a button per operation event of the binder
// (enabled as the document says), Close, and a status area for the document's messages.
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Message;

public class DocumentWindow extends JInternalFrame {
	private final Document doc;
	private final VisualDocument vd;
	private final Map<Integer, JButton> eventButtons = new LinkedHashMap<>();
	private final JTextArea status = new JTextArea(3, 60);
	private final Runnable refresh = this::refreshEvents;
	private boolean closing;

	DocumentWindow(ClientBinderInfo binder, Document doc, VisualDocument vd) {
		super(vd.getTitle() != null && !vd.getTitle().isEmpty() ? vd.getTitle()
				: binder.getTitle() + " - " + doc.getStartedOperation().getName(), true, true, true, true);
		this.doc = doc;
		this.vd = vd;
		vd.addPropertyChangeListener("title", e -> setTitle((String) e.getNewValue()));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (AbstractOperation fa : doc.getStartedOperation().getFinalActions())
			buttons.add(button(fa.getHumanName(), "finalAction." + fa.getID(), () -> finalAction(fa.getID())));
		for (Map.Entry<Integer, String> ev : binder.getOperationEvents().entrySet())
			eventButtons.put(ev.getKey(), button(ev.getValue(), "event." + ev.getKey(), () -> fireOperationEvent(ev.getKey())));
		eventButtons.values().forEach(buttons::add);
		buttons.add(button("Close", "close", this::close));
		status.setEditable(false);
		status.setName("status");
		JPanel south = new JPanel(new BorderLayout());
		south.add(buttons, BorderLayout.NORTH);
		south.add(new JScrollPane(status), BorderLayout.CENTER);
		add(new JScrollPane(vd), BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosing(InternalFrameEvent e) {
				close();
			}
		});
		doc.addChangeListener(refresh);
		refreshEvents();
		pack();
	}

	private JButton button(String label, String name, Runnable action) {
		JButton b = new JButton(label);
		b.setName(name);
		b.addActionListener(e -> {
			try {
				action.run();
			} catch (RuntimeException ex) {
				ex.printStackTrace();
				status.setText(ex.toString());
			}
		});
		return b;
	}

	public Document getDocument() {
		return doc;
	}

	public VisualDocument getVisualDocument() {
		return vd;
	}

	/** Runs the final action with this id of the started operation, as its button does; true if done. */
	public boolean finalAction(int id) {
		AbstractOperation fa = doc.getStartedOperation().getFinalActions().stream().filter(a -> a.getID() == id)
				.findFirst().orElseThrow(() -> new IllegalArgumentException("No final action " + id));
		status.setText("");
		boolean done = doc.executeFinalAction(fa);
		if (!done)
			status.setText(String.join("\n", messages()));
		return done;
	}

	/** Fires the operation event as its button does, if the document enables it; true if fired. */
	public boolean fireOperationEvent(int code) {
		if (!doc.isOperationEventEnabled(code))
			return false;
		doc.fire(new KernelEvent(doc, code));
		return true;
	}

	/** The document's messages, or else the error texts of its fields. */
	public List<String> messages() {
		List<String> out = new ArrayList<>();
		for (Enumeration<Message> e = doc.getMessageContainer().getMessages(); e.hasMoreElements();)
			out.add(e.nextElement().getText());
		if (out.isEmpty())
			errors(doc, out);
		return out;
	}

	private static void errors(DataSet ds, List<String> out) {
		for (Data d : ds.getChildren())
			if (d instanceof DataField f && f.getErrorText() != null)
				out.add(f.getName() + ": " + f.getErrorText());
			else if (d instanceof DataSet s)
				errors(s, out);
	}

	private void refreshEvents() {
		eventButtons.forEach((code, b) -> b.setEnabled(doc.isOperationEventEnabled(code)));
	}

	/** Closes the document and its window; isClosed() is true afterwards. */
	public void close() {
		if (closing)
			return;
		closing = true;
		doc.removeChangeListener(refresh);
		doc.close();
		DesktopMain.closed(this);
		dispose();
	}
}
