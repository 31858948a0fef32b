/*
 * Validates a begin/end date pair taken from the document and asks the server for an account
 * summary for that range. It then rebuilds the summary table from the returned rows and copies the
 * returned remark back into the document. The summary form must already be registered under its
 * localized "Account Summary" title, which R_MngAccSummaryForm does when that operation starts. A
 * server "ERR" element is shown to the user instead of filling the table. An exception or a
 * missing result marks the account code element with an error.
 */
package un.accounts.MngWhsAcc.client.rules;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.accounts.MngWhsAcc.C_MngWhsAcc;
import un.accounts.MngWhsAcc.D_MngWhsAcc;
import un.accounts.MngWhsAcc.client.VD_MngWhsAcc;
import un.accounts.MngWhsAcc.client.VP_MngWhsAccSummary;
import un.kernel.client.FormatDictionary;

public class R_GetAccSummary extends Rule implements C_MngWhsAcc {

  /**
   * Both references come only from the constructor; apply returns at once when doc is null, but vd
   * is used without such a check.
   */
  private D_MngWhsAcc doc = null;
  private VD_MngWhsAcc vd = null;


  public R_GetAccSummary(D_MngWhsAcc doc, VD_MngWhsAcc vd) {
    this.doc = doc;
    this.vd = vd;
  }

  protected void apply(KernelEvent e) {
    if (doc == null) return;

    java.util.Date beg = (java.util.Date)doc.ds("ACC").ds("SUM").ds("DAT").de("BEG").getContent();
    java.util.Date end = (java.util.Date)doc.ds("ACC").ds("SUM").ds("DAT").de("END").getContent();

    System.out.println("beg date " + beg + "end date client " + end);

    // Rejects exactly one date being filled; when both are empty the check passes and null dates
    // go into the request unchanged.
    if(beg != null && end == null || beg == null && end != null) {
      KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
                                    lng("Both research dates are mandatory"),
                                    lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
      return;
    } else {
      // Reached only when both dates are set or both are empty, so end is non-null whenever beg
      // is; equal dates pass because after is strict.
      if(beg != null && beg.after(end)) {
        KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
                                      lng("Date interval incorrect"),
                                      lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
        return;
      }
    }

    // The form is looked up by its translated title, so a change to the "un.asyacc" message for
    // that key would make the lookup miss.
    VP_MngWhsAccSummary vp = (VP_MngWhsAccSummary) (vd.getForm(lng("Account Summary")).getVisualPageAt(0));
    JTable table = vp.getTable();

    // clear table before filling it
    int limit = table.getRowCount();
    // The row count is taken once because each removal shrinks the model; with 3 rows, row 0 is
    // removed three times and the table ends empty.
    for (int i = 0; i <  limit; i++) {
      ((DefaultTableModel)table.getModel()).removeRow(0);
    }

    // build the request data set from the document
    DataSet source = new DataSet();

    // The request repeats the document's ACC, ACC.SUM.DAT path so the same element paths address
    // the same values on both sides.
    DataSet acc = source.seg("ACC");
    acc.add("COD");
    acc.add("AMT");
    DataSet accSum = acc.seg("SUM");
    DataSet accDat = accSum.seg("DAT");
    accDat.add("BEG");
    accDat.add("END");

    source.ds("ACC").de("COD").tryToSetContent(doc.ds("ACC").de("COD").getContent());
    source.ds("ACC").ds("SUM").ds("DAT").de("BEG").tryToSetContent(beg);
    source.ds("ACC").ds("SUM").ds("DAT").de("END").tryToSetContent(end);
    source.ds("ACC").de("AMT").tryToSetContent(doc.ds("ACC").de("AMT").getContent());

    source.add("LNG").tryToSetContent(doc.de("LNG").getContent());

    TransactionEvent te = this.doc.applyMiddleEvent(3034, source);

    if (te.getException() == null && te.getResult() != null) {
      DataSet result = te.getResult();
        // An "ERR" element means the server refused the request; its content is used as a message
        // key, translated, shown, and the table stays empty.
        if (result.de("ERR") != null){
          KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
                                        lng(result.de("ERR").getContentString()),
                                        lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
          return;
        } else{
// fill in Table
          final int ope = 0;
          final int dsc = 1;
          final int ser = 2;
          final int ser_nb = 3;
          final int date = 4;
          final int cuo = 5;
          final int deb = 6;
          final int cre = 7;
          final int dam = 8;

          // Each "RES" row is read by the fixed column indexes above, so every row needs at least
          // nine entries, ordered as the table's columns are.
          String[][] tableau = (String[][])result.de("RES").getContent();

          // Only the debit and credit columns are reformatted with the "NMU" numeric format, in
          // place, before any row is added.
          DecimalFormat nmuFormat = FormatDictionary.getInstance().getNumericFormat("NMU");
          for (int i = 0; i < tableau.length; i++) {
            // Only non-empty amounts are reformatted, and the equals test comes first so it is
            // skipped for "". The null test comes after substring would already have run on a
            // null. A value shorter than two characters is formatted as well.
            if(!"".equals(tableau[i][deb]) && tableau[i][deb] != null && !tableau[i][deb].startsWith("-", 1)){
              tableau[i][deb] = nmuFormat.format(new BigDecimal(tableau[i][deb]));
            }
            if(!"".equals(tableau[i][cre]) && tableau[i][cre] != null && !tableau[i][cre].startsWith("-", 1)){
              tableau[i][cre] = nmuFormat.format(new BigDecimal(tableau[i][cre]));
            }
          }

          for (int i = 0; i < tableau.length; i++) {
            ((DefaultTableModel) table.getModel()).addRow(new Object[] {
              tableau[i][ope], tableau[i][dsc], tableau[i][ser],
              tableau[i][ser_nb], tableau[i][date], tableau[i][cuo],
              tableau[i][deb], tableau[i][cre], tableau[i][dam]
            });
          }
          // The server's remark is stored under ACC.SUM.REM in the document, next to the dates
          // that produced it.
          doc.ds("ACC").ds("SUM").de("REM").tryToSetContent(result.de("REM").getContent());

        }
      }

      else {
        // A problem occurs during validation -> signal the error and quit
        setError(doc.ds("ACC").de("COD"), "System error: Server exception in rule un.accounts.MngWhsAcc.client.rules.R_GetAccSummary", e);
      }
    }

    /**
     * Resolves a message key through the "un.asyacc" resource bundle, in both the titles and the
     * dialog texts above.
     */
    public static String lng(String property) {
      return IntlObj.createMessage("un.asyacc", property);
    }
}
