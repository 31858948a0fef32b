/* Stand-in for the framework's transaction event: the answer of a server call inside a transaction. */
package so.kernel.core;

public class TransactionEvent
{
	private final DataSet result;
	private final Exception exception;

	public TransactionEvent(DataSet result, Exception exception)
	{
		this.result = result;
		this.exception = exception;
	}

	public DataSet getResult()
	{
		return result;
	}

	public Exception getException()
	{
		return exception;
	}
}
