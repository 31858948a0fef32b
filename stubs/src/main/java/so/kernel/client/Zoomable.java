/*
 * Stand-in for the framework's zoomable marker: visual documents that may be shown enlarged.
 */
package so.kernel.client;

public interface Zoomable
{
}
