/* Stand-in for the framework's message destination: where a message stands (a field or a group). */
package so.kernel.core;

public interface MessageDestination
{
	Data getShadowSource();
}
