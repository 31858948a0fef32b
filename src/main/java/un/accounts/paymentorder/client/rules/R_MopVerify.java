/*
 * Handles the means-of-payment entry in TMP MOP. For event ID 19, which takes the event's field as
 * the entered code, it resets the entry, enables BNK and REF according to UN_MOP_TAB, and
 * pre-fills the amount still to collect. For any other event it validates the entry: required
 * fields, a positive amount, the per-code limit, and no repeated code unless the code needs a
 * bank. Validation relies on the enabled flags that the ID 19 branch sets.
 */
package un.accounts.paymentorder.client.rules;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;

import un.accounts.paymentorder.D_PaymentOrder;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.ArefHTRow;
import un.kernel.core.VerifierDelegator;

public class R_MopVerify extends Rule {

  private D_PaymentOrder doc;

  /** Creates a new instance of R_MopVerify */
  public R_MopVerify(D_PaymentOrder doc) {
    this.doc = doc;
  }

  public void apply(KernelEvent e) {
    switch (e.getID()) {
      case 19: {

        DataField field = e.getDataField();
        // Values left from an earlier code are cleared together with their verify messages, so a
        // new code starts blank.
        doc.ds("TMP").ds("MOP").de("REF").tryToSetContentNull();
        doc.ds("TMP").ds("MOP").de("BNK").tryToSetContentNull();
        doc.ds("TMP").ds("MOP").de("AMT").tryToSetContentNull();

        doc.ds("TMP").ds("MOP").de("COD").clearMessages(KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").ds("MOP").de("REF").clearMessages(KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").ds("MOP").de("BNK").clearMessages(KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").ds("MOP").de("AMT").clearMessages(KernelEventConstants.DATA_VERIFY);

        String fld_cod = field.getString("").trim();
        // An empty code stops here with REF, BNK and AMT empty and their enabled state unchanged.
        if ("".equals(fld_cod)) {
          return;
        }
        ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);

        Iterator<?> it = verifier.find("UN_MOP_TAB", (Date) doc.de("WDE").getContent(), new String[]{"MOP_COD"}, new String[]{fld_cod});

        if (it != null) {
          if (it.hasNext()) {
            ArefHTRow row = VerifierDelegator.getRow(it.next());

            // A column value of "1" enables the field and anything else disables it; with no row
            // found, both fields keep their earlier state.
            doc.ds("TMP").ds("MOP").de("BNK").setEnabled("1".equals(row.get("MOP_BNK")));
            doc.ds("TMP").ds("MOP").de("REF").setEnabled("1".equals(row.get("MOP_NUM")));
          }
          verifier.closeIterator(it);
        }

        BigDecimal totalAmount = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("TOT"), "NMU", BigDecimal.ZERO);
        BigDecimal totalMopAmount = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("MOP"), "NMU", BigDecimal.ZERO);

        // Only a positive remainder is pre-filled: a total of 1000 with 600 collected gives 400,
        // while 1000 collected leaves AMT empty.
        BigDecimal amount = totalAmount.subtract(totalMopAmount);
        if (amount.compareTo(BigDecimal.ZERO) > 0) {
          doc.ds("TMP").ds("MOP").de("AMT").tryToSetContent(amount.doubleValue());
        }


        break;
      }

      default: {

        DataSet mop = doc.ds("TMP").ds("MOP");
        String mopCode = mop.de("COD").getString("").trim();
        BigDecimal mopAmount = GlobalConfigUtilities.getBigDecimal(mop.de("AMT"), "NMU", BigDecimal.ZERO);

        if ("".equals(mopCode)) {
          setError(mop.de("COD"), KR_DataMandatory.lng(mop.de("COD").getHumanName()), KernelEventConstants.DATA_VERIFY);
        }
        // REF and BNK are required only while they are enabled.
        if (mop.de("REF").isEnabled() && "".equals(mop.de("REF").getString(""))) {
          setError(mop.de("REF"), KR_DataMandatory.lng(mop.de("REF").getHumanName()), KernelEventConstants.DATA_VERIFY);
        }
        if (mop.de("BNK").isEnabled() && "".equals(mop.de("BNK").getString(""))) {
          setError(mop.de("BNK"), KR_DataMandatory.lng(mop.de("BNK").getHumanName()), KernelEventConstants.DATA_VERIFY);
        }

        if (mopAmount.compareTo(BigDecimal.ZERO) <= 0) {
          setError(mop.de("AMT"), KR_DataMandatory.lng(mop.de("AMT").getHumanName()), KernelEventConstants.DATA_VERIFY);
        }

        // Stops before any table lookup if any of the four fields carries an error, whether raised
        // just above or earlier.
        if (mop.de("COD").getErrorStatus() == Data.ERROR || mop.de("REF").getErrorStatus() == Data.ERROR
            || mop.de("BNK").getErrorStatus() == Data.ERROR || mop.de("AMT").getErrorStatus() == Data.ERROR) {
          return;
        }

        ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
        Date wde = (Date) doc.de("WDE").getContent();

        Iterator<?> it = verifier.find("UN_MOP_TAB", wde, "MOP_VAL", "MOP_COD", mopCode);
        Object value = null;
        if (it != null && it.hasNext()) {
          value = it.next();
        }
        if (value != null) {
          BigDecimal mopMaxAmount = null;
          try {
            mopMaxAmount = GlobalConfigUtilities.getBigDecimal(value.toString(), "NMU");
          } catch (Exception e2) {
            e2.printStackTrace();
          }
          if (mopMaxAmount != null) {
            // The limit is inclusive: with a MOP_VAL of 500, an amount of 500 passes and 500.01
            // fails. A limit that cannot be read is printed and skipped.
            if (mopAmount.compareTo(mopMaxAmount) > 0) {
              setError(getList(new MessageDestination[]{mop.de("COD"), mop.de("AMT")}), lng("Means of payment limit exceeded"));
            }
          }
        }
        if (it != null) {
          verifier.closeIterator(it);
        }

        // Means of payment requiring a bank code may appear more than once
        if (verifier.contains("UN_MOP_TAB", wde, new String[]{"MOP_COD", "MOP_BNK"}, new Object[]{mopCode, "1"})) {
          return;
        }

        KNumberedSubDataSet mop_sds = (KNumberedSubDataSet) doc.ds("MOP");
        int totalMop = mop_sds.countDocuments();

        // Entries are numbered from 1, and the first entry with the same code ends the search.
        for (int i = 1; i <= totalMop; i++) {
          KNumberedSubDocument ds = mop_sds.at(i);
          if (mopCode.equals(ds.de("COD").getString(""))) {
            setError(mop.de("COD"),
                lng("Item exist - Only those means of payment that require a bank code may be duplicated"));
            break;
          }
        }
        if (doc.hasErrors()) {
          if (!doc.isErrorWindowVisible()) {
            doc.setErrorWindowVisible(true);
          }
        }
      }
    }
  }

  public static String lng(String property) {
    return so.i18n.IntlObj.createMessage("un.asyacc", property);
  }
}
