/*
 * Marker shared by the classes of the crediting of a credit account; no constant of it is used.
 */
package un.accounts.CreditingCreAcc;

public interface C_CreditingCreAcc
{
}
