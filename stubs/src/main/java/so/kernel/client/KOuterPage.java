/*
 * Stand-in for the framework's outer page: a panel outside the document's forms (e.g. the mail row
 * of the end-of-transaction dialog) with temporary fields of its own bound to its controls.
 */
package so.kernel.client;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import so.kernel.client.elf.ElfFacet;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.swing.KComboBox;
import un.kernel.core.client.format.TextPatternFormatter;

public class KOuterPage extends JPanel
{
	/** Where outer pages take their combo boxes from. */
	public static class ComboBoxPool
	{
		public KComboBox getKComboBox()
		{
			return new KComboBox();
		}
	}

	private static final ComboBoxPool POOL = new ComboBoxPool();
	private final transient DataSet temporary = new DataSet();

	public KOuterPage(VisualDocument vd)
	{
	}

	public static ComboBoxPool getComboBoxPool()
	{
		return POOL;
	}

	/** The temporary field of that name (not in the document), made on first use. */
	public DataField tmp(String name)
	{
		return temporary.add(name);
	}

	/** Binds the combo, made editable, to the field; it lists the values entered before under historyKey. */
	public void addFacet(JComboBox<?> combo, DataField field, String format, String historyKey)
	{
		combo.setEditable(true);
		new ElfFacet(null, combo, field, new TextPatternFormatter(format)).history(historyKey);
	}
}
