/*
 * Stand-in for the framework's elf system: the pool pages take their ElfFields from, and the field
 * that holds (or last held) the keyboard focus.
 */
package so.kernel.client.elf;

public class ElfSystem
{
	static ElfFacet focused;

	/** A new pooled field; a page lays it out, then a facet makes it a text field, combo, button... */
	public ElfField getElfField()
	{
		return new ElfField();
	}

	/** Commits any value still being typed in the focused field into its DataField. */
	public static void saveFocusedFieldInData()
	{
		if (focused != null)
			focused.commit();
	}

	/** The field that has the focus, or is receiving it while the field that lost it commits. */
	public static ElfField getFocusedField()
	{
		return focused == null ? null : focused.elf;
	}
}
