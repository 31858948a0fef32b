/*
 * Marker shared by the classes of the prepaid declaration receipt; no constant of it is used.
 */
package un.accounts.prepaid;

public interface C_Prepaid
{
}
