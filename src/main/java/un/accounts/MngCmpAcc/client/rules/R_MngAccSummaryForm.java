/*
 * Switches form visibility according to the started operation. For "Account Summary" only the
 * summary form is shown; for any other operation the summary form is hidden.
 */
package un.accounts.MngCmpAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.MngCmpAcc.C_MngCmpAcc;
import un.accounts.MngCmpAcc.D_MngCmpAcc;
import un.accounts.MngCmpAcc.client.VD_MngCmpAcc;

/**
 * Shows only the account summary form when the "Account Summary" operation is started,
 * otherwise hides the account summary form.
*/
public class R_MngAccSummaryForm extends Rule implements C_MngCmpAcc {

	private transient D_MngCmpAcc doc = null;
	private transient VD_MngCmpAcc vd;

	public R_MngAccSummaryForm( D_MngCmpAcc doc, VD_MngCmpAcc vd) {
		this.doc = doc;
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		
		// The operation name is compared with the untranslated text, while the forms are looked up
		// by their translated titles.
		if ("Account Summary".equals(doc.getStartedOperation().getName())) {
			
			vd.setFormVisible(lng("Account Summary"), true);
			vd.setFormVisible(lng("General"), false);
			vd.setFormVisible(lng("Requested Procedures"), false);	
		}
		else {
			// Other operations only hide the summary form; General and Requested Procedures are
			// left as they were.
			vd.setFormVisible(lng("Account Summary"), false);
		}
	}

	public static String lng(String property) {
		return  IntlObj.createMessage("un.asyacc", property);
	}

}
