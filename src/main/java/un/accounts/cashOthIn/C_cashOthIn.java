/*
 * Marker shared by the classes of the other payment document; no constant of it is used.
 */
package un.accounts.cashOthIn;

public interface C_cashOthIn
{
}
