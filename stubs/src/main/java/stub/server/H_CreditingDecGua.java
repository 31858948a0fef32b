/*
 * Stand-in for the absent server: the answers for crediting a declarant guarantee account
 * (un.accounts.CreditingDecGua.D_CreditingDecGua), those of H_CreditingCmpGua.
 */
package stub.server;

public class H_CreditingDecGua extends H_CreditingCmpGua
{
}
