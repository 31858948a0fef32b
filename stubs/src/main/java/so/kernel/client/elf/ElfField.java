/*
 * Stand-in for the framework's elf field: one pooled widget that becomes a text field, memo, combo,
 * date, check box, label or button as the facet bound to it decides. Its own enabled state is
 * combined with the enabled state of the bound DataField.
 */
package so.kernel.client.elf;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ElfField extends JPanel
{
	private transient ElfFacet facet;

	ElfField()
	{
		super(new BorderLayout());
		setOpaque(false);
	}

	void bind(ElfFacet facet, JComponent view)
	{
		this.facet = facet;
		removeAll();
		add(view);
		revalidate();
	}

	public ElfFacet getFacetObj()
	{
		return facet;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		if (facet != null)
			facet.refresh();
	}

	@Override
	public boolean requestFocusInWindow()
	{
		return facet != null && facet.focusComponent().requestFocusInWindow();
	}
}
