/*
 * Marker shared by the classes of the credit declaration payment document; no constant of it is
 * used.
 */
package un.accounts.creditDeclIn;

public interface C_creditDeclIn
{
}
