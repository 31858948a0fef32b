package un.accounts.cashiersheet.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * VF-CshSht Visual Form.
 */
public class VF_CashierSheetClose extends VisualForm {

  /**
   * Serial Version UID
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructor
   */
  public VF_CashierSheetClose() {
    super();
    // The name string is the bundle key and must match the resource entry exactly, including its
    // unbalanced parenthesis.
    setName(lng("Close-of-Day Sheet (Closing Balance"));
  } // ***** end constructor

  /**
   * Initializes pages used in CshSht application
   */
  protected void initializePages() {
    // This form holds a single page, the closing sheet.
    addPage(new VP_CashierSheetClose());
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
