/*
 * Marker shared by the classes of the other refund document; no constant of it is used.
 */
package un.accounts.cashOthOut;

public interface C_cashOthOut
{
}
