/*
 * Stand-in for the absent server: the answers for the refund of a prepaid declaration receipt
 * (un.accounts.refundprepaid.D_RefundPrepaid), those of H_Prepaid with the amount credited back.
 */
package stub.server;

public class H_RefundPrepaid extends H_Prepaid
{
}
