/*
 * Test helper: the server stand-in's stored account of a document class by its code, the keys that
 * open it from the desktop, and choosing a code in a page's lookup list as a user would.
 */
package un.accounts;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;

import so.kernel.client.elf.ElfField;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;

public final class Records
{
	private Records()
	{
	}

	/** The stored record of the class whose ACC.COD is the code, or null. */
	public static DataSet stored(String cls, String accountCode)
	{
		for (DataSet r : ConnectionToServer.getConnection().find(cls))
			if (accountCode.equals(r.ds("ACC").de("COD").getContent()))
				return r;
		return null;
	}

	/** The keys (INSTANCE_ID) of that stored record. */
	public static DataSet keys(String cls, String accountCode)
	{
		DataSet keys = new DataSet();
		keys.add("INSTANCE_ID").tryToSetContent(stored(cls, accountCode).de("INSTANCE_ID").getContent());
		return keys;
	}

	/** Chooses the row of that code in the lookup list of the page's field with that caption. */
	public static void pick(Container page, String caption, String code)
	{
		for (Component c : page.getComponents())
			if (c instanceof ElfField f && caption.equals(f.getToolTipText())) {
				JComboBox<?> list = (JComboBox<?>) f.getComponent(0);
				for (int i = 0; i < list.getItemCount(); i++)
					if (code.equals(list.getItemAt(i).toString()))
						list.setSelectedIndex(i);
			}
	}
}
