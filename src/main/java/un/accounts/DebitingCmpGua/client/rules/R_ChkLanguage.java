/*
 * Copies the language of the visual document's locale into the document's LNG field and records it
 * as original content, whatever event triggers the rule.
 */
package un.accounts.DebitingCmpGua.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.DebitingCmpGua.C_DebitingCmpGua;
import un.accounts.DebitingCmpGua.D_DebitingCmpGua;
import un.accounts.DebitingCmpGua.client.VD_DebitingCmpGua;

public class R_ChkLanguage extends Rule implements C_DebitingCmpGua {

	private VD_DebitingCmpGua vd;
	private D_DebitingCmpGua doc;

	public R_ChkLanguage(VD_DebitingCmpGua vd, D_DebitingCmpGua doc) {
		this.vd = vd;
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		
		doc.de("LNG").tryToSetContent(vd.getLocale().getLanguage());
		doc.de("LNG").changeOriginalContent();
		
	}
}
