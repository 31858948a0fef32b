/*
 * Names shared by the classes of the cash declaration refund document: the data sets (SEG_) and
 * fields (DAT_) of the document and of the server's answers, each its own name.
 */
package un.accounts.cashDeclOut;

public interface C_cashDeclOut
{
	String SEG_AMT = "AMT", SEG_ASS = "ASS", SEG_CMP = "CMP", SEG_CON = "CON", SEG_CUO = "CUO", SEG_CUR = "CUR", SEG_DEC = "DEC",
			SEG_EXP = "EXP", SEG_FCY = "FCY", SEG_FIN = "FIN", SEG_IDE = "IDE", SEG_MOP = "MOP", SEG_PTY = "PTY", SEG_RCP = "RCP",
			SEG_REF = "REF", SEG_SAD = "SAD", SEG_TRA = "TRA", SEG_TYP = "TYP";
	String DAT_ADD = "ADD", DAT_AMT = "AMT", DAT_COD = "COD", DAT_DAT = "DAT", DAT_FLW = "FLW", DAT_MOD = "MOD", DAT_NAM = "NAM",
			DAT_NBR = "NBR", DAT_PRC = "PRC", DAT_RAT = "RAT", DAT_REF = "REF", DAT_SAD = "SAD", DAT_SER = "SER", DAT_TBP = "TBP",
			DAT_TOT = "TOT", DAT_YEA = "YEA", DAT_YER = "YER";
}
