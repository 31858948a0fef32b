/*
 * Marker shared by the classes of the paying out of a credit account; no constant of it is used.
 */
package un.accounts.refundAccount;

public interface C_refundAccount
{
}
