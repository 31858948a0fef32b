/*
 * Stand-in for the absent server: the answers for the serial numbering
 * (un.accounts.serial.numbering.D_Numbering). 2085: the user's offices (shared); final actions:
 * store the receipt serial of one of the user's offices for a year (one per office and year, with
 * its character); Store.add draws the numbers of that office's receipts of the year from it.
 */
package stub.server;

import so.kernel.core.DataSet;

import stub.server.Store.Rec;

public class H_Numbering extends Handler
{
	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		String cuo = Store.str(data, "SIT.COD"), yer = Store.str(data, "YER");
		Store.put(data, "SIT.NAM", office(cuo).get("CUO_NAM"));
		if (yer.isEmpty() || Store.str(data, "CHR").isEmpty())
			throw new IllegalArgumentException("The year and the serial character are mandatory");
		for (Rec n : st.recs(cls))
			if (n != r && Store.same(Store.str(n.data, "SIT.COD"), cuo) && yer.equals(Store.str(n.data, "YER")))
				throw new IllegalStateException("The office " + cuo + " already has a serial numbering for " + yer);
	}
}
