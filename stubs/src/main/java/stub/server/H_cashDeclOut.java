/*
 * Stand-in for the absent server: the answers for the cash declaration refund
 * (un.accounts.cashDeclOut.D_cashDeclOut), those of the cash declaration payment (H_cashDeclIn):
 * payee look-ups 1026 / 1027 and the declaration 1028 (the amount to be paid is negative for a
 * declaration its receipts overpaid: the amount to refund); offices 3054 and receipt 1081 shared.
 * The commit refuses an office that is not the user's and a declaration that is not overpaid or is
 * already refunded, takes the office's name, and records the refund of its declarations (RFD); the
 * stored refund keeps its receipt's year, serial, number and date (also the signature date).
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.rules.DocumentRead_Item;

import stub.server.Store.Rec;

public class H_cashDeclOut extends H_cashDeclIn
{
	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		Store.put(data, "IDE.NAM", office(Store.str(data, "IDE.COD")).get("CUO_NAM"));
		List<Map<String, Object>> sads = new ArrayList<>();
		for (DataSet row : rows(data.ds("SAD"))) {
			if (Store.str(row, "ASS.NBR").isEmpty())
				continue;
			Map<String, Object> s = sad(Store.str(row, "CUO.COD"), Store.str(row, "ASS.YEA"), Store.str(row, "ASS.SER"), Store.str(row, "ASS.NBR"));
			DocumentRead_Item item = (DocumentRead_Item) read(s).getContent();
			DataSet n = item.getDataSet();
			if (n == null || Store.num(Store.get(n, "FIN.AMT.TBP")).signum() >= 0 || !Store.str(n, "IDE.RCP.SER").isEmpty())
				throw new IllegalStateException("Declaration " + Store.str(row, "ASS.YEA") + " " + Store.str(row, "ASS.SER") + " "
						+ Store.str(row, "ASS.NBR") + " cannot be refunded");
			sads.add(s);
		}
		for (Map<String, Object> s : sads)
			s.put("RFD", "1");
	}

	@Override
	protected void stored(Rec r, DataSet reply, AbstractOperation finalAction)
	{
		super.stored(r, reply, finalAction);
		Store.put(r.data, "DAT", r.dat);
		Store.put(r.data, "SIG.DAT", r.dat);
	}
}
