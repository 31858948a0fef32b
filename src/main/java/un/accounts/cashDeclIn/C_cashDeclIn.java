/*
 * Marker shared by the classes of the cash declaration payment document.
 */
package un.accounts.cashDeclIn;

public interface C_cashDeclIn
{
}
