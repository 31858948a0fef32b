/*
 * Sends a transaction reference to the server for checking, but only when all of its parts are
 * filled in. apply runs only while the year, office, series and number fields are enabled and all
 * five fields, including the code, are non-empty. It looks up a format value for the code in
 * UN_ATO_TAB as of the current time and turns "1" or "2" into a message number. That number and
 * copies of the four reference fields go out as middle event 1077. A server exception, or a result
 * whose Err_flg is not "0", puts an error on all five fields.
 */
package un.accounts.cashOthOut.client.rules;

import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.DS_cashOth;
import un.accounts.cashOthOut.D_cashOthOut;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class R_getTransactionRef extends Rule implements C_cashOthOut{
	private final D_cashOthOut doc;
	private final DS_cashOth oth;
	
	// constructor	
	public R_getTransactionRef(D_cashOthOut doc, DS_cashOth oth) {
		this.doc = doc;
		this.oth = oth;		
	} // ***** end constructor
	
	public void apply(KernelEvent e){
		// Stays 0 unless the lookup yields "1" or "2", so any other format, or no matching row,
		// ends apply before any server call.
		int messageNumber = 0;
		
		if(oth.de("YEA").isEnabled() 
		&& oth.de("OFF").isEnabled()
		&& oth.de("SER").isEnabled()
		&& oth.de("NBR").isEnabled()){
	
			// Reading with a default of "" makes an unset field count as empty, so any blank part
			// skips the check without an error.
			if (oth.de("COD").getString("").equals("")
			|| oth.de("YEA").getString("").equals("")
			|| oth.de("OFF").getString("").equals("")
			|| oth.de("SER").getString("").equals("")
			|| oth.de("NBR").getString("").equals("")) {
				return;
			}
			
			String fld_cod = oth.de("COD").getString("");

			ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
			Date now = new Date();
			// Only the first row the iterator returns is used.
			Iterator<?> it = verifier.find("UN_ATO_TAB", now, "ATO_FRM", "ATO_COD", fld_cod.trim());
			if (it.hasNext()) {
				String fmt = (String) it.next();
				if (fmt.equals("1")) {
					messageNumber = 1;
				} else if (fmt.equals("2")) {
					messageNumber = 2;
				}
			}
			// The iterator is closed whether or not a row was read.
			if(it != null) verifier.closeIterator(it);
			
			if(messageNumber == 0) return;

			DataSet source = new DataSet();
			source.add("MSG_NUM");
			source.de("MSG_NUM").setInteger(messageNumber);
			source.add("YEA");
			source.de("YEA").copyFrom(oth.de("YEA"));
			source.add("OFF");
			source.de("OFF").copyFrom(oth.de("OFF"));
			source.add("SER");
			source.de("SER").copyFrom(oth.de("SER"));
			source.add("NBR");
			source.de("NBR").copyFrom(oth.de("NBR"));
	
			TransactionEvent te = doc.applyMiddleEvent(1077, source);	
			MessageDestination md = getList(new MessageDestination[] { oth.de("COD"), oth.de("YEA"), oth.de("OFF"), oth.de("SER"), oth.de("NBR") });
	
			if (te.getException() != null) {
				setError(md,lng("Server exception problem in R_getTransactionRef"),e);
			}else{
				DataSet result = te.getResult();				
				// The Err_flg text itself becomes the error message shown on the fields.
				if(!result.de("Err_flg").getString("").equals("0")){
					setError(md,result.de("Err_flg").getString(""),e);				
					return;
				}
			}
		}
	}// ***** end Apply
	
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	} // ***** end lng

} //***** end R_getTransactionRef
