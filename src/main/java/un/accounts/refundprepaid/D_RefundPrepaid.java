/*
 * Refund of a prepaid declaration receipt: the declaration's amount AMT/TOT refunded to the
 * prepaid account, with the data tree of the prepaid declaration receipt.
 */
package un.accounts.refundprepaid;

import un.accounts.prepaid.D_Prepaid;

public class D_RefundPrepaid extends D_Prepaid implements C_RefundPrepaid
{
}
