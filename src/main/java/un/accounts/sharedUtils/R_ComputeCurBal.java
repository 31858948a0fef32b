/*
 * Current balance of a crediting or debiting document: BAL/CUR is the previous balance BAL/PRE plus
 * the amount entered (credited), or less it (withdrawn), as either changes.
 */
package un.accounts.sharedUtils;

import java.math.BigDecimal;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import un.globalConfig.util.GlobalConfigUtilities;

public class R_ComputeCurBal extends Rule
{
	private DataSet doc;
	private String amount;
	private boolean debit;

	/** Registers the computation on BAL/PRE and on AMT/amount of the document. */
	public R_ComputeCurBal(DataSet doc, String amount, boolean debit)
	{
		this.doc = doc;
		this.amount = amount;
		this.debit = debit;
		doc.ds("BAL").de("PRE").addRule(this, KernelEventConstants.DATA_CHANGED);
		doc.ds("AMT").de(amount).addRule(this, KernelEventConstants.DATA_CHANGED);
	}

	protected void apply(KernelEvent e)
	{
		if (doc.ds("BAL").de("PRE").getContentNumber() == null) {
			doc.ds("BAL").de("CUR").tryToSetContent(null);
			return;
		}
		BigDecimal pre = GlobalConfigUtilities.getBigDecimal(doc.ds("BAL").de("PRE"), "NMU", BigDecimal.ZERO);
		BigDecimal amt = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de(amount), "NMU", BigDecimal.ZERO);
		doc.ds("BAL").de("CUR").tryToSetContent(debit ? pre.subtract(amt) : pre.add(amt));
	}
}
