/*
 * Credit account document: the account (code, type, declarant or company owner with name,
 * address and PIN, validity, status, maximum authorised overdraft, payment delays, bank account,
 * additional information) and its summary search (date interval, remaining amount).
 */
package un.accounts.MngCreAcc;

import so.kernel.core.DataSet;

import un.kernel.core.KDocument;

public class D_MngCreAcc extends KDocument implements C_MngCreAcc
{
	public D_MngCreAcc()
	{
		for (String path : ("INSTANCE_ID WDE LNG ACC.COD ACC.TYP.COD ACC.TYP.DSC ACC.OWN.DEC ACC.OWN.CMP ACC.OWN.NAM"
				+ " ACC.OWN.ADD ACC.OWN.PIN.LBL.PIN ACC.OWN.PIN.LBL.NEW ACC.OWN.PIN.LBL.CFM ACC.OWN.PIN.VAL.PIN"
				+ " ACC.OWN.PIN.VAL.NEW ACC.OWN.PIN.VAL.CFM ACC.OWN.PIN.VAL.OLD ACC.DAT.BEG ACC.DAT.END ACC.STA ACC.AMT"
				+ " ACC.DLY.DEC ACC.DLY.STA ACC.BNK.NBR ACC.BNK.COD ACC.BNK.NAM ACC.BNK.BRA.COD ACC.BNK.BRA.NAM ACC.INF"
				+ " ACC.SUM.DAT.BEG ACC.SUM.DAT.END ACC.SUM.REM").split(" ")) {
			DataSet set = this;
			String[] parts = path.split("\\.");
			for (int i = 0; i < parts.length - 1; i++)
				set = set.seg(parts[i]);
			set.add(parts[parts.length - 1]);
		}
	}
}
