/*
 * Fills the GUA name and address from a company code whenever the rule fires on a field. An empty
 * or blank code clears both fields; otherwise the code and the document's WDE value are sent to
 * transaction 1025. A reply holding both NAM and ADD is copied in, recorded as original content
 * and disabled. A reply missing either raises a DATA_VERIFY error and blanks the fields. A server
 * exception or a null result raises a system error on the triggering field.
 */
package un.accounts.DebitingCmpGua.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.DebitingCmpGua.C_DebitingCmpGua;
import un.accounts.DebitingCmpGua.D_DebitingCmpGua;

public class R_ChkCmp extends Rule implements C_DebitingCmpGua {
	private D_DebitingCmpGua doc;
	public R_ChkCmp(D_DebitingCmpGua doc) {
		this.doc=doc;
	}
	protected void apply(KernelEvent e) {
		DataField d=e.getDataField();
		d.getParent();
		// Null is tested before the string form is trimmed, so a missing value and a blank one
		// both take the clearing path.
		if (d.getContent()==null || d.getContentString().trim().equals("")) {
			doc.ds("GUA").de("NAM").setString("");
			doc.ds("GUA").de("ADD").setString("");
		} else {
			DataSet source= new DataSet();
			source.add("COD");source.de("COD").tryToSetContent(d.getContent());
			source.add("DAT");source.de("DAT").tryToSetContent(doc.de("WDE").getContent());
			// server transaction returning the company name and address
			TransactionEvent te = doc.applyMiddleEvent(1025,source);
	 	 	if (te.getException() == null && te.getResult() != null){
	 	 		DataSet gua=	doc.ds("GUA");
	 	 		if(te.getResult().de("NAM")!=null && te.getResult().de("ADD")!=null){
	 	 			DataSet result = te.getResult();
	 	 			gua.de("NAM").tryToSetContent(result.de("NAM").getString(""));
		 			gua.de("NAM").changeOriginalContent();
		 			gua.de("NAM").setEnabled(false);
		 			gua.de("ADD").tryToSetContent(result.de("ADD").getString(""));
		 			gua.de("ADD").changeOriginalContent();
		 			gua.de("ADD").setEnabled(false);
	 	 		} else {
	 	 			setError(gua.de("COD"),lng("Company code incorrect"),KernelEventConstants.DATA_VERIFY);
					gua.de("NAM").tryToSetContent("");
			 		gua.de("ADD").tryToSetContent("");
				} 
	 	 	} else {
	 	 		setError(d,"System error: Server exception in rule un.accounts.DebitingCmpGua.client.rules.R_ChkCmp",e);
			}
		}
		
	}
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
