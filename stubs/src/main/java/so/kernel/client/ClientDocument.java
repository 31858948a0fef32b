/*
 * Stand-in for the framework's client document: base of the DC_ classes, whose package-private
 * initRules(D_X) and initRules(D_X, VD_X) the desktop stand-in calls by reflection.
 */
package so.kernel.client;

public class ClientDocument
{
}
