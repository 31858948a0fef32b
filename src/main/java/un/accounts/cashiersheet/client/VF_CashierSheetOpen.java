package un.accounts.cashiersheet.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * VF-CshSht Visual Form.
 */
public class VF_CashierSheetOpen extends VisualForm {

  /**
   * Serial Version UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructor
   */
  public VF_CashierSheetOpen() {
    super();
    // The name string is the bundle key for the opening form's title.
    setName(lng("Start-of-Day Sheet (Opening Balance)"));
  } // ***** end constructor

  /**
   * Initializes pages used in CshSht application
   */
  public void initializePages() {
    // This form holds a single page, the opening sheet.
    addPage(new VP_CashierSheetOpen());
  }

  /**
   * Keeps the tabbed pane hidden.
   * 
   * @return boolean
   */
  public boolean isTabbedPaneAlwaysVisible() {
    return false;
  }

  public static String lng(String property) {
    return IntlObj.createMessage("un.asyacc", property);
  } //***** end lng

} // ***** end VF-CshSht
