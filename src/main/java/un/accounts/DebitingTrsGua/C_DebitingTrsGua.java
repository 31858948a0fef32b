/*
 * Marker shared by the classes of the debiting of a transit guarantee account; no constant
 * of it is used.
 */
package un.accounts.DebitingTrsGua;

public interface C_DebitingTrsGua
{
}
