/*
 * Marker shared by the classes of the transit guarantee account document; no constant of it is
 * used.
 */
package un.accounts.MngTrsAcc;

public interface C_MngTrsAcc
{
}
