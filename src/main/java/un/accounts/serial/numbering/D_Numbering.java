/*
 * Serial numbering document: the receipt serial of a customs office (SIT code and name) for a
 * year YER: its character CHR and its initial and current numbers (SER INI and CUR).
 */
package un.accounts.serial.numbering;

import un.kernel.core.KDocument;

public class D_Numbering extends KDocument implements C_Numbering
{
	public D_Numbering()
	{
		add("INSTANCE_ID");
		seg("SIT").add("COD");
		ds("SIT").add("NAM");
		add("YER");
		add("CHR");
		seg("SER").add("INI");
		ds("SER").add("CUR");
	}
}
