/*
 * When the payee changes, the declarations entered are checked again against the new declarant
 * or company: each row's R_GetReimbAmount runs once more.
 */
package un.accounts.cashDeclOut.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.D_cashDeclOut;

public class R_ReValidateReimbAmounts extends Rule implements C_cashDeclOut {
	private R_GetReimbAmount[] rules;

	public R_ReValidateReimbAmounts(D_cashDeclOut doc, R_GetReimbAmount[] rules) {
		this.rules = rules;
	}

	public void apply(KernelEvent e) {
		for (R_GetReimbAmount rule : rules)
			rule.execute(e);
	}
}
