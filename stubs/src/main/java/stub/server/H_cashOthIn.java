/*
 * Stand-in for the absent server: the answers for the other payment document
 * (un.accounts.cashOthIn.D_cashOthIn). 1026 / 1027: the payer's declarant / company name and
 * address; 1077: the check of a transaction's declaration reference (Err_flg "0" when a declaration
 * of office OFF and year YEA has SER NBR as its registration or assessment, else the error text);
 * the offices (1078) and the receipt (1224) are the shared ones. The commit refuses an office that is
 * unknown or not the user's, takes the office's name, and keeps the receipt's year, serial, number
 * and date in the stored document.
 */
package stub.server;

import java.util.Map;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.Document;

import stub.server.Store.Rec;

public class H_cashOthIn extends Handler
{
	@Override
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		switch (code) {
		case 1026:
			return declarant(req);
		case 1027:
			return company(req);
		case 1077:
			DataSet res = new DataSet();
			String ser = Store.str(req, "SER"), nbr = Store.str(req, "NBR").replaceFirst("^0+", "");
			res.add("Err_flg").tryToSetContent("Declaration " + Store.str(req, "OFF") + " " + Store.str(req, "YEA") + " " + ser
					+ " " + nbr + " not found");
			for (Map<String, Object> r : st.rows("SRV_SAD"))
				if (Store.same(r.get("CUO_COD"), Store.str(req, "OFF")) && Store.same(r.get("ASS_YEA"), Store.str(req, "YEA"))
						&& (Store.same(r.get("REG_SER"), ser) && Store.same(r.get("REG_NBR"), nbr)
								|| Store.same(r.get("ASS_SER"), ser) && Store.same(r.get("ASS_NBR"), nbr)))
					res.de("Err_flg").tryToSetContent("0");
			return res;
		default:
			return super.answer(doc, code, req);
		}
	}

	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		Store.put(data, "IDE.NAM", office(Store.str(data, "IDE.COD")).get("CUO_NAM"));
	}

	@Override
	protected void stored(Rec r, DataSet reply, AbstractOperation finalAction)
	{
		Store.put(r.data, "IDE.YEA", String.valueOf(r.year));
		Store.put(r.data, "IDE.SER", r.ser);
		Store.put(r.data, "IDE.NBR", r.nbr);
		Store.put(r.data, "DAT", r.dat);
	}
}
