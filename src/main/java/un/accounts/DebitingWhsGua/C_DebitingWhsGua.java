/*
 * Marker shared by the classes of the debiting of a warehouse guarantee account; no constant
 * of it is used.
 */
package un.accounts.DebitingWhsGua;

public interface C_DebitingWhsGua
{
}
