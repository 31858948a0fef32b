/*
 * Stand-in for the absent server: the answers for debiting a credit account
 * (un.accounts.DebitingCreAcc.D_DebitingCreAcc), those of H_CreditingCmpGua.
 */
package stub.server;

public class H_DebitingCreAcc extends H_CreditingCmpGua
{
}
