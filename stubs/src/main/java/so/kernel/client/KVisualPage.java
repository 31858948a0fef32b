/*
 * Stand-in for the framework's K visual page: the kernel's page type, base of AWVisualTemplate.
 */
package so.kernel.client;

public class KVisualPage extends VisualPage
{
}
