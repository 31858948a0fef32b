/*
 * Stand-in for the framework's visual page: an absolute-layout Swing panel of a form, bound to the
 * form's document. Its form gives it the document, then calls initVisualPage, initFacets and
 * initRules. Focus requests on its ElfFields go through elfFocusRequest, which pages override.
 */
package so.kernel.client;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfSystem;
import so.kernel.core.Document;

public class VisualPage extends JPanel
{
	private transient Document document;

	public VisualPage()
	{
		super(null);
	}

	public Document getDocument()
	{
		return document;
	}

	void setDocument(Document document)
	{
		this.document = document;
	}

	/** Hook run first once the page has its document. */
	public void initVisualPage()
	{
	}

	/** Hook: binds the page's controls to the document. */
	public void initFacets()
	{
	}

	/** Hook: the page's own enabling and visibility rules, run after initFacets. */
	public void initRules()
	{
	}

	/** Moves the focus to field; the user's Tab (and Shift-Tab) into a field comes here too. */
	public void elfFocusRequest(ElfField field)
	{
		field.requestFocusInWindow();
	}

	/** A field the user clicked (mouseAction) already has the focus; otherwise as above. */
	public void elfFocusRequest(ElfField field, boolean mouseAction)
	{
		if (!mouseAction)
			elfFocusRequest(field);
	}

	/** The page's field that has the focus (or is receiving it while the one left commits). */
	public Component getFocusedComponent()
	{
		ElfField f = ElfSystem.getFocusedField();
		return f != null && SwingUtilities.isDescendingFrom(f, this) ? f : null;
	}

	/** Moves the focus to the nearest field laid out before c that can take it. */
	public void focusPreviousComponent(Component c)
	{
		List<ElfField> fields = new ArrayList<>();
		int at = -1;
		for (Component k : getComponents())
			if (k instanceof ElfField f) {
				if (c != null && SwingUtilities.isDescendingFrom(c, f))
					at = fields.size();
				fields.add(f);
			}
		int from = at;
		SwingUtilities.invokeLater(() -> {
			for (int i = from - 1; i >= 0; i--)
				if (fields.get(i).requestFocusInWindow())
					return;
		});
	}
}
