/*
 * Marker shared by the classes of the company guarantee account document; no constant of it is
 * used.
 */
package un.accounts.MngCmpAcc;

public interface C_MngCmpAcc
{
}
