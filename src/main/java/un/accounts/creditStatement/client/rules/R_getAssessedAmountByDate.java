/*
 * Refills the credit statement's SAD declaration table and its TAX rows from a server lookup,
 * driven by the account number, clearance office and search dates held in the document. apply
 * first empties SAD and TAX and then validates the inputs. It then builds a request DataSet that mirrors
 * the document's CRE, IDE and SEA.DAT fields and sends it as middle event 1045. Declarations whose
 * two amounts agree become new SAD rows, and each tax entry overwrites a TAX row from index 1
 * upward; lng supplies the translated text for every dialog.
 */
package un.accounts.creditStatement.client.rules;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.DS_creditDecl;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.creditStatement.client.VD_creditStatement;
import un.kernel.util.AWUtil;

/**
 * <p>
 * Title: R_getAssessedAmountByDate
 * </p>
 * 
 */
public class R_getAssessedAmountByDate extends Rule implements C_creditStatement {
	private D_creditStatement doc;

	private VD_creditStatement vd;

	public R_getAssessedAmountByDate(D_creditStatement doc, VD_creditStatement vd) {
		this.doc = doc;
		this.vd = vd;
	}

	@Override
	public void apply(KernelEvent e) {
		// Without a document there is nothing to fill, so the rule does nothing.
		if (doc == null)
			return;

		KNumberedSubDataSet decl_sds = (KNumberedSubDataSet) doc.ds("SAD");

		// Rows are deleted from the highest index down to 1, so each call removes the current last
		// row. This runs before validation, so a rejected search still leaves the table empty.
		for (int i = decl_sds.countDocuments(); i > 0; i--) {
			decl_sds.deleteDocument(i);
		}
		KNumberedSubDataSet tax_sds = (KNumberedSubDataSet) doc.ds("TAX");
		for (int i = tax_sds.countDocuments(); i > 0; i--) {
			tax_sds.deleteDocument(i);
		}

		// Both codes are read with an empty default, so an unset field counts as blank and stops
		// the search with a dialog. These early returns do not consume the event, unlike the
		// server failure below.
		if (doc.ds("CRE").de("COD").getString("").equals("")
				|| doc.ds("IDE").de("COD").getString("").equals("")) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Account Number and Clearance Office are mandatory!"),
					lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// Only the end date is required; a null begin date skips the ordering check below and is
		// sent on as null.
		Date beg = (Date) doc.ds("SEA").ds("DAT").de("BEG").getContent();
		Date end = (Date) doc.ds("SEA").ds("DAT").de("END").getContent();

		if (end == null) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("At least, end date is mandatory"), lng("error"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Date today = (Date) doc.de("WDE").getContent();
		// 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int. Because after() is strict,
		// an end date exactly one day before WDE passes, while any later instant is rejected.
		Date yesterday = new Date(today.getTime() - 24 * 60 * 60 * 1000);

		if (end.after(yesterday)) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("End date cannot be equal or greater than today"),
					lng("error"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		if (beg != null && end != null && beg.after(end)) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Date of End incorrect"), lng("error"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		String cuo = doc.ds("IDE").de("COD").getString("");
		String cre_cod = doc.ds("CRE").de("COD").getString("");

		// The request copies the document's segment layout so the server side can read
		// SEA.DAT.BEG, SEA.DAT.END, CRE.COD and IDE.COD by the same paths. The codes are then set
		// again from the strings read above.
		DataSet source = new DataSet();

		DataSet sea = source.seg("SEA");

		DataSet dat = sea.seg("DAT");
		dat.add("BEG");
		dat.add("END");

		DataSet cre = source.seg("CRE");
		cre.add("COD");
		source.ds("CRE").de("COD").copyFrom(doc.ds("CRE").de("COD"));

		DataSet ide = source.seg("IDE");
		ide.add("COD");
		source.ds("IDE").de("COD").copyFrom(doc.ds("IDE").de("COD"));
		source.ds("IDE").de("COD").tryToSetContent(cuo);

		source.ds("CRE").de("COD").tryToSetContent(cre_cod);

		source.ds("SEA").ds("DAT").de("BEG").tryToSetContent(beg);
		source.ds("SEA").ds("DAT").de("END").tryToSetContent(end);

		TransactionEvent te = doc.applyMiddleEvent(1045, source);

		// A server exception consumes the event and returns before the totals are reset, so SAD
		// and TAX stay empty.
		if (te.getException() != null) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Server exception problem"));
			e.consume();
			return;
		}

		DataSet result = te.getResult();

		// The declaration count and amount total are zeroed here and are not recomputed in this
		// method.
		doc.ds("IDE").ds("TOT").de("SAD").setInteger(0);
		doc.ds("AMT").de("SAD").setDouble(0D);

		// Traitement declarations
		Object[] decl;
		// Each entry is an Object[] read by position: 0 id, 1 declaration year, 2 and 3 reference
		// and code, 4 assessment date, 5 and 6 series and number, 7 and 8 the SAD and procedure
		// types, 9 and 10 the two amounts, 11 office code.
		ArrayList declarations = (ArrayList) result.de("DECLARATIONS").getContent();

		for (int i = 0; i < declarations.size(); i++) {
			decl = (Object[]) declarations.get(i);
			Number declID = (Number) decl[0];
			Number decYear = (Number) decl[1];
			String decNbr = (String) decl[2];
			String decCode = (String) decl[3];
			Date astDate = (Date) decl[4];
			String astSer = (String) decl[5];
			String astNbr = (String) decl[6];
			String typSad = (String) decl[7];
			String typPrc = (String) decl[8];
			Number dtyObj = (Number) decl[9];
			Number tbpObj = (Number) decl[10];
			String cuoCode = (String) decl[11];

			double dty = 0D;
			double tbp = 0D;

			String error = "";

			// Missing amounts count as 0, and the second check overrides the first. tbp 100 with
			// dty 100 gives no error and a new row; tbp 100 with dty 80 gives the paid-cash
			// message; tbp -50 with dty -50 keeps the refund message; tbp -50 with dty -40 gives
			// reimbursed cash.
			tbp = tbpObj != null ? tbpObj.doubleValue() : 0D;
			dty = dtyObj != null ? dtyObj.doubleValue() : 0D;

			if (tbp < 0)
				error = lng("Declaration cannot be paid, it must be refunded");

			if (tbp != dty)
				error = tbp < 0 ? lng("Declaration must be reimbursed cash") : lng("Declaration must be paid cash");

			if ("".equals(error)) {
				// at(count + 1) addresses the next free index, so a row is appended only for
				// error-free declarations. AMT receives dty, which equals tbp here.
				DS_creditDecl declaration = (DS_creditDecl) decl_sds.at(decl_sds.countDocuments() + 1);
				declaration.de("DID").tryToSetContent(declID.intValue());
				declaration.de("AMT").tryToSetContent(dty);
				declaration.de("MOD").tryToSetContent(AWUtil.getModel(typSad, typPrc, 4));
				declaration.ds("DEC").de("YEA").tryToSetContent(decYear.intValue());
				declaration.ds("DEC").de("REF").tryToSetContent(decNbr);
				declaration.ds("DEC").de("COD").tryToSetContent(decCode);
				// The assessment year is taken from astDate with the default calendar and time
				// zone.
				Calendar cal = Calendar.getInstance();
				cal.setTime(astDate);
				declaration.ds("ASS").de("YEA").tryToSetContent(cal.get(Calendar.YEAR));
				declaration.ds("ASS").de("SER").tryToSetContent(astSer);
				declaration.ds("ASS").de("NBR").tryToSetContent(astNbr);
				declaration.ds("ASS").de("DAT").tryToSetContent(astDate);
				declaration.ds("IDE").ds("CUO").de("COD").tryToSetContent(cuoCode);
			}// fin if error
		}

		// Traitement taxes

		HashMap allTaxes = (HashMap) result.de("TAXES").getContent();
		Map.Entry me;
		Object taxCode;
		Object values[];
		String taxDsc;
		BigDecimal taxAmt;
		int index = 1;

		// Each entry maps a tax code to {description, BigDecimal amount}. Rows are filled from
		// index 1 in HashMap iteration order, which is unsorted.
		for (Iterator i = allTaxes.entrySet().iterator(); i.hasNext();) {
			me = (Map.Entry) i.next();
			taxCode = me.getKey();
			values = (Object[]) me.getValue();
			taxDsc = (String) values[0];
			taxAmt = (BigDecimal) values[1];

			KNumberedSubDataSet taxes = (KNumberedSubDataSet) doc.ds("TAX");
			KNumberedSubDocument tax = taxes.at(index);

			tax.ds("normal").de("COD").tryToSetContent(taxCode);
			tax.ds("normal").de("NAM").tryToSetContent(taxDsc);
			tax.ds("normal").de("AMT").tryToSetContent(taxAmt.doubleValue());

			index++;
		}

	}

	/**
	 * utilitaire : permet la traduction de la ligne chargee en argument
	 * 
	 * @param line
	 *            la ligne a traduire
	 * @return la ligne "traduite".
	 */
	static public String lng(String line) {
		// Text is looked up under the un.asyacc key, the same key the other classes here use.
		return IntlObj.createMessage("un.asyacc", line);
	}

}
