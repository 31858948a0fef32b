/*
 * Stand-in for the framework's rule: execute runs the protected apply hook for an event; setError
 * puts a message on a field (or a group of fields from getList) in the document's container and
 * marks the fields in error.
 */
package so.kernel.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import so.i18n.IntlObj;

public abstract class Rule implements RuleInterface, Serializable
{
	private transient KernelEvent current;

	/** A group of destinations that receives one message. */
	static class MessageList implements MessageDestination
	{
		private final List<MessageDestination> members;

		MessageList(MessageDestination[] members)
		{
			this.members = Arrays.asList(members);
		}

		public Data getShadowSource()
		{
			return members.get(0).getShadowSource();
		}

		List<Data> fields()
		{
			List<Data> l = new ArrayList<>();
			members.forEach(m -> l.addAll(MessageContainer.fieldsOf(m)));
			return l;
		}
	}

	public void execute(KernelEvent e)
	{
		KernelEvent previous = current;
		current = e;
		try {
			apply(e);
		} finally {
			current = previous;
		}
	}

	protected abstract void apply(KernelEvent e);

	protected MessageDestination getList(MessageDestination[] destinations)
	{
		return new MessageList(destinations);
	}

	protected void setError(MessageDestination md, Object message, KernelEvent e)
	{
		raise(md, message, e.getID(), e);
	}

	protected void setError(MessageDestination md, Object message, int kind)
	{
		raise(md, message, kind, current);
	}

	protected void setError(MessageDestination md, Object message)
	{
		raise(md, message, current == null ? KernelEventConstants.DOCUMENT_VERIFY : current.getID(), current);
	}

	protected void setError(MessageDestination md, Object message, MessageDestination cleanCheck, int kind)
	{
		Document doc = md.getShadowSource().getDocument();
		if (doc != null)
			doc.getMessageContainer().clearOn(cleanCheck);
		raise(md, message, kind, current);
	}

	private void raise(MessageDestination md, Object message, int kind, KernelEvent e)
	{
		String text = message instanceof IntlObj ? ((IntlObj) message).getTranslation() : String.valueOf(message);
		Object origin = e == null ? md.getShadowSource() : e.getDataField() != null ? e.getDataField() : e.getSource();
		Document doc = md.getShadowSource().getDocument();
		if (doc != null)
			doc.getMessageContainer().add(md, text, kind, origin);
		else
			MessageContainer.fieldsOf(md).forEach(d -> d.setErrorStatus(Data.ERROR));
	}
}
