/*
 * Marker shared by the classes of the shift summary document; no constant of it is used.
 */
package un.accounts.printouts.ShiftSummary;

public interface C_ShiftSummary
{
}
