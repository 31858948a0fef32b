// Stand-in for the framework's end-of-transaction dialog displayer: creates the dialog and shows it modally.
package un.kernel.client;

import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;

public class KEndOfTransactionDialogDisplayer {
	/** The third argument is always null in the callers; it is ignored. */
	public static KEndOfTransactionDialog createKEndOfTransactionDialog(DesktopMain parent, String message, Object unused) {
		return new KEndOfTransactionDialog(parent, message);
	}

	/** Blocks until the dialog is closed. */
	public static void showKEndOfTransaction(KEndOfTransactionDialog dlg) {
		dlg.setVisible(true);
	}
}
