/*
 * Marker shared by the classes of the crediting of a transit guarantee account; no constant
 * of it is used.
 */
package un.accounts.CreditingTrsGua;

public interface C_CreditingTrsGua
{
}
