/*
 * The form of the credit statement, named "General", holding the one page the visual document
 * chose for the operation; its tab strip is hidden.
 */
package un.accounts.creditStatement.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;

import un.accounts.creditStatement.C_creditStatement;

public class VF_creditStatement extends VisualForm implements C_creditStatement {
	private static final long serialVersionUID = 1L;
	private final transient VisualPage page;

	public VF_creditStatement(VisualPage page) {
		this.page = page;
		setName(lng("General"));
	}

	public void initializePages() {
		addPage(page);
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
