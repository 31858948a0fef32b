/*
 * Marker shared by the classes of the declarant guarantee account document; no constant of it is
 * used.
 */
package un.accounts.MngDecAcc;

public interface C_MngDecAcc
{
}
