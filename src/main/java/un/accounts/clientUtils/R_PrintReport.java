/*
 * Rule run when a report's "Print" final action is done: shows the report the server returned (the
 * zipped PDF in its reply's PDF), or an error dialog when none came back.
 */
package un.accounts.clientUtils;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;
import so.swing.KOptionPane;

import un.kernel.util.JasperPrintingToolClient;

public class R_PrintReport extends Rule {

	protected void apply(KernelEvent e) {
		DataField pdf = ((OperationDoneEvent) e).getServerEvent().getCurrentDataSet().de("PDF");
		if (pdf != null && pdf.getContent() != null) {
			JasperPrintingToolClient.showZippedPDFPrint((byte[]) pdf.getContent());
		} else {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator."),
					lng("ERROR on creating the report"), JOptionPane.ERROR_MESSAGE);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
