/* Stand-in for the framework's rule interface: something run for an event. */
package so.kernel.core;

public interface RuleInterface
{
	public void execute(KernelEvent e);
}
