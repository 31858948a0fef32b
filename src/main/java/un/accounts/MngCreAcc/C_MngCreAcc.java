/*
 * Marker shared by the classes of the credit account document; no constant of it is used.
 */
package un.accounts.MngCreAcc;

public interface C_MngCreAcc
{
}
