// Stand-in for the framework's desktop: one window whose menu lists each document (binder) of
// binders.txt and its operations; it opens documents as the framework does (document, client
// document rules, visual document, GUI_DOCUMENT_INIT) and answers the desktop events that rules
// fire (StartOperationEvent, DoCloseEvent, SendMailEvent).
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.SubDataSet;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;

public class DesktopMain extends JFrame {
	private static DesktopMain shared;
	private static final Map<Document, DocumentWindow> windows = new IdentityHashMap<>();
	private final JDesktopPane desktop = new JDesktopPane();

	static {
		Document.setDesktopListener(DesktopMain::desktopEvent);
	}

	private DesktopMain() {
		super("Accounts - " + ClientBinderInfo.getUserProperty("name"));
		JMenuBar bar = new JMenuBar();
		JMenu docs = new JMenu("Documents");
		for (ClientBinderInfo b : ClientBinderInfo.getBinders()) {
			JMenu m = new JMenu(b.getTitle());
			for (AbstractOperation op : b.getOperations()) {
				JMenuItem item = new JMenuItem(op.getName());
				item.addActionListener(e -> openFromMenu(b.getDocumentClassName(), op.getName()));
				m.add(item);
			}
			docs.add(m);
		}
		docs.addSeparator();
		JMenuItem exit = new JMenuItem("Exit");
		exit.addActionListener(e -> System.exit(0));
		docs.add(exit);
		bar.add(docs);
		setJMenuBar(bar);
		setContentPane(desktop);
		setSize(1280, 900);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	public static synchronized DesktopMain sharedInstance() {
		if (shared == null)
			shared = new DesktopMain();
		return shared;
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			DesktopMain d = sharedInstance();
			d.setLocationRelativeTo(null);
			d.setVisible(true);
		});
	}

	private void openFromMenu(String docClass, String op) {
		try {
			open(docClass, op, null);
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, ex.toString(), "Cannot open the document", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** The window showing this document, or null when none (not opened here, or closed). */
	public static DocumentWindow windowOf(Document doc) {
		synchronized (windows) {
			return windows.get(doc);
		}
	}

	static void closed(DocumentWindow w) {
		synchronized (windows) {
			windows.remove(w.getDocument());
		}
	}

	private static void desktopEvent(KernelEvent e) {
		if (e instanceof StartOperationEvent s)
			open(s.getDocumentClassName(), s.getOperationName(), s.getKeys());
		else if (e instanceof DoCloseEvent c) {
			DocumentWindow w = windowOf(c.getDocument());
			if (w != null)
				w.close();
			else if (c.getDocument() != null)
				c.getDocument().close();
		} else if (e instanceof SendMailEvent m)
			Outbox.send(m);
	}

	/**
	 * Opens a document as the desktop does: the operation of its binder started (a finder operation
	 * loads the stored record whose INSTANCE_ID is in keys, or the one chosen in a dialog when keys
	 * is null), its client document rules, its visual document, then GUI_DOCUMENT_INIT. Returns the
	 * window shown, or null when the finder dialog was cancelled.
	 */
	public static DocumentWindow open(String docClassName, String operationName, DataSet keys) {
		ClientBinderInfo binder = ClientBinderInfo.getBinders().stream()
				.filter(b -> b.getDocumentClassName().equals(docClassName)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No binder for " + docClassName + " in binders.txt"));
		AbstractOperation op = binder.getOperation(operationName);
		if (op == null)
			throw new IllegalArgumentException("No operation \"" + operationName + "\" for " + docClassName + " in binders.txt");
		DataSet record = null;
		if (keys != null && keys.de("INSTANCE_ID") != null && keys.de("INSTANCE_ID").getContent() != null)
			record = findStored(docClassName, keys.de("INSTANCE_ID").getContent());
		else if (op.isFinder() && (record = chooseStored(binder)) == null)
			return null;

		Class<?> docClass = load(docClassName, "document");
		Document doc = (Document) create(docClass);
		doc.startOperation(op);
		if (record != null) {
			doc.copyContentFrom(record);
			doc.setFinderSelectedDocument(record);
		}
		DocumentWindow w;
		try {
			String client = docClass.getPackageName() + ".client.", suffix = docClass.getSimpleName().substring(2);
			Object dc = create(load(client + "DC_" + suffix, "client document"));
			call(dc, doc);
			VisualDocument vd = (VisualDocument) create(load(client + "VD_" + suffix, "visual document"));
			vd.setDocument(doc);
			vd.initializeForms();
			vd.initRules();
			call(dc, doc, vd);
			doc.fire(new KernelEvent(doc, KernelEventConstants.GUI_DOCUMENT_INIT));
			w = new DocumentWindow(binder, doc, vd);
		} catch (RuntimeException | Error e) {
			doc.close();
			throw e;
		}
		synchronized (windows) {
			windows.put(doc, w);
		}
		sharedInstance().place(w);
		return w;
	}

	private void place(DocumentWindow w) {
		int off = 20 * (desktop.getComponentCount() % 10);
		desktop.add(w);
		Dimension max = desktop.getWidth() > 0 ? desktop.getSize() : new Dimension(1260, 820);
		w.setSize(Math.min(w.getWidth(), max.width - off), Math.min(w.getHeight(), max.height - off));
		w.setLocation(off, off);
		w.setVisible(true);
		try {
			w.setSelected(true);
		} catch (java.beans.PropertyVetoException ignored) {
		}
	}

	private static DataSet findStored(String docClassName, Object id) {
		for (DataSet r : ConnectionToServer.getConnection().find(docClassName))
			if (r.de("INSTANCE_ID") != null && same(r.de("INSTANCE_ID").getContent(), id))
				return r;
		throw new IllegalArgumentException("No stored " + docClassName + " with INSTANCE_ID " + id);
	}

	private static boolean same(Object a, Object b) {
		try {
			return new BigDecimal(String.valueOf(a).trim()).compareTo(new BigDecimal(String.valueOf(b).trim())) == 0;
		} catch (NumberFormatException e) {
			return String.valueOf(a).equals(String.valueOf(b));
		}
	}

	/** The finder: a modal list of the stored records of the document; null when cancelled. */
	private static DataSet chooseStored(ClientBinderInfo binder) {
		List<DataSet> records = ConnectionToServer.getConnection().find(binder.getDocumentClassName());
		String[] lines = new String[records.size()];
		for (int i = 0; i < lines.length; i++)
			lines[i] = describe(records.get(i));
		JList<String> list = new JList<>(lines);
		list.setName("finderList");
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (lines.length > 0)
			list.setSelectedIndex(0);
		JDialog dlg = new JDialog(sharedInstance(), binder.getTitle() + " - find", true);
		int[] chosen = { -1 };
		JButton ok = new JButton("OK"), cancel = new JButton("Cancel");
		ok.setName("OK");
		cancel.setName("Cancel");
		ok.addActionListener(e -> { chosen[0] = list.getSelectedIndex(); dlg.dispose(); });
		cancel.addActionListener(e -> dlg.dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		dlg.add(new JScrollPane(list), BorderLayout.CENTER);
		dlg.add(buttons, BorderLayout.SOUTH);
		dlg.setSize(700, 400);
		dlg.setLocationRelativeTo(sharedInstance());
		dlg.setVisible(true);
		return chosen[0] < 0 ? null : records.get(chosen[0]);
	}

	/** INSTANCE_ID and the first few filled text fields of a stored record. */
	private static String describe(DataSet r) {
		List<String> parts = new ArrayList<>();
		if (r.de("INSTANCE_ID") != null)
			parts.add("#" + r.de("INSTANCE_ID").getContent());
		texts(r, "", parts);
		return String.join("   ", parts);
	}

	private static void texts(DataSet ds, String prefix, List<String> parts) {
		for (Data d : ds.getChildren()) {
			if (parts.size() >= 5)
				return;
			if (d instanceof DataField && d.getContent() instanceof String s && !s.isBlank())
				parts.add(prefix + d.getName() + "=" + s.trim());
			else if (d instanceof DataSet sub && !(d instanceof SubDataSet))
				texts(sub, prefix + d.getName() + ".", parts);
		}
	}

	private static Class<?> load(String name, String what) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Cannot open the document: its " + what + " class " + name + " is missing", e);
		}
	}

	private static Object create(Class<?> c) {
		try {
			var ctor = c.getDeclaredConstructor();
			ctor.setAccessible(true);
			return ctor.newInstance();
		} catch (InvocationTargetException e) {
			throw rethrow(e);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + c.getName(), e);
		}
	}

	/** Calls the client document's package-private initRules whose parameters take these arguments. */
	private static void call(Object dc, Object... args) {
		for (Class<?> c = dc.getClass(); c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods()) {
				if (!m.getName().equals("initRules") || m.getParameterCount() != args.length)
					continue;
				boolean fits = true;
				for (int i = 0; i < args.length; i++)
					fits &= m.getParameterTypes()[i].isInstance(args[i]);
				if (!fits)
					continue;
				try {
					m.setAccessible(true);
					m.invoke(dc, args);
					return;
				} catch (InvocationTargetException e) {
					throw rethrow(e);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		throw new IllegalStateException(dc.getClass().getName() + " has no initRules for " + args.length + " argument(s) of these types");
	}

	private static RuntimeException rethrow(InvocationTargetException e) {
		Throwable t = e.getCause();
		if (t instanceof RuntimeException r)
			throw r;
		if (t instanceof Error err)
			throw err;
		return new IllegalStateException(t);
	}
}
