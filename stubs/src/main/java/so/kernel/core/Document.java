/*
 * Stand-in for the framework's document: the top data set of a document, its rules for document
 * events, its started operation and transaction, its messages, its server calls and the final
 * action life cycle (verify, prepare to send, commit on the server, operation done).
 */
package so.kernel.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.Consumer;

import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;
import so.kernel.core.rules.KR_DataMandatory;

public class Document extends DataSet
{
	private static Consumer<KernelEvent> desktopListener;
	private static Properties settings;

	private AbstractOperation startedOperation;
	private Object transaction;
	private boolean committed;
	private boolean errorWindowVisible;
	private DataSet finderSelectedDocument;
	private final Map<Integer, Boolean> operationEvents = new HashMap<>();
	private final MessageContainer messages = new MessageContainer();

	public Document()
	{
		name = getClass().getSimpleName();
	}

	/** Hook for the desktop stand-in: receives the start, close and mail events fired on documents. */
	public static void setDesktopListener(Consumer<KernelEvent> listener)
	{
		desktopListener = listener;
	}

	/** A value of the client settings (a system property of that name, else settings.properties), or null. */
	public static synchronized String getClientProperty(String key)
	{
		if (settings == null) {
			settings = new Properties();
			try (InputStream in = Document.class.getResourceAsStream("/settings.properties")) {
				if (in != null)
					settings.load(in);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return System.getProperty(key, settings.getProperty(key));
	}

	@Override
	public Document getDocument()
	{
		return this;
	}

	public void addRule(RuleInterface rule, KernelEvent template)
	{
		addRule(rule, template.getID());
	}

	@Override
	public void fire(KernelEvent e)
	{
		if (e.document == null)
			e.document = this;
		runRules(e);
		if (!e.isConsumed() && desktopListener != null
				&& (e instanceof StartOperationEvent || e instanceof DoCloseEvent || e instanceof SendMailEvent))
			desktopListener.accept(e);
	}

	public void startOperation(AbstractOperation operation)
	{
		startedOperation = operation;
		transaction = operation;
		committed = false;
	}

	/** Ends the transaction when the document is closed. */
	public void close()
	{
		transaction = null;
	}

	public AbstractOperation getStartedOperation()
	{
		return startedOperation;
	}

	public String getOperationClassName()
	{
		return startedOperation == null ? "" : startedOperation.getName();
	}

	public Object getTransaction()
	{
		return transaction;
	}

	public boolean isDocumentCommited()
	{
		return committed;
	}

	public String getDescription()
	{
		for (ClientBinderInfo b : ClientBinderInfo.getBinders())
			if (b.getDocumentClassName().equals(getClass().getName()))
				return b.getTitle();
		return getClass().getSimpleName();
	}

	public BinderShortcut getParentShortcut()
	{
		Object binder = ClientBinderInfo.getBinderNames(getClass().getName()).nextElement();
		return new BinderShortcut((String) binder, getOperationClassName());
	}

	public DataSet getKeys()
	{
		DataSet keys = new DataSet();
		keys.add("INSTANCE_ID").tryToSetContent(de("INSTANCE_ID") == null ? null : de("INSTANCE_ID").getContent());
		return keys;
	}

	public DataSet getFinderSelectedDocument()
	{
		return finderSelectedDocument;
	}

	public void setFinderSelectedDocument(DataSet record)
	{
		finderSelectedDocument = record;
	}

	public void setEnabledOperationEvent(int code, boolean enabled)
	{
		operationEvents.put(code, enabled);
		changed();
	}

	public boolean isOperationEventEnabled(int code)
	{
		return operationEvents.getOrDefault(code, true);
	}

	public MessageContainer getMessageContainer()
	{
		return messages;
	}

	public boolean hasErrors()
	{
		return !messages.isEmpty();
	}

	public boolean isErrorWindowVisible()
	{
		return errorWindowVisible;
	}

	public void setErrorWindowVisible(boolean visible)
	{
		errorWindowVisible = visible;
	}

	public void clearMessages0(MessageDestination md)
	{
		messages.clearOn(md);
	}

	public TransactionEvent applyMiddleEvent(int code, DataSet request)
	{
		try {
			return new TransactionEvent(ConnectionToServer.getConnection().applyMiddleEvent(this, code, request), null);
		} catch (Exception e) {
			return new TransactionEvent(null, e);
		}
	}

	/**
	 * Carries out a final action: document verification (mandatory fields first), the request to
	 * send that a rule may cancel, the commit on the server, then OPERATION_DONE with its reply.
	 * Answers whether the server committed the document.
	 */
	public boolean executeFinalAction(AbstractOperation finalAction)
	{
		messages.clearFrom(this, -1);
		verifyMandatoryFields(this);
		for (int kind : new int[] { KernelEventConstants.DOCUMENT_ALWAYS_VERIFY, KernelEventConstants.DOCUMENT_VERIFY }) {
			KernelEvent e = new KernelEvent(this, kind);
			fire(e);
			if (e.isConsumed() || hasErrors())
				return false;
		}
		PrepareDocumentToSendEvent prepare = new PrepareDocumentToSendEvent(this, finalAction);
		fire(prepare);
		if (prepare.isConsumed())
			return false;
		DataSet reply;
		try {
			reply = ConnectionToServer.getConnection().commit(this, startedOperation, finalAction);
		} catch (Exception ex) {
			messages.add(this.asDestination(), String.valueOf(ex.getMessage()), KernelEventConstants.DOCUMENT_VERIFY, this);
			return false;
		}
		committed = true;
		fire(new OperationDoneEvent(this, finalAction, new CommitedServerEvent(reply, finalAction.getID())));
		return true;
	}

	private MessageDestination asDestination()
	{
		return () -> this;
	}

	/** Runs the mandatory check of every field that has one, as the framework does before a final action. */
	private static void verifyMandatoryFields(DataSet set)
	{
		for (Data d : set instanceof SubDataSet ? new java.util.ArrayList<Data>(((SubDataSet) set).rows) : set.getChildren()) {
			if (d instanceof DataSet)
				verifyMandatoryFields((DataSet) d);
			else if (d.getErrorStatus() != Data.ERROR) {
				RuleInterface r = ((DataField) d).getAssignableRule(KR_DataMandatory.class, KernelEventConstants.DATA_VERIFY);
				if (r != null)
					r.execute(new KernelEvent(d, KernelEventConstants.DATA_VERIFY));
			}
		}
	}
}
