/* Stand-in for the framework's operation done event: fired after a final action was carried out by the server. */
package so.kernel.core.events;

import so.kernel.core.AbstractOperation;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class OperationDoneEvent extends KernelEvent
{
	private final AbstractOperation finalAction;
	private final ServerEvent serverEvent;

	public OperationDoneEvent(Document doc, AbstractOperation finalAction, ServerEvent serverEvent)
	{
		super(doc, KernelEventConstants.OPERATION_DONE);
		this.finalAction = finalAction;
		this.serverEvent = serverEvent;
	}

	public AbstractOperation getFinalAction()
	{
		return finalAction;
	}

	public ServerEvent getServerEvent()
	{
		return serverEvent;
	}
}
