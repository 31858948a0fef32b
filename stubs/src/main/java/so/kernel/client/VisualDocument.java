/*
 * Stand-in for the framework's visual document: the Swing panel of one document, its forms as
 * named tabs. Opening (the desktop): setDocument, initializeForms (whose addForm calls build each
 * form at once), initRules. Once shown, bringing a form or page tab to the front fires
 * GUI_FORM_GAIN_FOCUS (a GUIFormGainFocusEvent) and GUI_PAGE_GAIN_FOCUS on the document.
 */
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.events.client.GUIFormGainFocusEvent;

public class VisualDocument extends JPanel
{
	private final transient List<VisualForm> forms = new ArrayList<>();
	private final JTabbedPane tabs = new JTabbedPane();
	private transient Document document;
	private String title;

	public VisualDocument()
	{
		super(new BorderLayout());
		add(tabs);
		tabs.addChangeListener(e -> {
			if (tabs.isShowing() && getSelectedForm() != null)
				gainFocus(getSelectedForm());
		});
	}

	public Document getDocument()
	{
		return document;
	}

	public void setDocument(Document document)
	{
		this.document = document;
	}

	public String getTitle()
	{
		return title;
	}

	/** Keeps the title; the document's window (listening to "title") shows it. */
	public void setTitle(String title)
	{
		firePropertyChange("title", this.title, title);
		this.title = title;
	}

	/** Hook: adds the document's forms. */
	public void initializeForms()
	{
	}

	/** Hook run once the forms are built. */
	protected void initRules()
	{
	}

	/** Adds the form as a tab named by its name, then has it add (and bind) its pages. */
	public void addForm(VisualForm form)
	{
		forms.add(form);
		form.visualDocument = this;
		tabs.addTab(form.getName(), form);
		form.initializePages();
	}

	public List<VisualForm> getForms()
	{
		return forms;
	}

	public VisualForm getVisualFormAt(int index)
	{
		return forms.get(index);
	}

	public VisualForm getSelectedForm()
	{
		return (VisualForm) tabs.getSelectedComponent();
	}

	/** The form of that name, shown or not, or null. */
	public VisualForm getForm(String name)
	{
		for (VisualForm f : forms)
			if (name.equals(f.getName()))
				return f;
		return null;
	}

	/** The form of that name if its tab is shown, else null. */
	public VisualForm getFormAtTabbedPane(String name)
	{
		VisualForm f = getForm(name);
		return f != null && tabs.indexOfComponent(f) >= 0 ? f : null;
	}

	/** Shows or hides the tab of the form of that name, keeping the forms' order. */
	public void setFormVisible(String name, boolean visible)
	{
		VisualForm f = getForm(name);
		if (f == null || visible == (tabs.indexOfComponent(f) >= 0))
			return;
		if (!visible) {
			tabs.remove(f);
			return;
		}
		int at = 0;
		for (int i = 0; forms.get(i) != f; i++)
			if (tabs.indexOfComponent(forms.get(i)) >= 0)
				at++;
		tabs.insertTab(f.getName(), null, f, null, at);
	}

	/** The user brought a form (or, form null, a page of the selected form) to the front. */
	void gainFocus(VisualForm form)
	{
		if (document == null)
			return;
		if (form != null)
			document.fire(new GUIFormGainFocusEvent(document, form));
		document.fire(new KernelEvent(document, KernelEventConstants.GUI_PAGE_GAIN_FOCUS));
	}
}
