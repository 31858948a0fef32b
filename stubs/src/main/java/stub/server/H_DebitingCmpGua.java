/*
 * Stand-in for the absent server: the answers for debiting a company guarantee account
 * (un.accounts.DebitingCmpGua.D_DebitingCmpGua), those of H_CreditingCmpGua.
 */
package stub.server;

public class H_DebitingCmpGua extends H_CreditingCmpGua
{
}
