/*
 * Stand-in for the framework's kernel event: an id and a source. For a field's event the source is
 * the field; getData is the source when it is data, getDataField when it is a field.
 */
package so.kernel.core;

import java.util.EventObject;

public class KernelEvent extends EventObject
{
	private final int id;
	private boolean consumed;
	Document document;

	public KernelEvent(int id)
	{
		this(KernelEvent.class, id);
	}

	public KernelEvent(Object source, int id)
	{
		super(source);
		this.id = id;
	}

	public int getID()
	{
		return id;
	}

	public Data getData()
	{
		return source instanceof Data ? (Data) source : null;
	}

	public DataField getDataField()
	{
		return source instanceof DataField ? (DataField) source : null;
	}

	public void consume()
	{
		consumed = true;
	}

	public boolean isConsumed()
	{
		return consumed;
	}

	/** The document the event was fired on, or that its data belongs to. */
	public Document getDocument()
	{
		return document != null ? document : getData() != null ? getData().getDocument() : null;
	}

	public DataSet getCurrentDataSet()
	{
		return source instanceof DataSet ? (DataSet) source : null;
	}
}
