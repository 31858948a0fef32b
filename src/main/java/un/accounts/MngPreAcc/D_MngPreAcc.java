/*
 * Prepayment account document: the account (code, type, declarant or company owner with name,
 * address and PIN, validity, status, bank account, additional information) and its summary
 * search (date interval).
 */
package un.accounts.MngPreAcc;

import so.kernel.core.DataSet;

import un.kernel.core.KDocument;

public class D_MngPreAcc extends KDocument implements C_MngPreAcc
{
	public D_MngPreAcc()
	{
		for (String path : ("INSTANCE_ID WDE ACC.COD ACC.TYP.COD ACC.TYP.DSC ACC.OWN.DEC ACC.OWN.CMP ACC.OWN.NAM"
				+ " ACC.OWN.ADD ACC.OWN.PIN.LBL.PIN ACC.OWN.PIN.LBL.NEW ACC.OWN.PIN.LBL.CFM ACC.OWN.PIN.VAL.PIN"
				+ " ACC.OWN.PIN.VAL.NEW ACC.OWN.PIN.VAL.CFM ACC.OWN.PIN.VAL.OLD ACC.DAT.BEG ACC.DAT.END ACC.STA"
				+ " ACC.BNK.NBR ACC.BNK.COD ACC.BNK.NAM ACC.BNK.BRA.COD ACC.BNK.BRA.NAM ACC.INF"
				+ " ACC.SUM.DAT.BEG ACC.SUM.DAT.END").split(" ")) {
			DataSet set = this;
			String[] parts = path.split("\\.");
			for (int i = 0; i < parts.length - 1; i++)
				set = set.seg(parts[i]);
			set.add(parts[parts.length - 1]);
		}
	}
}
