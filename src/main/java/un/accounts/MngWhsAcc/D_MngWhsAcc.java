/*
 * Warehouse guarantee account document: the account (warehouse code and name, validity, status,
 * maximum authorised guarantee, delay of SAD payment, information) and the summary search (date
 * interval and remaining amount).
 */
package un.accounts.MngWhsAcc;

import so.kernel.core.DataSet;

import un.kernel.core.KDocument;

public class D_MngWhsAcc extends KDocument implements C_MngWhsAcc
{
	public D_MngWhsAcc()
	{
		add("INSTANCE_ID");
		add("WDE");
		add("LNG");
		DataSet acc = seg("ACC");
		acc.add("COD");
		acc.add("NAM");
		acc.seg("TYP").add("COD");
		acc.ds("TYP").add("DSC");
		acc.seg("DLY").add("DEC");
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
