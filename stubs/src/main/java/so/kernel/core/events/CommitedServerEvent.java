/* Stand-in for the framework's committed server event: the server's reply to a committed final action. */
package so.kernel.core.events;

import so.kernel.core.DataSet;

public class CommitedServerEvent extends ServerEvent
{
	public CommitedServerEvent(DataSet reply, int code)
	{
		super(reply, code);
	}
}
