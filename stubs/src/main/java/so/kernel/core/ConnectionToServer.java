/*
 * Stand-in for the framework's connection to the server. The real server is absent: the
 * connection is the in-process server stand-in stub.server.StubServer, made at first use.
 */
package so.kernel.core;

import java.util.Date;
import java.util.List;

import so.kernel.core.events.ServerEvent;
import so.util.TableMap;

public abstract class ConnectionToServer
{
	private static ConnectionToServer connection;

	public static synchronized ConnectionToServer getConnection()
	{
		if (connection == null) {
			try {
				connection = (ConnectionToServer) Class.forName("stub.server.StubServer").getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("No server stand-in", e);
			}
		}
		return connection;
	}

	public abstract ServerEvent applyEvent(String binderName, Object shortcutId, ServerEvent se) throws Exception;

	public abstract KernelEvent applyClientEvent(String binderName, KernelEvent e) throws Exception;

	/** Answers a server call made inside the document's transaction; the result may be null. */
	public abstract DataSet applyMiddleEvent(Document doc, int code, DataSet request) throws Exception;

	/** Carries out the final action of the operation on the server and answers its reply. */
	public abstract DataSet commit(Document doc, AbstractOperation operation, AbstractOperation finalAction) throws Exception;

	/** Copies of the stored records of a document class. */
	public abstract List<DataSet> find(String documentClassName);

	/** A reference table, or null when there is none of that name. */
	public abstract TableMap table(String tableName);

	public abstract Date serverTime();
}
