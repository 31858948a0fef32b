/*
 * Marker shared by the classes of the daybook summary document; no constant of it is used.
 */
package un.accounts.printouts.CashDayBook;

public interface C_CashDayBook
{
}
