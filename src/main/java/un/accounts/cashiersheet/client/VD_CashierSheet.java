package un.accounts.cashiersheet.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;

/**
 * VD-CshSht Virtual Document.
 */
public class VD_CashierSheet extends KVisualDocument implements Zoomable {

  /**
   * Serial Version UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructor
   */
  public VD_CashierSheet() {
    // The title is resolved through the un.asyacc message bundle.
    super();
    setTitle(lng("Currency notes"));
  } // ***** end constructor

  /**
   * Initialized all forms used in CshSht application.
   */
  public void initializeForms() {
    // Opening form is added before closing form, which sets their order.
    addForm(new VF_CashierSheetOpen());
    addForm(new VF_CashierSheetClose());
  }

  public static String lng(String property) {
    return IntlObj.createMessage("un.asyacc", property);
  } //***** end lng
} // ***** end VD-CshSht
