/*
 * Marker shared by the classes of the daybook document; no constant of it is used.
 */
package un.accounts.daybook;

public interface C_Daybook
{
}
