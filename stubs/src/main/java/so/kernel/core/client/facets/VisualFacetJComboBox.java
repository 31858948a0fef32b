/*
 * Stand-in for the framework's combo box facet: a combo over a fixed list of choices, bound to a
 * field that takes the chosen item.
 */
package so.kernel.core.client.facets;

import java.util.Arrays;

import so.kernel.client.elf.ElfFacet;
import so.kernel.core.DataField;
import so.swing.KComboBox;

public class VisualFacetJComboBox<T> extends ElfFacet
{
	/** The flag (true where the project calls it) changes nothing here: the items are the choices. */
	public VisualFacetJComboBox(DataField field, KComboBox combo, boolean mandatory, T[] items)
	{
		super(null, combo, field, null);
		setItems(Arrays.asList(items));
	}
}
