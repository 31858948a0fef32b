/*
 * When the means-of-payment code of one row is verified, this rule compares it with the codes in
 * rows 1 to 3. If another row holds the same code, it looks the code up in UN_MOP_TAB as of the
 * document's WDE date. If the code exists with MOP_BNK "0", the rule shows an error dialog and
 * clears the edited row's code. Codes found with any other bank flag may repeat.
 */
package un.accounts.cashOthOut.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.DS_cashMop;
import un.accounts.cashOthOut.D_cashOthOut;
import un.accounts.cashOthOut.client.VD_cashOthOut;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_CheckDuplicateMop extends Rule implements C_cashOthOut {

  private final D_cashOthOut doc;
  private final DS_cashMop mop;
  private final VD_cashOthOut vd;

  public R_CheckDuplicateMop(D_cashOthOut doc, DS_cashMop mop, VD_cashOthOut vd) {
    this.doc = doc;
    this.mop = mop;
    this.vd = vd;
  }

  public void apply(KernelEvent e) {
    KNumberedSubDataSet mop_sds = (KNumberedSubDataSet)doc.ds("MOP");
    DS_cashMop subdoc = null;
    // The code of the row this rule instance was built for.
    String codeToCheck = mop.de("COD").getString("");

    // A blank code is never treated as a duplicate.
    if (codeToCheck.equals("")) {
      return;
    }

    // Only ranks 1 to 3 are compared, and the row's own rank is skipped; for example, row 2
    // holding "X" matches row 1 holding "X" at j=1.
    for (int j = 1; j <= 3; j++) {
      subdoc = (DS_cashMop)mop_sds.at(j);
      if (subdoc.de("COD").getString("").equals(codeToCheck) &&
          j != mop.getRankOfDocument()) {
        ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
        Date wde = (Date)doc.de("WDE").getContent();
        boolean mopCodFound = verifier.contains("UN_MOP_TAB", wde, "MOP_COD", codeToCheck.trim());
        if (mopCodFound) {
          // The code must exist with MOP_BNK "0" for the duplicate to be refused; a code found
          // only with another bank value passes.
          boolean mopCodMopBnkFound = verifier.contains("UN_MOP_TAB", wde, new String[]{"MOP_COD", "MOP_BNK"}, new Object[]{codeToCheck.trim(), "0"});
          if (mopCodMopBnkFound) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                                          lng("ERROR: Only those means of payment that require a bank code may be duplicated") +
                                          "\n\n" + lng("The last entered means of payment code will now be erased"));
            // Only the edited row is cleared, and break stops after the first match so one dialog
            // is shown per edit.
            mop.de("COD").setString("");
            break;
          }
        }
      }
    }
  }

  public static String lng(String property) {
    return IntlObj.createMessage("un.asyacc", property);
  }
}
