/*
 * Stand-in for the absent server: the answers for closing the balance of a credit account
 * (un.accounts.closingBalance.D_ClosingBalance), those of the credit statement (1035: the credit
 * account by code; 1026/1027: the holder) and 1045: the account's unpaid declarations, Err_flg "0"
 * (else "Account not found") and rows "1".."n" with Field1 (declarant year), Field4 (reference),
 * Field5 (declarant), Field9..12 (assessment year, serial, number, date), Field13/14 (SAD type,
 * procedure), Field15 (amount charged), Field16 (amount to be paid) and Field17 (office). Closing
 * the balance (in one of the user's offices, of a known account) marks its declarations paid,
 * records each as a debit of the account and answers the receipt's RES.IDE year, serial and number.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.Document;

import stub.server.Store.Rec;

public class H_ClosingBalance extends H_creditStatement
{
	private static final String[][] FIELDS = { { "Field1", "DEC_YEA" }, { "Field4", "DEC_REF" }, { "Field5", "DEC_COD" },
			{ "Field9", "ASS_YEA" }, { "Field10", "ASS_SER" }, { "Field11", "ASS_NBR" }, { "Field12", "ASS_DAT" },
			{ "Field13", "TYP_SAD" }, { "Field14", "TYP_PRC" }, { "Field17", "CUO_COD" } };

	@Override
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		if (code != 1045)
			return super.answer(doc, code, req);
		DataSet res = new DataSet();
		String acc = Store.str(req, "CRE.COD");
		res.add("Err_flg").tryToSetContent(creditAccount(acc) == null ? "Account not found" : "0");
		int i = 0;
		for (Map<String, Object> s : unpaid(acc)) {
			DataSet row = res.seg("" + ++i);
			for (String[] f : FIELDS)
				row.add(f[0]).tryToSetContent(s.get(f[1]));
			row.add("Field15").tryToSetContent(duty(s).toPlainString());
			row.add("Field16").tryToSetContent(duty(s).subtract(paid(s)).toPlainString());
		}
		return res;
	}

	@Override
	protected String statusPath()
	{
		return null;
	}

	@Override
	protected String status(String operation)
	{
		return null;
	}

	@Override
	protected String serial(DataSet data)
	{
		return "A";
	}

	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		office(Store.str(data, "IDE.COD"));
		Rec acc = creditAccount(Store.str(data, "CRE.COD"));
		if (acc == null)
			throw new IllegalArgumentException("Account not found");
		List<Map<String, Object>> sads = new ArrayList<>();
		for (DataSet row : rows(data.ds("SAD"))) {
			Map<String, Object> s = decl(row);
			if (s == null || !unpaid(Store.str(acc.data, "ACC.COD")).contains(s))
				throw new IllegalStateException("Declaration " + Store.str(row, "ASS.YEA") + " " + Store.str(row, "ASS.SER") + " "
						+ Store.str(row, "ASS.NBR") + " is not an unpaid declaration of the account");
			sads.add(s);
		}
		if (sads.isEmpty())
			throw new IllegalArgumentException("No pending declarations were found for this account");
		sads.forEach(s -> s.put("PAID", "1"));
	}

	@Override
	protected void stored(Rec r, DataSet reply, AbstractOperation finalAction)
	{
		for (DataSet row : rows(r.data.ds("SAD"))) {
			Map<String, Object> s = decl(row);
			st.move(Store.str(r.data, "CRE.COD"), "DEB", "Closing balance", Store.str(row, "ASS.SER"), Store.str(row, "ASS.NBR"),
					(Date) s.get("ASS_DAT"), Store.str(row, "IDE.CUO.COD"), duty(s), null, r.dat);
		}
		Store.put(reply, "RES.IDE.YEA", String.valueOf(r.year));
		Store.put(reply, "RES.IDE.SER", r.ser);
		Store.put(reply, "RES.IDE.NBR", r.nbr);
	}
}
