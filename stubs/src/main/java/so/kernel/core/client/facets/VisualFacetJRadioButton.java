/*
 * Stand-in for the framework's radio button facet: the button is selected while its own flag
 * field holds "1"; choosing it sets "1" (the button group deselects the others, which set "0").
 */
package so.kernel.core.client.facets;

import javax.swing.JRadioButton;

import so.kernel.client.elf.ElfFacet;
import so.kernel.core.DataField;

public class VisualFacetJRadioButton extends ElfFacet
{
	public VisualFacetJRadioButton(DataField flag, JRadioButton button)
	{
		super(null, button, flag, null);
		button.addItemListener(e -> commit());
	}
}
