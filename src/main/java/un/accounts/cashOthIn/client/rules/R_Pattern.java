/*
 * Adapts the reference field of one transaction line to the line's type. It looks up the type's
 * ATI_FRM format in UN_ATI_TAB and asks the selected page to switch REF for that row. "3" and "0"
 * map to AN35, "4" to X35, and any other value to UN11. UN11 also clears a REF that cannot fit it.
 * An empty code resets the row to AN35 without a lookup; an unknown type leaves the pattern
 * unchanged.
 */
package un.accounts.cashOthIn.client.rules;

import java.util.Date;
import java.util.Iterator;

import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.DS_cashOth;
import un.accounts.cashOthIn.D_cashOthIn;
import un.accounts.cashOthIn.client.VD_cashOthIn;
import un.accounts.cashOthIn.client.VP_cashOthIn;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_Pattern extends Rule implements C_cashOthIn {
	public R_Pattern(VD_cashOthIn vd) {
            this.vd = vd;
	}

	protected void apply(KernelEvent e) {
            int rnk;
            String pattern = null;
            // Events that carry no data field are ignored.
            DataField fld = e.getDataField();

            if (fld == null)
                    {
                    return;
                    }

            D_cashOthIn doc      = (D_cashOthIn) fld.getDocument ();
            DS_cashOth oth_ds    = (DS_cashOth) fld.getSubDocument ();

            // The rank identifies the line row passed to changeRefFmt.
            rnk       = oth_ds.getRankOfDocument ();

            if (doc == null || oth_ds == null)
                    {
                    return;
                    }

            String fld_cod = oth_ds.de("COD").getString ("");
            if (fld_cod.equals(""))
                    {
                    VisualForm vf = vd.getSelectedForm ();
                    VP_cashOthIn page = (VP_cashOthIn) vf.getSelectedPage ();
                    page.changeRefFmt("AN35", rnk);
                    return;
                    }

            boolean flg = false;
            ArefHTCompatible verifier = VerifierDelegator.getVerifier (doc);
            Date now = new Date ();

            // Look up the reference format of the transaction type
            Iterator it = verifier.find ("UN_ATI_TAB", now, "ATI_FRM", "ATI_COD", fld_cod.trim());

            if (it.hasNext())		// type is found
                    {
                    Object next = it.next();

                    // Comparing with "3".equals(next) means a null or non-String value, such as an
                    // Integer 3, falls through to the UN11 branch.
                    if ("3".equals(next))
                            {
                            pattern = "AN35";
                            flg     = true;
                            }
                    else if ("4".equals(next))
                            {
                            pattern = "X35";
                            flg     = true;
                            }
                    else
                    		if ("0".equals(next))
                    			{
                    			pattern = "AN35";
                    			flg     = true;
                    			}
                    		else
                            {
                            pattern = "UN11";
                            flg     = true;
                            // Sanity checks

                            if (oth_ds.de("REF").getString("").length() > 11)
                                    {
                                    oth_ds.de("REF").setString("");
                                    }
                            else if (!oth_ds.de("REF").getString("").equals(
                                    oth_ds.de("REF").getString("").toUpperCase()))
                                    {
                                    oth_ds.de("REF").setString("");
                                    }
                            } // end if
                    } // end if

            if (it != null)
                    {
                    // The iterator is closed whether or not a row was found.
                    verifier.closeIterator (it);
                    }

            // Changing pattern...
            if (flg)
                    {
                    VisualForm vf = vd.getSelectedForm ();
                    VP_cashOthIn page = (VP_cashOthIn) vf.getSelectedPage ();
                    page.changeRefFmt(pattern, rnk);
                    }
	}

	/**
	 * Set by the constructor; transient keeps it out of Java serialization.
	 */
	transient VD_cashOthIn vd = null;
}
