/*
 * Marker shared by the classes of the crediting of a company guarantee account; no constant of it is used.
 */
package un.accounts.CreditingCmpGua;

public interface C_CreditingCmpGua
{
}
