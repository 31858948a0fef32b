/*
 * Stand-in for the absent server: the answers for crediting a transit guarantee account
 * (un.accounts.CreditingTrsGua.D_CreditingTrsGua), those of H_CreditingCmpGua.
 */
package stub.server;

public class H_CreditingTrsGua extends H_CreditingCmpGua
{
}
