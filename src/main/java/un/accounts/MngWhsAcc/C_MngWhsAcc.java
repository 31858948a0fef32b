/*
 * Marker shared by the classes of the warehouse guarantee account document; no constant of it is
 * used.
 */
package un.accounts.MngWhsAcc;

public interface C_MngWhsAcc
{
}
