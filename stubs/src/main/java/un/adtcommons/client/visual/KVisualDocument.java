/*
 * Stand-in for the framework's adtcommons visual document: the kernel's one, as the modules use it.
 */
package un.adtcommons.client.visual;

public class KVisualDocument extends so.kernel.client.KVisualDocument
{
}
