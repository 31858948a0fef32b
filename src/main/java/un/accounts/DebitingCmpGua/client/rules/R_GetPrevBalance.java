/*
 * Looks up the guarantee balance for the GUA code and fills HOL, BAL PRE and AMT PRE from
 * transaction 1035. A blank code, a server exception or a nonzero Err_flg all reset those fields
 * to empty, zero and null; the latter two also set an error on the code field. A nonzero flag's
 * trimmed text is used as the message key. The constructor registers DOCUMENT_VERIFY as a wait
 * event. The isStopping checks around the blocking server call let a stopping run return without
 * touching the fields.
 */
package un.accounts.DebitingCmpGua.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;

import un.accounts.DebitingCmpGua.C_DebitingCmpGua;
import un.accounts.DebitingCmpGua.D_DebitingCmpGua;
import un.kernel.util.AWUtil;

public class R_GetPrevBalance extends AsynchronousRule implements C_DebitingCmpGua{

	private D_DebitingCmpGua doc;

	public R_GetPrevBalance(D_DebitingCmpGua doc) {
		addWaitEvent(doc,KernelEventConstants.DOCUMENT_VERIFY);
		this.doc=doc;
	}
	protected void perform(KernelEvent e) {
		if(doc.ds("GUA").de("COD").getString("").trim().equals("")) {
			doc.ds("GUA").de("HOL").setString("");
			doc.ds("BAL").de("PRE").setDouble(0);
			doc.ds("AMT").de("PRE").tryToSetContent(null);
		} else {
			if (isStopping()) return;
			// The document data.
			DataSet source= new DataSet();
			source.add("COD");source.de("COD").copyFrom(doc.ds("GUA").de("COD"));
			// server transaction returning the guarantee balance
			TransactionEvent te = doc.applyMiddleEvent(1035,source);
			if (isStopping()) return;
			if (te.getException() != null) {
				doc.ds("GUA").de("HOL").setString("");
				doc.ds("BAL").de("PRE").setDouble(0);
				doc.ds("AMT").de("PRE").tryToSetContent(null);
				setError(doc.ds("GUA").de("COD"),lng("Server exception problem in R_GetPrevBalance"),e);
			} else {
				DataSet result = te.getResult();
				
				// Only the exact string "0" counts as success, so an empty flag is handled as an
				// error.
				if(!result.de("Err_flg").getString("").equals("0")) {
					doc.ds("GUA").de("HOL").setString("");
					doc.ds("BAL").de("PRE").setDouble(0);
					doc.ds("AMT").de("PRE").tryToSetContent(null);
					setError(doc.ds("GUA").de("COD"),lng(result.de("Err_flg").getString("").trim()),e);
				} else {
				
					doc.ds("GUA").de("HOL").setString(result.de("HOL").getString("").trim());
					
					doc.ds("AMT").de("PRE").tryToSetContent(result.ds("AMT").de("PRE").getContent());
					AWUtil.setDoubleField(doc.ds("BAL").de("PRE"),result.de("BAL").getString("").trim());
				}
			}
		}
	}
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
