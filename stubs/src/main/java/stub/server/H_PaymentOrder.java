/*
 * Stand-in for the absent server: the answers for the payment order
 * (un.accounts.paymentorder.D_PaymentOrder), built on those of the cash declaration payment. 1044:
 * a declaration by office and assessment year, serial and number (a DocumentRead_Item with its id;
 * an order pays a declaration whole, so its amount to be paid is its taxes); 1041: the amount by tax
 * of the declarations and other taxes; client events 1048 / 1049: the receipt of a paid order / the
 * pre-form of an order as PDF, which the final actions Print (260) and Print Pre-Form (261) answer
 * too. New, Modify and Generate store the order in one of the user's offices, with its reference
 * (SEQ year and number) given when it has none; Generate marks its declarations generated. Pay, once
 * every declaration of the order is generated, marks them paid, in the order and in the store, and
 * gives the receipt's year, serial, number and date (the receipt is kept as a record of its own,
 * numbered as the office's receipts are). A paid order is not stored again.
 */
package stub.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.Document;

import stub.server.Store.Rec;
import un.accounts.paymentorder.C_PaymentOrder.STATUS;

public class H_PaymentOrder extends H_cashDeclIn
{
	private static final String[] SEQ = { "SEQ.YEA", "SEQ.NBR" }, PAID = { "SEQ.YEA", "SEQ.NBR", "IDE.YEA", "IDE.SER", "IDE.NBR", "DAT" };
	/** The name of the final action being committed. */
	private String action;

	@Override
	public DataSet answer(Document doc, int code, DataSet req) throws Exception
	{
		switch (code) {
		case 1044:
			return read(sad(Store.str(req, "IDE.COD"), Store.str(req, "ASS.YEA"), Store.str(req, "ASS.SER"), Store.str(req, "ASS.NBR")));
		case 1041:
			return taxes(doc, req);
		default:
			throw new UnsupportedOperationException("Server stand-in: no answer to " + code + " for " + cls);
		}
	}

	@Override
	protected BigDecimal paid(Map<String, Object> s)
	{
		return BigDecimal.ZERO;
	}

	@Override
	public DataSet commit(Document doc, AbstractOperation op, AbstractOperation fa) throws Exception
	{
		DataSet reply = new DataSet();
		if (fa.getID() == 260 || fa.getID() == 261) {
			reply.add("PDF").tryToSetContent(clientEvent(fa.getID() == 260 ? 1048 : 1049, doc.getKeys()).getContent());
			return reply;
		}
		Rec r = st.rec(cls, Store.get(doc, "INSTANCE_ID"));
		if (r != null && !Store.str(r.data, "IDE.NBR").isEmpty())
			throw new IllegalStateException("The payment order is already paid");
		action = fa.getName();
		r = st.rec(cls, Store.get(super.commit(doc, op, fa), "EVENT_RESULT_DATASET.INSTANCE_ID"));
		for (String p : "Pay".equals(action) ? PAID : SEQ)
			Store.put(reply, "EVENT_RESULT_DATASET." + p, Store.get(r.data, p));
		Store.put(reply, "EVENT_RESULT_DATASET.INSTANCE_ID", r.id);
		return reply;
	}

	@Override
	protected String serial(DataSet data)
	{
		return null;
	}

	@Override
	protected void prepare(DataSet data, Rec r) throws Exception
	{
		office(Store.str(data, "IDE.COD"));
		Integer sta = STATUS.GENERATED.getStatusId();
		if ("Pay".equals(action)) {
			for (DataSet row : rows(data.ds("SAD")))
				if (!Store.same(sta, Store.get(row, "STA")))
					throw new IllegalStateException("The payment order must be generated before it is paid");
			pay(data);
			Rec rcp = st.add(cls + ".Receipt", Store.copy(data), "A");
			Store.put(data, "IDE.YEA", String.valueOf(rcp.year));
			Store.put(data, "IDE.SER", rcp.ser);
			Store.put(data, "IDE.NBR", String.valueOf(rcp.nbr));
			Store.put(data, "DAT", rcp.dat);
			sta = STATUS.PAID.getStatusId();
		} else if (!"Generate".equals(action))
			return;
		for (DataSet row : rows(data.ds("SAD")))
			Store.put(row, "STA", sta);
	}

	@Override
	protected void stored(Rec r, DataSet reply, AbstractOperation finalAction)
	{
		if (Store.str(r.data, "SEQ.NBR").isEmpty()) {
			Store.put(r.data, "SEQ.YEA", String.valueOf(r.year));
			Store.put(r.data, "SEQ.NBR", String.valueOf(r.nbr));
		}
	}

	/** The receipt (1048, of a paid order only) or the pre-form (1049) of an order. */
	@Override
	protected DataSet receipt(int code, DataSet data, Rec r) throws Exception
	{
		if (code == 1048 && Store.str(data, "IDE.NBR").isEmpty())
			throw new IllegalStateException("The payment order is not paid");
		List<String> lines = new ArrayList<>();
		lines.add(code == 1048 ? "Payment Order - Receipt " + Store.str(data, "IDE.YEA") + " " + Store.str(data, "IDE.SER") + " "
				+ Store.str(data, "IDE.NBR") + " of " + text(Store.get(data, "DAT")) : "Payment Order - Pre-Form");
		lines.add("Payment Order Reference: " + Store.str(data, "SEQ.YEA") + " - " + Store.str(data, "SEQ.NBR"));
		lines.add("");
		lines.addAll(receiptLines(data));
		DataSet res = new DataSet();
		res.add("PDF").tryToSetContent(zippedPdf(lines));
		return res;
	}
}
