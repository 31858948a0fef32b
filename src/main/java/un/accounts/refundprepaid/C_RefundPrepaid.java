/*
 * Marker shared by the classes of the refund of a prepaid declaration receipt; no constant of it is
 * used.
 */
package un.accounts.refundprepaid;

public interface C_RefundPrepaid
{
}
