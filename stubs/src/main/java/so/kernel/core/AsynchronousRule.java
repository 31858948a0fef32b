/*
 * Stand-in for the framework's asynchronous rule: perform runs at once on the caller's thread, so
 * the document verification that waits for it always finds it finished and never stopping.
 */
package so.kernel.core;

public abstract class AsynchronousRule extends Rule
{
	@Override
	protected void apply(KernelEvent e)
	{
		perform(e);
	}

	protected abstract void perform(KernelEvent e);

	protected void addWaitEvent(Document doc, int event)
	{
	}

	protected boolean isStopping()
	{
		return false;
	}
}
