/*
 * Marker shared by the classes of the debiting of a credit account; no constant of it is used.
 */
package un.accounts.DebitingCreAcc;

public interface C_DebitingCreAcc
{
}
