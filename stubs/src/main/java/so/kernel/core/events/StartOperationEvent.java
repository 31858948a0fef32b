/* Stand-in for the framework's start event: fired on a document to have the desktop open a document class with an operation. */
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

public class StartOperationEvent extends KernelEvent
{
	private final String documentClassName;
	private final String operationName;
	private final DataSet keys;

	public StartOperationEvent(Document doc, String documentClassName, String operationName)
	{
		this(doc, documentClassName, operationName, null);
	}

	public StartOperationEvent(Document doc, String documentClassName, String operationName, DataSet keys)
	{
		super(doc, -3);
		this.documentClassName = documentClassName;
		this.operationName = operationName;
		this.keys = keys;
	}

	public String getDocumentClassName()
	{
		return documentClassName;
	}

	public String getOperationName()
	{
		return operationName;
	}

	public DataSet getKeys()
	{
		return keys;
	}
}
