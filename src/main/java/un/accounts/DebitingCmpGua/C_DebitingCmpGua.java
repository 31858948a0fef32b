/*
 * Marker shared by the classes of the debiting of a company guarantee account; no constant of it is used.
 */
package un.accounts.DebitingCmpGua;

public interface C_DebitingCmpGua
{
}
