/*
 * Daybook document: the customs office (CUO code and name) and its daybook (CDB: status, opening
 * date DOO and closing date DOC).
 */
package un.accounts.daybook;

import so.kernel.core.DataSet;

import un.kernel.core.KDocument;

public class D_Daybook extends KDocument implements C_Daybook
{
	public D_Daybook()
	{
		add("INSTANCE_ID");
		seg("CUO").add("COD");
		ds("CUO").add("NAM");
		DataSet cdb = seg("CDB");
		cdb.add("STA");
		cdb.add("DOO");
		cdb.add("DOC");
	}
}
