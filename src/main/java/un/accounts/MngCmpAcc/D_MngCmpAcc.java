/*
 * Company guarantee account document: the account (company, validity, status, multiplication
 * factor and maximum authorised guarantee, summary search), the entry areas for a guarantee
 * detail and a requested procedure, the guarantee details (DET, and TMPDET for the rows marked
 * deleted) and the requested procedures (CPR).
 */
package un.accounts.MngCmpAcc;

import java.math.BigDecimal;
import java.util.Enumeration;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;

import un.kernel.core.KDocument;

public class D_MngCmpAcc extends KDocument implements C_MngCmpAcc
{
	private static final String[] DETAIL_FIELDS = { "DAT.BEG", "DAT.END", "AMT", "BNK.NBR", "BNK.COD", "BNK.NAM",
			"BNK.BRA.COD", "BNK.BRA.NAM", "INF", "STA" };

	public D_MngCmpAcc()
	{
		add("INSTANCE_ID");
		add("WDE");
		add("TMZ");
		seg("normal");
		DataSet acc = seg("ACC");
		acc.add("COD");
		acc.seg("TYP").add("COD");
		acc.ds("TYP").add("DSC");
		DataSet cmp = acc.seg("CMP");
		cmp.add("COD");
		cmp.add("NAM");
		cmp.add("ADD");
		acc.add("BAL");
		acc.add("STA");
		acc.add("INF");
		acc.seg("DAT").add("BEG");
		acc.ds("DAT").add("END");
		acc.add("AMT");
		acc.add("FAC");
		DataSet sum = acc.seg("SUM");
		sum.seg("DAT").add("BEG");
		sum.ds("DAT").add("END");
		sum.add("REM");
		addDetailFields(seg("TMP").seg("DET"));
		ds("TMP").seg("CPR").add("COD");
		ds("TMP").ds("CPR").add("NAM");
		addSubDataSet("DET", DS_MngCmpAccDetails::new);
		addNumbered("TMPDET", DS_MngCmpAccDetails::new);
		addSubDataSet("CPR", DS_CPR::new);
	}

	/** Adds the fields of a guarantee detail (DETAIL_FIELDS) to a data set. */
	static void addDetailFields(DataSet det)
	{
		for (String path : DETAIL_FIELDS) {
			DataSet set = det;
			String[] parts = path.split("\\.");
			for (int i = 0; i < parts.length - 1; i++)
				set = set.seg(parts[i]);
			set.add(parts[parts.length - 1]);
		}
	}

	/** Copies a guarantee detail from one data set to another; a null source clears the target. */
	public static void fillDetail(DataSet from, DataSet to)
	{
		for (String path : DETAIL_FIELDS)
			((DataField) to.resolve(path)).tryToSetContent(from == null ? null : ((DataField) from.resolve(path)).getContent());
	}

	/** Copies a requested procedure's code and description; a null source clears the target. */
	public static void fillCmp(DataSet from, DataSet to)
	{
		to.de("COD").tryToSetContent(from == null ? null : from.de("COD").getContent());
		to.de("NAM").tryToSetContent(from == null ? null : from.de("NAM").getContent());
	}

	/**
	 * The maximum authorised guarantee: the multiplication factor (1 when none is given) times the
	 * amounts of the guarantee details that are not marked deleted.
	 */
	public BigDecimal computeGtyLimit(String cmpCod, SubDataSet det, Number fac)
	{
		BigDecimal total = BigDecimal.ZERO;
		for (Enumeration<DataSet> rows = det.getAllElements(); rows.hasMoreElements();) {
			DataSet row = rows.nextElement();
			Number amt = row.de("AMT").getContentNumber();
			if (amt != null && !"D".equals(row.de("STA").getString("")))
				total = total.add(new BigDecimal(amt.toString()));
		}
		return total.multiply(fac == null ? BigDecimal.ONE : new BigDecimal(fac.toString()));
	}

	/** The account's status as the server keeps it ("Suspended", ...). */
	public String getDocumentStatus()
	{
		return ds("ACC").de("STA").getString("");
	}
}
