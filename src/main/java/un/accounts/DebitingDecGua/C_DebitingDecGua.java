/*
 * Marker shared by the classes of the debiting of a declarant guarantee account; no constant
 * of it is used.
 */
package un.accounts.DebitingDecGua;

public interface C_DebitingDecGua
{
}
