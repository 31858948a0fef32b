/*
 * Marker shared by the classes of the crediting of a warehouse guarantee account; no constant
 * of it is used.
 */
package un.accounts.CreditingWhsGua;

public interface C_CreditingWhsGua
{
}
