/*
 * Reacts only when the started operation is named "Account Summary". In that case it adds a new
 * summary form to the visual document, shows it and hides the General form. Any other operation
 * leaves the forms untouched.
 */
package un.accounts.MngTrsAcc.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.MngTrsAcc.C_MngTrsAcc;
import un.accounts.MngTrsAcc.D_MngTrsAcc;
import un.accounts.MngTrsAcc.client.VD_MngTrsAcc;
import un.accounts.MngTrsAcc.client.VF_MngTrsAccSummary;

public class R_MngAccSummaryForm extends Rule implements C_MngTrsAcc {

	private transient D_MngTrsAcc doc = null;
	private transient VD_MngTrsAcc vd;

	public R_MngAccSummaryForm(D_MngTrsAcc doc, VD_MngTrsAcc vd) {
		this.doc = doc;
		this.vd = vd;
	}

	public void apply(final KernelEvent e) {
		// The operation name is compared untranslated, while the form titles below are looked up
		// through lng.
		if ("Account Summary".equals(this.doc.getStartedOperation().getName())) {
			final VF_MngTrsAccSummary form = new VF_MngTrsAccSummary();
			// A new form instance is created and added on every matching call.
			this.vd.addForm(form);
			this.vd.setFormVisible(lng("Account Summary"), true);
			this.vd.setFormVisible(lng("General"), false);
		}
	}

	static public String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}

}
