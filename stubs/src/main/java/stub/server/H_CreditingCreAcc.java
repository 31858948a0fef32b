/*
 * Stand-in for the absent server: the answers for crediting a credit account
 * (un.accounts.CreditingCreAcc.D_CreditingCreAcc), those of H_CreditingCmpGua.
 */
package stub.server;

public class H_CreditingCreAcc extends H_CreditingCmpGua
{
}
