/*
 * On data verify of a reference field, this rule checks a transaction reference against the
 * server. It acts only when the year, office, series and number fields are enabled and all five
 * fields, code included, are filled. It reads the format flag for the code from UN_ATI_TAB. Flag
 * "1" or "2" selects a message number that is sent with the four reference parts through middle
 * event 1077. All five fields are marked with an error when the server call throws or returns a
 * non-"0" Err_flg.
 */
package un.accounts.cashOthIn.client.rules;

import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.DS_cashOth;
import un.accounts.cashOthIn.D_cashOthIn;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_getTransactionRef extends Rule implements C_cashOthIn {

  private final D_cashOthIn doc;
  /**
   * The OTH row whose reference fields are read and, on failure, flagged.
   */
  private final DS_cashOth subdoc;

  public R_getTransactionRef(D_cashOthIn doc,  DS_cashOth subdoc) {
    this.doc = doc;
    this.subdoc = subdoc;
  }

  public void apply(KernelEvent e) {
    int messageNumber = 0;

    // If any of the four reference parts is disabled, the rule does nothing and makes no server
    // call.
    if (subdoc.de("YEA").isEnabled() &&
        subdoc.de("OFF").isEnabled() &&
        subdoc.de("SER").isEnabled() &&
        subdoc.de("NBR").isEnabled()) {
      
      // Any blank field, including the code, ends the check silently; getString("") yields empty
      // for missing content, so only complete references reach the server.
      if (subdoc.de("COD").getString("").equals("") ||
          subdoc.de("YEA").getString("").equals("") ||
          subdoc.de("OFF").getString("").equals("") ||
          subdoc.de("SER").getString("").equals("") ||
          subdoc.de("NBR").getString("").equals("")) {
        return;
      }

      String fld_cod = subdoc.de("COD").getString("").trim();
      ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
      Date now = new Date();
      // The lookup uses the current clock time, not a document date, and only the first ATI_FRM
      // value returned is read.
      Iterator it = verifier.find("UN_ATI_TAB", now, "ATI_FRM", "ATI_COD", fld_cod.trim());
      if (it.hasNext()) {
        String fmt = (String) it.next();
        // Flag "1" gives message 1 and "2" gives message 2; any other flag, or no row for the
        // code, leaves 0 and skips the server call below.
        if (fmt.equals("1")) {
          messageNumber = 1;
        } else if (fmt.equals("2")) {
          messageNumber = 2;
        }
      }
      if (it != null) {
        verifier.closeIterator(it);
      }

      if (messageNumber == 0) {
        // the code's format needs no reference check
        return;
      }

      // The request carries the chosen message number plus copies of the year, office, series and
      // number fields.
      DataSet source = new DataSet();

      source.add("MSG_NUM");
      source.de("MSG_NUM").setInteger(messageNumber);
      source.add("YEA");
      source.de("YEA").copyFrom(subdoc.de("YEA"));
      source.add("OFF");
      source.de("OFF").copyFrom(subdoc.de("OFF"));
      source.add("SER");
      source.de("SER").copyFrom(subdoc.de("SER"));
      source.add("NBR");
      source.de("NBR").copyFrom(subdoc.de("NBR"));

      TransactionEvent te = this.doc.applyMiddleEvent(1077, source);
      // Grouping all five fields as the target puts any error on each part of the reference, not
      // only on the field just edited.
      MessageDestination md = getList(new MessageDestination[]{subdoc.de("COD"),
                                      subdoc.de("YEA"),
                                      subdoc.de("OFF"),
                                      subdoc.de("SER"),
                                      subdoc.de("NBR")});
      if (te.getException() != null) {
        setError(md, lng("Server exception problem in R_getTransactionRef"), e);
      } else {
        DataSet result = te.getResult();
        // Any flag other than "0" becomes the error text itself; a missing flag reads as empty and
        // so also counts as an error.
        if (!result.de("Err_flg").getString("").equals("0")) {
          setError(md, result.de("Err_flg").getString(""), e);
        }
      }
    }
  }

  /**
   * Resolves the given key in the "un.asyacc" message bundle through IntlObj.
   */
  public static String lng(String property) {
    return IntlObj.createMessage("un.asyacc", property);
  }
}
