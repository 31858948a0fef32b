/* Stand-in for the framework's document interface: the type rows are deleted by. */
package so.kernel.core.interfaces;

public interface DocumentInterface
{
}
