/*
 * Visual document of the credit statement, titled "Credit Statement"; its single form shows the
 * page of the started operation: generating ("New"), viewing ("View") or paying and cancelling a
 * generated statement.
 */
package un.accounts.creditStatement.client;

import so.i18n.IntlObj;

import un.accounts.creditStatement.C_creditStatement;
import un.adtcommons.client.visual.KVisualDocument;

public class VD_creditStatement extends KVisualDocument implements C_creditStatement {
	private static final long serialVersionUID = 1L;

	public VD_creditStatement() {
		setTitle(lng("Credit Statement"));
	}

	public void initializeForms() {
		String op = getDocument().getStartedOperation().getName();
		addForm(new VF_creditStatement("New".equals(op) ? new VP_creditStatementGenerate()
				: "View".equals(op) ? new VP_creditStatementView() : new VP_creditStatement()));
	}

	static public String lng(String line) {
		return IntlObj.createMessage("un.asyacc", line);
	}
}
