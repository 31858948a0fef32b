/*
 * When a new cash declaration has a non-empty, enabled barcode and the CashBarCode setting is "Y",
 * the rule sends the barcode to the server as middle event 1080 and reads back a declaration. It
 * copies the declaration's declarant, company, customs office and assessment or registration
 * reference into the document. The temporary reference is reset whenever a lookup result is
 * applied or rejected. If the declarant differs from the one already on the document, the user
 * must confirm before anything is copied; the barcode is emptied after a successful copy or a
 * refused confirmation.
 */
package un.accounts.cashDeclIn.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;
import so.swing.KOptionPane;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.globalConfig.util.GlobalConfigUtilities;

public class R_GetFromDecBarcode extends Rule implements C_cashDeclIn {

	/**
	 * Document this rule reads and writes; it is fixed at construction.
	 */
	private transient D_cashDeclIn doc;

	public R_GetFromDecBarcode(D_cashDeclIn doc) {
		this.doc = doc;
	}

	/**
	 * Clears the year, series and number of the temporary reference so values from an earlier
	 * lookup do not stay after a failed or refused one.
	 */
	private void resetData() {
		doc.ds("TMP").ds("SAD").ds("ASS").de("YEA").tryToSetContent(null);
		doc.ds("TMP").ds("SAD").ds("ASS").de("SER").tryToSetContent(null);
		doc.ds("TMP").ds("SAD").ds("ASS").de("NBR").tryToSetContent(null);
	}

	public void apply (KernelEvent e) {

		// Only documents being created are filled; any other operation leaves the document
		// untouched.
		if (doc.getOperationClassName().equals("New")) {
			if (!"Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty("Client.AW.DecStd.CashBarCode")))
				return;

			// Checking if the bar code is setted//
			if (doc.de("BAR").getString("").trim().equals("") || !doc.de("BAR").isEnabled())
				return;

			// The request holds only IDE/BAR with the barcode value; the result's content is then
			// cast to a DocumentRead_Item.
			DataSet source = new DataSet();
			DataSet ide = source.seg("IDE");
			ide.add("BAR");
			source.ds("IDE").de("BAR").tryToSetContent(doc.de("BAR").getContent());
			TransactionEvent te = doc.applyMiddleEvent(1080, source);

			DataSet dest = te.getResult();
			if (dest == null) {
				resetData();
				return;
			}
			DocumentRead_Item item = (DocumentRead_Item)dest.getContent();
			if (item == null) {
				resetData();
				return;
			}

			// Type 3 is reported as "Declaration does not exist" on the barcode field; any other
			// type carries the declaration data set used below.
			if (item.getType() != 3) {
				resetData();

				boolean bySadReference;
				DataSet res = item.getDataSet();
				//
				// First, we test whether the receipt declarant differs from the declaration's
				//
				String CASH_DECLARANT = res.ds("DEC").de("COD").getString("").trim();
				String rcpDecCod = doc.ds("TRA").ds("DEC").de("COD").getString("");
				// An empty document declarant, or one equal to the declaration's, needs no
				// confirmation.
				if (rcpDecCod.equals("") || rcpDecCod.equals(CASH_DECLARANT)) {
					// nothing to be done here
				}
				else {
					int showConfirmDialog = KOptionPane.showConfirmDialog(
							DesktopMain.sharedInstance(),
							MessageFormat.format(lng("Declarant in the receipt is different than the incoming declaration ({0}), the information on the receipt will be reset. Do you want to continue?"), CASH_DECLARANT),
							lng("Warning - Declarant has changed"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
					// On refusal the barcode is emptied and marked as original content, and
					// nothing from the declaration is copied.
					if (showConfirmDialog != JOptionPane.YES_OPTION) {
						doc.de("BAR").setString("");
						doc.de("BAR").changeOriginalContent();
						return;					
					}
					resetData();
				}
				// Declarant and company are filled only while the SAD list has no items, so
				// existing items keep the values they were entered under.
				KNumberedSubDataSet sds = (KNumberedSubDataSet)doc.ds("SAD");
				int totalItems = sds.countDocuments();
				if (totalItems == 0) { 
					// Must enter declarant
					doc.ds("TRA").ds("DEC").de("COD").setString(CASH_DECLARANT);
				}
				//
				// Then, we register the company name
				//
				String CASH_COMPANY;
				// Flow "I" takes the consignee code; any other flow takes the exporter code.
				if ("I".equals(res.ds("PTY").de("FLW").getString("").trim())) { 
					// import
					CASH_COMPANY = res.ds("CMP").ds("CON").de("COD").getString("").trim();
				}
				else {
					// export
					CASH_COMPANY = res.ds("CMP").ds("EXP").de("COD").getString("").trim();
				}
				if (totalItems == 0) {
					// Must enter company					
					doc.ds("TRA").ds("CMP").de("COD").setString(CASH_COMPANY);
				}
				// With TaricSup set to "Y", the reference comes from the registration year, series
				// and number; otherwise it comes from the assessment year, series and number.
				bySadReference = "Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty("Client.AW.DecStd.TaricSup"));
				DataSet decl = doc.ds("TMP").ds("SAD");
				decl.ds("CUO").de("COD").tryToSetContent(res.ds("IDE").ds("CUO").de("COD").getContent());
				if (bySadReference) {
					decl.ds("ASS").de("YEA").tryToSetContent(res.ds("AST").de("RYR").getContent());
					decl.ds("ASS").de("SER").tryToSetContent(res.ds("IDE").ds("REG").de("SER").getContent());
					decl.ds("ASS").de("NBR").tryToSetContent(res.ds("IDE").ds("REG").de("NBR").getContent());
				}
				else {
					decl.ds("ASS").de("YEA").tryToSetContent(res.ds("AST").de("AYR").getContent());
					decl.ds("ASS").de("SER").tryToSetContent(res.ds("IDE").ds("AST").de("SER").getContent());
					decl.ds("ASS").de("NBR").tryToSetContent(res.ds("IDE").ds("AST").de("NBR").getContent());
				}

				// Event 1524 is fired only after the reference fields are set, so its listeners
				// see the new values.
				doc.fire(new KernelEvent(doc, 1524));
				// The receipt office is verified again only when one is present, and the code's
				// messages are cleared afterwards.
				if (!"".equals(doc.ds("IDE").de("COD").getString(""))) {
					doc.ds("IDE").de("COD").applyEvent(e);
					doc.ds("IDE").de("COD").clearMessages(e);
				}
				// The barcode is cleared so the next scan starts from an empty field.
				doc.de("BAR").setString("");
				doc.de("BAR").changeOriginalContent();
			}
			else {
				resetData();
				setError(doc.de("BAR"), lng("Declaration does not exist"), KernelEventConstants.DATA_VERIFY);
			}
		}
	}

	/**
	 * Looks up the text in the un.asyacc message bundle.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyacc", property);
	}
}
