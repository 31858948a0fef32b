/*
 * Stand-in for the absent server: the answers for debiting a declarant guarantee account
 * (un.accounts.DebitingDecGua.D_DebitingDecGua), those of H_CreditingCmpGua.
 */
package stub.server;

public class H_DebitingDecGua extends H_CreditingCmpGua
{
}
