/*
 * Marker shared by the classes of the closing balance document; no constant of it is used.
 */
package un.accounts.closingBalance;

public interface C_ClosingBalance
{
}
