/*
 * Stand-in for the absent server: the answers for debiting a transit guarantee account
 * (un.accounts.DebitingTrsGua.D_DebitingTrsGua), those of H_CreditingCmpGua.
 */
package stub.server;

public class H_DebitingTrsGua extends H_CreditingCmpGua
{
}
