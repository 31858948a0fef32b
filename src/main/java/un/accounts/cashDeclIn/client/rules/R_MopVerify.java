/*
 * Checks the means-of-payment entry held in TMP/MOP. On event 19, the changed field's value is
 * looked up as MOP_COD in UN_MOP_TAB at the document date WDE; the dependent fields are cleared,
 * the bank and reference fields are enabled from the row, and the unpaid amount is pre-filled. On
 * event 1531, the entry is checked: code, enabled reference and bank, a positive amount, and the
 * MOP_VAL limit. A code already in the MOP list is refused unless the table marks it with MOP_BNK
 * "1".
 */
package un.accounts.cashDeclIn.client.rules;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.HTVerifier;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_DataMandatory;
import so.util.Row;

import un.accounts.cashDeclIn.D_cashDeclIn;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.PropertyLoader;
import un.kernel.core.VerifierDelegator;

public class R_MopVerify extends Rule {

	/**
	 * Read once at construction from Client.un.asyacc.usesAref; it decides whether a found row is
	 * read as a Row or an HTVerifier.Row.
	 */
	private boolean isAref; 
	
	public R_MopVerify() {
		
		isAref = "true".equalsIgnoreCase(PropertyLoader.getInstance().getPropertyValue("Client.un.asyacc.usesAref"));
		
	}
	
	public void apply (KernelEvent e) {
		D_cashDeclIn doc = null;
		switch (e.getID()) {
		case 19:
			DataField field = e.getDataField();
			doc = (D_cashDeclIn)field.getDocument();
			// Clearing the bank, reference and amount and all their verify messages ensures a new
			// code never keeps data checked against the previous one.
			doc.ds("TMP").ds("MOP").de("REF").tryToSetContentNull();
			doc.ds("TMP").ds("MOP").de("BNK").tryToSetContentNull();
			doc.ds("TMP").ds("MOP").de("AMT").tryToSetContentNull();
			doc.ds("TMP").ds("MOP").de("COD").clearMessages(KernelEventConstants.DATA_VERIFY);
			doc.ds("TMP").ds("MOP").de("REF").clearMessages(KernelEventConstants.DATA_VERIFY);
			doc.ds("TMP").ds("MOP").de("BNK").clearMessages(KernelEventConstants.DATA_VERIFY);
			doc.ds("TMP").ds("MOP").de("AMT").clearMessages(KernelEventConstants.DATA_VERIFY);
			String fld_cod = field.getString("").trim();
			if ("".equals(fld_cod))
				return;
			ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
			Iterator<?> it = verifier.find("UN_MOP_TAB", (Date)doc.de("WDE").getContent(), new String[] {"MOP_COD"}, new String[] {fld_cod});
			// A row flag of "1" enables its field and any other value disables it; when no row is
			// found, the enabled states stay as they were.
			if (it != null) {
				if (it.hasNext()) {
					Object row = it.next();
					if (isAref) {
						doc.ds("TMP").ds("MOP").de("BNK").setEnabled(
								"1".equals(((Row)row).get("MOP_BNK")));
						doc.ds("TMP").ds("MOP").de("REF").setEnabled(
								"1".equals(((Row)row).get("MOP_NUM")));
						
					}else {
						doc.ds("TMP").ds("MOP").de("BNK").setEnabled(
								"1".equals(((HTVerifier.Row)row).get("MOP_BNK")));
						doc.ds("TMP").ds("MOP").de("REF").setEnabled(
								"1".equals(((HTVerifier.Row)row).get("MOP_NUM")));
						
					}
				}
				verifier.closeIterator(it);
			}
				
			BigDecimal totalAmount = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("TOT"), "NMU", BigDecimal.ZERO);
			BigDecimal totalMopAmount = GlobalConfigUtilities.getBigDecimal(doc.ds("AMT").de("MOP"), "NMU", BigDecimal.ZERO);
			
			// Example: a total of 100 with 60 already paid by other means pre-fills 40; if
			// payments already cover the total, the amount stays empty.
			BigDecimal amount = totalAmount.subtract(totalMopAmount);
			if (amount.compareTo(BigDecimal.ZERO) > 0) {
				doc.ds("TMP").ds("MOP").de("AMT").tryToSetContent(amount.doubleValue());
			}
			
			return;
		case 1531:
			doc = (D_cashDeclIn)e.getSource();
			break;
		}
		// Validation for event 1531; each failing check sets a verify error on its own field.
		DataSet mop = doc.ds("TMP").ds("MOP");
		String mopCode = mop.de("COD").getString("").trim();
		BigDecimal mopAmount = GlobalConfigUtilities.getBigDecimal(mop.de("AMT"), "NMU", BigDecimal.ZERO);
		
		if ("".equals(mopCode))
			setError(mop.de("COD"),
					KR_DataMandatory.lng(mop.de("COD").getHumanName()),
					KernelEventConstants.DATA_VERIFY);
		if (mop.de("REF").isEnabled())
			if ("".equals(mop.de("REF").getString("")))
				setError(mop.de("REF"),
				KR_DataMandatory.lng(mop.de("REF").getHumanName()),
				KernelEventConstants.DATA_VERIFY);
		if (mop.de("BNK").isEnabled())
			if ("".equals(mop.de("BNK").getString("")))
				setError(mop.de("BNK"),
				KR_DataMandatory.lng(mop.de("BNK").getHumanName()),
				KernelEventConstants.DATA_VERIFY);
		if (mopAmount.compareTo(BigDecimal.ZERO) <= 0)
			setError(mop.de("AMT"),
					KR_DataMandatory.lng(mop.de("AMT").getHumanName()),
					KernelEventConstants.DATA_VERIFY);
		
		// Returns once any of the four fields is in error, so the limit and duplicate checks run
		// only on a complete entry.
		if ((mop.de("COD").getErrorStatus() == Data.ERROR) ||
			(mop.de("REF").getErrorStatus() == Data.ERROR) ||
			(mop.de("BNK").getErrorStatus() == Data.ERROR) ||
			(mop.de("AMT").getErrorStatus() == Data.ERROR))
				return;
		
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
		Date wde = (Date)doc.de("WDE").getContent();
		// MOP_VAL is compared as the maximum amount for this code; a value that cannot be parsed
		// is printed and skipped, and then no limit applies.
		Iterator<?> it = verifier.find("UN_MOP_TAB", wde, "MOP_VAL", "MOP_COD", mopCode);
		Object value = null;
		if (it != null && it.hasNext()) {
			if ((value = it.next()) != null) {
				BigDecimal mopMaxAmount = null;
				try {
					mopMaxAmount = GlobalConfigUtilities.getBigDecimal(value.toString(), "NMU");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				if (mopMaxAmount != null)
					if (mopAmount.compareTo(mopMaxAmount) > 0) {
						setError(getList(new MessageDestination[] {mop.de("COD"), mop.de("AMT")}),
								lng("Means of payment limit exceeded"));
					}
			}
		}
		if (it != null)
			verifier.closeIterator(it);
		// Codes whose row has MOP_BNK "1" may appear several times, so the duplicate test is
		// skipped for them.
		if (verifier.contains("UN_MOP_TAB", wde,
				new String[] {"MOP_COD", "MOP_BNK"},
				new Object[] {mopCode, "1"}))
			return;
		//
		// Test for duplicates
		//
		KNumberedSubDataSet mop_sds = (KNumberedSubDataSet)doc.ds("MOP");
		int totalMop = mop_sds.countDocuments();
		// The numbered list is 1-based; the first matching code sets the error and ends the scan.
		for (int i=1; i<=totalMop; i++) {
			KNumberedSubDocument ds = mop_sds.at(i);
			if (mopCode.equals(ds.de("COD").getString(""))) {
				setError(mop.de("COD"),
						lng("Item exist - Only those means of payment that require a bank code may be duplicated"));
				break;
			}
		}
		// The error window opens when the document holds any error, whichever check set it.
		if (doc.hasErrors() && !doc.isErrorWindowVisible())
			doc.setErrorWindowVisible(true);
	}
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
