/*
 * Marker shared by the classes of the crediting of a declarant guarantee account; no constant
 * of it is used.
 */
package un.accounts.CreditingDecGua;

public interface C_CreditingDecGua
{
}
