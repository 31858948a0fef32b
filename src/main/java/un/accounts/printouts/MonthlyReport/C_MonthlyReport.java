/*
 * Marker shared by the classes of the monthly report document; no constant of it is used.
 */
package un.accounts.printouts.MonthlyReport;

public interface C_MonthlyReport
{
}
