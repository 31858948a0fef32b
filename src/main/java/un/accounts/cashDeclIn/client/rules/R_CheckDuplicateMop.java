/*
 * Blocks a means-of-payment code typed into one MOP row when another of the first ten rows already
 * holds the same code and UN_MOP_TAB, at the document's WDE date, lists that code with MOP_BNK
 * "0". On a block it shows a message and blanks the code of the edited row. Codes that the table
 * lists only with other MOP_BNK values may repeat.
 */
package un.accounts.cashDeclIn.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.DS_cashMop;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashDeclIn.client.VD_cashDeclIn;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_CheckDuplicateMop extends Rule implements C_cashDeclIn {

	private final D_cashDeclIn doc;
	/**
	 * The row being edited; its rank keeps the scan from matching this row against itself.
	 */
	private final DS_cashMop mop;
	private final VD_cashDeclIn vd;

	public R_CheckDuplicateMop(D_cashDeclIn doc, DS_cashMop mop, VD_cashDeclIn vd) {
		this.doc = doc;
		this.mop = mop;
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
		DS_cashMop subdoc = null;
		String codeToCheck = mop.de("COD").getString("");

		// If code is blank, simply return
		if (codeToCheck.equals("")) {
			return;
		}

		// Ranks 1 to 10 are scanned; for example, with code X in rows 2 and 5 while row 5 is
		// edited, j = 2 matches and j = 5 is skipped.
		for (int j = 1; j <= 10; j++) {
			subdoc = (DS_cashMop) mop_sds.at(j);
			if (subdoc.de("COD").getString("").equals(codeToCheck) && (j != mop.getRankOfDocument())) {
				ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);

				Date wde = (Date) doc.de("WDE").getContent();

				// Rows are compared on the untrimmed code, but the trimmed code is looked up in
				// the table.
				boolean mopCodFound = verifier.contains("UN_MOP_TAB", wde, "MOP_COD", codeToCheck.trim());

				/* If mop code is found, also check whether it exists with MOP_BNK = "0" (no bank code required) */
				if (mopCodFound) {
					boolean mopCodMopBnkFound = verifier.contains("UN_MOP_TAB", wde, new String[] { "MOP_COD", "MOP_BNK" },
							new Object[] { codeToCheck.trim(), "0" });
					if (mopCodMopBnkFound) {
						KOptionPane.showMessageDialog(
								DesktopMain.sharedInstance(),
								lng("ERROR: Only those means of payment that require a bank code may be duplicated") + "\n\n" + lng("The last entered means of payment code will now be erased"));
						// Blanking and returning at the first offending match means later rows are
						// not checked.
						mop.de("COD").setString("");
						return;
					}

				}

			}
		}

	}

	/**
	 * Resolves the text as a key in the "un.asyacc" message set.
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
