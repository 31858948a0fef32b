/*
 * Stand-in for the absent server: the answers for the other refund document
 * (un.accounts.cashOthOut.D_cashOthOut), those of the other payment (H_cashOthIn): payer look-ups
 * 1026 / 1027, declaration reference check 1077; offices 3054, receipt 1224 and commit shared.
 */
package stub.server;

public class H_cashOthOut extends H_cashOthIn
{
}
