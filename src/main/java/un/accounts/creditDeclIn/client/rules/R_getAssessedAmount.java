/*
 * A declaration row of a credit declaration payment: once its assessment reference (year, serial,
 * number) is complete, looks the declaration up on the server (middle event 1028) in the row's
 * office, else the receipt's, and fills its declarant reference, model and amount to pay. A
 * declaration already in another row, unknown, already paid or charged to another credit account
 * than CRE/COD is refused and leaves the row without amount.
 */
package un.accounts.creditDeclIn.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.rules.DocumentRead_Item;

import un.accounts.creditDeclIn.C_creditDeclIn;
import un.accounts.creditDeclIn.DS_creditDecl;
import un.accounts.creditDeclIn.D_creditDeclIn;
import un.accounts.creditDeclIn.client.VD_creditDeclIn;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.util.AWUtil;

public class R_getAssessedAmount extends Rule implements C_creditDeclIn
{
	private final D_creditDeclIn doc;
	private final DS_creditDecl decl;

	public R_getAssessedAmount(D_creditDeclIn doc, DS_creditDecl decl, VD_creditDeclIn vd)
	{
		this.doc = doc;
		this.decl = decl;
	}

	protected void apply(KernelEvent e)
	{
		DataSet ass = decl.ds("ASS");
		MessageDestination md = getList(new MessageDestination[] { decl.ds("CUO").de("COD"), ass.de("YEA"), ass.de("SER"), ass.de("NBR") });
		doc.clearMessages0(md);
		for (String f : new String[] { "AMT", "MOD", "DEC.YEA", "DEC.REF" })
			decl.resolve(f).tryToSetContent(null);
		String key = key(decl);
		if (key == null)
			return;
		KNumberedSubDataSet rows = (KNumberedSubDataSet) doc.ds("SAD");
		for (int i = 1; i <= rows.countDocuments(); i++)
			if (i != decl.getRankOfDocument() && key.equals(key((DS_creditDecl) rows.at(i)))) {
				setError(md, lng("Declaration already entered"), KernelEventConstants.DATA_VERIFY);
				return;
			}

		DataSet source = new DataSet();
		source.seg("IDE").add("COD").tryToSetContent(key.substring(0, key.indexOf(' ')));
		for (String f : new String[] { "YEA", "SER", "NBR" })
			source.seg("ASS").add(f).copyFrom(ass.de(f));
		DataSet res = doc.applyMiddleEvent(1028, source).getResult();
		DocumentRead_Item item = res == null ? null : (DocumentRead_Item) res.getContent();
		DataSet normal = item == null || item.getType() == 3 ? null : item.getDataSet();
		String error = null;
		if (normal == null)
			error = "Declaration not assessed or declaration inexistent";
		else if (!normal.ds("IDE").ds("RCP").de("SER").getString("").isEmpty())
			error = "Declaration already paid";
		else if (!normal.ds("FIN").de("ACC").getString("").trim().equalsIgnoreCase(doc.ds("CRE").de("COD").getString("").trim()))
			error = "Declaration not charged to this credit account";
		if (error != null) {
			setError(md, lng(error), KernelEventConstants.DATA_VERIFY);
			return;
		}
		decl.de("MOD").setString(AWUtil.getModel(normal.ds("IDE").ds("TYP").de("SAD").getString("").trim(),
				normal.ds("IDE").ds("TYP").de("PRC").getString("").trim(), 4));
		decl.ds("DEC").de("YEA").setString(normal.ds("DEC").ds("REF").de("YER").getString(""));
		decl.ds("DEC").de("REF").setString(AWUtil.getRefNbr(normal.ds("DEC").ds("REF").de("NBR").getString("")));
		decl.de("AMT").tryToSetContent(GlobalConfigUtilities.getBigDecimal(normal.ds("FIN").ds("AMT").de("TBP"), "NMU", BigDecimal.ZERO));
	}

	/** The row's office (else the receipt's) and assessment reference, or null while one is missing. */
	private String key(DS_creditDecl row)
	{
		String cuo = row.ds("CUO").de("COD").getString("").trim();
		String key = (cuo.isEmpty() ? doc.ds("IDE").de("COD").getString("").trim() : cuo);
		for (String f : new String[] { "YEA", "SER", "NBR" }) {
			String v = row.ds("ASS").de(f).getString("").trim();
			if (v.isEmpty() || key.isEmpty())
				return null;
			key += " " + v;
		}
		return key;
	}

	public static String lng(String property)
	{
		return IntlObj.createMessage("un.asyacc", property);
	}
}
