/*
 * Marker shared by the classes of the credit statement document; no constant of it is used.
 */
package un.accounts.creditStatement;

public interface C_creditStatement
{
}
