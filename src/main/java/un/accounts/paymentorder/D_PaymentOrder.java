/*
 * Payment order document: the payer (declarant code among the user's own, company code, name and
 * address), the order's reference (SEQ) and customs office among the user's, the receipt that pays
 * it (year, serial, number, date), the entry lines (TMP) of a declaration, an other tax and a means
 * of payment, the declarations (SAD) with their status in the order, other taxes (OTH), means of
 * payment (MOP), the amount by tax (TAX), the totals (AMT) and the foreign currency equivalent
 * (FCY). INSTANCE_ID is -1 until the order is stored.
 */
package un.accounts.paymentorder;

import so.kernel.core.KNumberedSubDocument;

import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashDeclIn.R_CalculateTotal;
import un.kernel.core.KDocument;

public class D_PaymentOrder extends KDocument implements C_PaymentOrder
{
	private static final String[] SAD_FIELDS = { "DEC.YEA", "DEC.REF", "DEC.COD", "ASS.YEA", "ASS.SER", "ASS.NBR", "MOD", "AMT", "CUO.COD",
			"DID", "STA" };

	public D_PaymentOrder()
	{
		D_cashDeclIn.addFields(this, "INSTANCE_ID", "USR_OWNER", "USR_CUOS", "WDE", "LNG", "LCT", "HWF", "DAT",
				"IDE.COD", "IDE.NAM", "IDE.YEA", "IDE.SER", "IDE.NBR", "SEQ.YEA", "SEQ.NBR",
				"TRA.DEC.COD", "TRA.CMP.COD", "TRA.NAM", "TRA.ADD",
				"AMT.TOT", "AMT.SAD", "AMT.OTH", "AMT.MOP", "AMT.TEN", "AMT.CHG",
				"FCY.CUR.COD", "FCY.CUR.NAM", "FCY.CUR.RAT", "FCY.CUR.AMT",
				"TMP.OTH.COD", "TMP.OTH.NAM", "TMP.OTH.REF", "TMP.OTH.AMT",
				"TMP.MOP.COD", "TMP.MOP.NAM", "TMP.MOP.REF", "TMP.MOP.BNK", "TMP.MOP.AMT");
		de("INSTANCE_ID").tryToSetContent(-1);
		D_cashDeclIn.addFields(seg("TMP").seg("SAD"), SAD_FIELDS);
		addNumbered("SAD", () -> D_cashDeclIn.addFields(new KNumberedSubDocument(), SAD_FIELDS));
		addNumbered("OTH", () -> D_cashDeclIn.addFields(new KNumberedSubDocument(), "COD", "NAM", "REF", "AMT"));
		addNumbered("MOP", () -> D_cashDeclIn.addFields(new KNumberedSubDocument(), "COD", "NAM", "REF", "BNK", "AMT", "TEN"));
		addNumbered("TAX", () -> D_cashDeclIn.addFields(new KNumberedSubDocument(), "COD", "NAM", "AMT"));
		// totals after declarations (1042 add, 1043 delete) or other taxes (1028, 1029) change
		R_CalculateTotal sad = new R_CalculateTotal(1, this), oth = new R_CalculateTotal(3, this);
		addRule(sad, 1042);
		addRule(sad, 1043);
		addRule(oth, 1028);
		addRule(oth, 1029);
	}
}
