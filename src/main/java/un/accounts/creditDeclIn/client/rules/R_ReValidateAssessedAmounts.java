/*
 * When the credit account changes, checks each declaration row again (its R_getAssessedAmount),
 * since a declaration may be paid only from the account it is charged to.
 */
package un.accounts.creditDeclIn.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.creditDeclIn.C_creditDeclIn;
import un.accounts.creditDeclIn.D_creditDeclIn;

public class R_ReValidateAssessedAmounts extends Rule implements C_creditDeclIn
{
	private final R_getAssessedAmount[] rules;

	public R_ReValidateAssessedAmounts(D_creditDeclIn doc, R_getAssessedAmount[] rules)
	{
		this.rules = rules;
	}

	protected void apply(KernelEvent e)
	{
		for (R_getAssessedAmount r : rules)
			r.apply(e);
	}
}
