/*
 * Marker shared by the rules that are common to several account documents.
 */
package un.accounts.sharedUtils;

public interface C_Common
{
}
