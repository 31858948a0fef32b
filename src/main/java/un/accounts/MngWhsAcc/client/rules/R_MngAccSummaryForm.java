package un.accounts.MngWhsAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.MngWhsAcc.C_MngWhsAcc;
import un.accounts.MngWhsAcc.D_MngWhsAcc;
import un.accounts.MngWhsAcc.client.VD_MngWhsAcc;
import un.accounts.MngWhsAcc.client.VF_MngWhsAccSummary;

/**
 * Rule that swaps the general form for the account summary form when the summary operation is
 * started.
 */
public class R_MngAccSummaryForm extends Rule implements C_MngWhsAcc {

  private transient D_MngWhsAcc doc = null;
  private transient VD_MngWhsAcc vd = null;

  /**
   * Creates the rule for the given document and view.
   */
  public R_MngAccSummaryForm(D_MngWhsAcc doc, VD_MngWhsAcc vd) {
    this.doc = doc;
    this.vd = vd;
  }

  /**
   * Shows the account summary form instead of the general one when the
   * "Account Summary" operation is started.
   * @param e KernelEvent - event to listen
   */
  public void apply(KernelEvent e) {
    // The operation name is compared untranslated, while form titles below go through lng, so the
    // form lookups depend on the current language.
    if ("Account Summary".equals(doc.getStartedOperation().getName())) {

      // A new summary form is added each time this rule runs for that operation.
      vd.addForm(new VF_MngWhsAccSummary());
      vd.setFormVisible(lng("Account Summary"), true);
      vd.setFormVisible(lng("General"), false);
    }
  }

  public static String lng(String property) {
    return IntlObj.createMessage("un.asyacc", property);
  }
}
