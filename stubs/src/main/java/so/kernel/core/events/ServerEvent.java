/* Stand-in for the framework's server event: a data set sent to or answered by the server, with its code. */
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;

public class ServerEvent extends KernelEvent
{
	public ServerEvent(DataSet dataSet, int code)
	{
		super(dataSet, code);
	}

	public DataSet getDataSet()
	{
		return (DataSet) getSource();
	}
}
