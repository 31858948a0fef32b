/*
 * Marker shared by the classes of the serial numbering document; no constant of it is used.
 */
package un.accounts.serial.numbering;

public interface C_Numbering
{
}
