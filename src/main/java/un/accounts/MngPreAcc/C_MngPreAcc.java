/*
 * Marker shared by the classes of the prepayment account document; no constant of it is used.
 */
package un.accounts.MngPreAcc;

public interface C_MngPreAcc
{
}
