/*
 * Stand-in for the absent server, in the client's process: answers each call with what its store
 * (Store: seed tables and the documents committed during the run) gives. The answers of a document
 * class D_X are those of stub.server.H_X (e.g. H_MngCmpAcc for un.accounts.MngCmpAcc.D_MngCmpAcc)
 * when that class exists, else the shared ones of Handler. Calls are served one at a time.
 */
package stub.server;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import so.kernel.core.AbstractOperation;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.ServerEvent;
import so.util.TableMap;

public class StubServer extends ConnectionToServer
{
	private final Store store = new Store();
	private final Map<String, Handler> handlers = new HashMap<>();

	/** The store, for tests that look at what the server keeps. */
	public Store getStore()
	{
		return store;
	}

	Handler handler(String cls)
	{
		return handlers.computeIfAbsent(cls, c -> {
			Handler h;
			try {
				h = (Handler) Class.forName("stub.server.H_" + c.substring(c.lastIndexOf('.') + 1).replaceFirst("^D_", "")).getDeclaredConstructor().newInstance();
			} catch (ClassNotFoundException e) {
				h = new Handler();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			h.st = store;
			h.cls = c;
			return h;
		});
	}

	private Handler binder(String binderName)
	{
		for (ClientBinderInfo b : ClientBinderInfo.getBinders())
			if (b.getName().equals(binderName))
				return handler(b.getDocumentClassName());
		throw new IllegalArgumentException("Unknown binder " + binderName);
	}

	@Override
	public synchronized ServerEvent applyEvent(String binderName, Object shortcutId, ServerEvent se) throws Exception
	{
		return new ServerEvent(binder(binderName).event(se.getID(), se.getDataSet()), se.getID());
	}

	@Override
	public synchronized KernelEvent applyClientEvent(String binderName, KernelEvent e) throws Exception
	{
		return new KernelEvent(binder(binderName).clientEvent(e.getID(), e.getCurrentDataSet()), e.getID());
	}

	@Override
	public synchronized DataSet applyMiddleEvent(Document doc, int code, DataSet request) throws Exception
	{
		return handler(doc.getClass().getName()).answer(doc, code, request);
	}

	@Override
	public synchronized DataSet commit(Document doc, AbstractOperation operation, AbstractOperation finalAction) throws Exception
	{
		return handler(doc.getClass().getName()).commit(doc, operation, finalAction);
	}

	@Override
	public synchronized List<DataSet> find(String documentClassName)
	{
		List<DataSet> l = new ArrayList<>();
		for (Store.Rec r : store.recs(documentClassName))
			l.add(Store.copy(r.data));
		return l;
	}

	@Override
	public synchronized TableMap table(String tableName)
	{
		return store.table(tableName);
	}

	@Override
	public Date serverTime()
	{
		return new Date();
	}
}
