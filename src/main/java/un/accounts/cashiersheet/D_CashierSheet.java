/*
 * Cashier sheet document: the customs office and cashier of the day, the entry areas for a
 * currency-note line and a means-of-payment total (TMP), and the start-of-day (OPN) and
 * close-of-day (CLO) sheets, each with its note lines (NTE) and means-of-payment totals (MOP).
 */
package un.accounts.cashiersheet;

import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

import un.kernel.core.KDocument;

public class D_CashierSheet extends KDocument
{
	public D_CashierSheet()
	{
		add("INSTANCE_ID");
		add("WDE");
		add("LNG");
		add("LCT");
		add("USR_CUOS");
		add("DAT");
		seg("CUO").add("COD");
		ds("CUO").add("CNA");
		seg("USR").add("UNA");
		ds("USR").add("NAM");
		addNoteFields(seg("TMP").seg("NTE"));
		addMopFields(ds("TMP").seg("MOP"));
		for (String sheet : new String[] { "OPN", "CLO" }) {
			seg(sheet).addNumbered("NTE", () -> {
				KNumberedSubDocument row = new KNumberedSubDocument();
				addNoteFields(row);
				return row;
			});
			ds(sheet).addNumbered("MOP", () -> {
				KNumberedSubDocument row = new KNumberedSubDocument();
				addMopFields(row);
				return row;
			});
		}
	}

	private static void addNoteFields(DataSet set)
	{
		set.seg("CUR").add("CCD");
		DataSet nte = set.seg("NTE");
		for (String f : new String[] { "CNO", "NDS", "QTY", "AMT", "VAL" })
			nte.add(f);
	}

	private static void addMopFields(DataSet set)
	{
		set.add("COD");
		set.add("DSC");
		set.add("AMT");
	}

	/** The sheet is kept for the signed-in cashier: user name, full name and offices (a comma list). */
	@Override
	public void startOperation(AbstractOperation operation)
	{
		de("USR_CUOS").tryToSetContent(ClientBinderInfo.getUserProperty("offices"));
		ds("USR").de("UNA").tryToSetContent(ClientBinderInfo.getUserProperty("user"));
		ds("USR").de("NAM").tryToSetContent(ClientBinderInfo.getUserProperty("name"));
		super.startOperation(operation);
	}
}
