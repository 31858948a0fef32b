/*
 * Stand-in for the absent server: the answers for crediting a warehouse guarantee account
 * (un.accounts.CreditingWhsGua.D_CreditingWhsGua), those of H_CreditingCmpGua.
 */
package stub.server;

public class H_CreditingWhsGua extends H_CreditingCmpGua
{
}
