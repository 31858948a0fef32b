/*
 * One means of payment by which money is paid out of a credit account: that of the crediting
 * (code, description, reference, bank and amount).
 */
package un.accounts.refundAccount;

public class DS_creditMop extends un.accounts.creditAccount.DS_creditMop implements C_refundAccount
{
}
