/*
 * Stand-in for the absent server: the answers for debiting a warehouse guarantee account
 * (un.accounts.DebitingWhsGua.D_DebitingWhsGua), those of H_CreditingCmpGua.
 */
package stub.server;

public class H_DebitingWhsGua extends H_CreditingCmpGua
{
}
