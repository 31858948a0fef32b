/*
 * Stand-in for the framework's table actions rule: the add and delete actions of a list whose new
 * row is typed into fields outside the list. On the add event: the verify event (if any) is fired
 * with the document as source, and nothing is added if it was consumed or a fieldFrom has an error;
 * a row whose key columns equal the typed ones is refused (with a warning when asked); otherwise a
 * row is appended, each fieldFrom (document path) is copied to fieldTo (row path), and the
 * fieldFrom marked in delete are cleared. On the delete event with an Integer source (a table row
 * index) that row is deleted; any other source only refreshes. The table is the one a public
 * method of the page (tableGetterName) returns.
 */
package un.adtcommons.client.rules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import so.i18n.IntlObj;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

public class R_ManageTableActions extends Rule
{
	private final transient VisualDocument vd;
	private final int addEvent;
	private final String sdsPath;
	private final String[] fieldFrom;
	private final String[] fieldTo;
	private final boolean[] key;
	private final boolean[] delete;
	private final Integer verifyEvent;
	private final String tableGetterName;
	private boolean showWarning;
	private String warning = IntlObj.createMessage("un.asyacc", "This entry is already in the list");

	/** flag (false where the project calls it) changes nothing here. */
	public R_ManageTableActions(VisualDocument vd, int addEvent, int deleteEvent, boolean flag, String sdsPath,
			String[] fieldFrom, String[] fieldTo, boolean[] key, boolean[] delete, Integer verifyEvent,
			String tableGetterName)
	{
		this.vd = vd;
		this.addEvent = addEvent;
		this.sdsPath = sdsPath;
		this.fieldFrom = fieldFrom;
		this.fieldTo = fieldTo;
		this.key = key;
		this.delete = delete;
		this.verifyEvent = verifyEvent;
		this.tableGetterName = tableGetterName;
	}

	public void setShowWarningAddMessage(boolean show)
	{
		showWarning = show;
	}

	public void setWarningAddMessage(String message)
	{
		warning = message;
	}

	@Override
	protected void apply(KernelEvent e)
	{
		Document doc = vd.getDocument();
		KNumberedSubDataSet rows = (KNumberedSubDataSet) doc.resolve(sdsPath);
		JTable table = table();
		if (e.getID() != addEvent) {
			if (e.getSource() instanceof Integer i && i >= 0 && i < rows.countDocuments())
				rows.deleteDocument(i + 1);
			if (table != null)
				table.clearSelection();
			return;
		}
		if (verifyEvent != null) {
			KernelEvent verify = new KernelEvent(doc, verifyEvent);
			doc.fire(verify);
			if (verify.isConsumed())
				return;
		}
		if (e.isConsumed() || Arrays.stream(fieldFrom).anyMatch(from -> doc.resolve(from) instanceof DataField f && f.getErrorText() != null))
			return;
		for (int r = 0; r < rows.getRowCount(); r++)
			if (isDuplicate(doc, rows.getRow(r))) {
				if (showWarning)
					KOptionPane.showMessageDialog(vd, warning, IntlObj.createMessage("un.asyacc", "Warning"),
							KOptionPane.WARNING_MESSAGE);
				return;
			}
		DataSet row = rows.at(rows.countDocuments() + 1);
		for (int i = 0; i < fieldFrom.length; i++) {
			Data from = doc.resolve(fieldFrom[i]);
			Data to = row.resolve(fieldTo[i]);
			if (from != null && to != null)
				to.tryToSetContent(from.getContent());
		}
		for (int i = 0; i < fieldFrom.length; i++)
			if (delete[i] && doc.resolve(fieldFrom[i]) != null)
				doc.resolve(fieldFrom[i]).tryToSetContent(null);
		if (table != null)
			table.scrollRectToVisible(table.getCellRect(rows.getRowCount() - 1, 0, true));
	}

	/** Whether the row holds the typed values in every key column (there being one at least). */
	private boolean isDuplicate(Document doc, DataSet row)
	{
		boolean any = false;
		for (int i = 0; i < key.length; i++)
			if (key[i]) {
				if (!text(doc.resolve(fieldFrom[i])).equals(text(row.resolve(fieldTo[i]))))
					return false;
				any = true;
			}
		return any;
	}

	private static String text(Data d)
	{
		return d instanceof DataField f ? f.getString("").trim() : "";
	}

	/** The table of the selected form's page (else of another form's page) that has the getter. */
	private JTable table()
	{
		List<VisualForm> forms = new ArrayList<>(vd.getForms());
		forms.add(0, vd.getSelectedForm());
		for (VisualForm f : forms) {
			Object page = f == null ? null : f.getSelectedPage();
			if (page != null)
				try {
					return (JTable) page.getClass().getMethod(tableGetterName).invoke(page);
				} catch (ReflectiveOperationException ex) {
					// not this page: try the next
				}
		}
		return null;
	}
}
