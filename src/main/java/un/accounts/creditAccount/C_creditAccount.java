/*
 * Marker shared by the classes of the credit account crediting document; no constant of it is used.
 */
package un.accounts.creditAccount;

public interface C_creditAccount
{
}
