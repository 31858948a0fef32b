/*
 * Declarant guarantee account document: the account (declarant and its name and address,
 * validity, status, maximum authorised guarantee, information) and the summary search (date
 * interval and remaining amount).
 */
package un.accounts.MngDecAcc;

import so.kernel.core.DataSet;

import un.kernel.core.KDocument;

public class D_MngDecAcc extends KDocument implements C_MngDecAcc
{
	public D_MngDecAcc()
	{
		add("INSTANCE_ID");
		add("WDE");
		add("LNG");
		DataSet acc = seg("ACC");
		acc.add("COD");
		acc.seg("TYP").add("COD");
		acc.ds("TYP").add("DSC");
		DataSet own = acc.seg("OWN");
		own.add("DEC");
		own.add("NAM");
		own.add("ADD");
		acc.add("BAL");
		acc.seg("DAT").add("BEG");
		acc.ds("DAT").add("END");
		acc.add("STA");
		acc.add("AMT");
		acc.add("INF");
		DataSet sum = acc.seg("SUM");
		sum.seg("DAT").add("BEG");
		sum.ds("DAT").add("END");
		sum.add("REM");
	}
}
