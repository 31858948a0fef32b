/*
 * On verify of an OTH row's code, this rule sets the format of that row's REF field on the
 * selected page. A blank code gives AN35. Otherwise it reads ATO_FRM for the code from UN_ATO_TAB
 * as of the document's WDE date: "0" gives AN35, and any other value gives UN11 and clears a REF
 * that would not fit. When no row is found, the format stays unchanged.
 */
package un.accounts.cashOthOut.client.rules;

import java.util.Date;
import java.util.Iterator;

import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.DS_cashOth;
import un.accounts.cashOthOut.D_cashOthOut;
import un.accounts.cashOthOut.client.VD_cashOthOut;
import un.accounts.cashOthOut.client.VP_cashOthOut;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_Pattern extends Rule implements C_cashOthOut {

  public R_Pattern(VD_cashOthOut vd) {
    this.vd = vd;
  }

  protected void apply(KernelEvent e) {
    String pattern = null;
    DataField fld = e.getDataField();

    // Events that carry no field are ignored.
    if (fld == null) {
      return;
    }

    D_cashOthOut doc = (D_cashOthOut)fld.getDocument();
    DS_cashOth oth = (DS_cashOth)fld.getSubDocument();
    // The rank tells the page which row's reference field to reformat.
    int rnk = oth.getRankOfDocument();

    if (doc == null || oth == null) {
      return;
    }

    String fld_cod = oth.de("COD").getString("");
    if (fld_cod.equals("")) {
      VisualForm vf = vd.getSelectedForm();
      VP_cashOthOut page = (VP_cashOthOut)vf.getSelectedPage();
      page.changeRefFmt("AN35", rnk);
      return;
    }

    boolean flg = false;
    ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
    Date wde = (Date)doc.de("WDE").getContent();
    Iterator<?> it = verifier.find("UN_ATO_TAB", wde, "ATO_FRM", "ATO_COD", fld_cod.trim());
    if (it.hasNext()) {
      if (it.next().equals("0")) {
        pattern = "AN35";
        flg = true;
      } else {
        pattern = "UN11";
        flg = true;
        // For UN11, REF is erased if it is longer than 11 characters or not all upper case; for
        // example, "ab12" and the 12-character "ABCDEFGHIJKL" are both cleared.
        if (oth.de("REF").getString("").length() > 11 ||
            !oth.de("REF").getString("").equals(oth.de("REF").getString("").toUpperCase())) {
          oth.de("REF").setString("");
        }
      }
    }
    if (it != null) {
      verifier.closeIterator(it);
    }
    // flg is set only when the lookup returned a row, so the page is changed only then.
    if (flg) {
      VisualForm vf = vd.getSelectedForm();
      VP_cashOthOut page = (VP_cashOthOut)vf.getSelectedPage();
      page.changeRefFmt(pattern, rnk);
    }
  }

  transient VD_cashOthOut vd = null;
}
