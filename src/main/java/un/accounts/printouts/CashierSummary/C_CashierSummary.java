/*
 * Marker shared by the classes of the cashier summary document; no constant of it is used.
 */
package un.accounts.printouts.CashierSummary;

public interface C_CashierSummary
{
}
