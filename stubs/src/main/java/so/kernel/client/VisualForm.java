/*
 * Stand-in for the framework's visual form: a named tab of a visual document holding its pages.
 * The document sets it up and calls initializePages, whose addPage calls bind each page at once.
 * A single page is shown alone unless isTabbedPaneAlwaysVisible; several pages get page tabs.
 */
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class VisualForm extends JPanel
{
	private final transient List<VisualPage> pages = new ArrayList<>();
	private final JTabbedPane tabs = new JTabbedPane();
	transient VisualDocument visualDocument;

	public VisualForm()
	{
		super(new BorderLayout());
		tabs.addChangeListener(e -> {
			if (tabs.isShowing())
				visualDocument.gainFocus(null);
		});
	}

	public VisualForm(String name)
	{
		this();
		setName(name);
	}

	/** Hook: adds the form's pages. */
	protected void initializePages()
	{
	}

	/** Whether a single page is shown under a tab of its own too. */
	public boolean isTabbedPaneAlwaysVisible()
	{
		return false;
	}

	/** Shows the page and binds it: document, then initVisualPage, initFacets, initRules. */
	public void addPage(VisualPage page)
	{
		pages.add(page);
		removeAll();
		tabs.removeAll();
		if (pages.size() == 1 && !isTabbedPaneAlwaysVisible())
			add(new JScrollPane(page));
		else {
			for (VisualPage p : pages)
				tabs.addTab(p.getName() != null ? p.getName() : getName(), new JScrollPane(p));
			add(tabs);
		}
		page.setDocument(visualDocument.getDocument());
		page.initVisualPage();
		page.initFacets();
		page.initRules();
	}

	public VisualPage getSelectedPage()
	{
		int i = tabs.getSelectedIndex();
		return pages.isEmpty() ? null : pages.get(i < 0 ? 0 : i);
	}

	public VisualPage getVisualPageAt(int index)
	{
		return pages.get(index);
	}
}
