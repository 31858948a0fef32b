/*
 * Stand-in for the framework's message container of a document: the messages rules raised, each
 * with its destination, the event kind it was raised for and the data whose event raised it.
 * The error status of a field follows the messages that stand on it.
 */
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.function.Predicate;

public class MessageContainer
{
	private static class Entry
	{
		Message message;
		MessageDestination destination;
		int kind;
		Object origin;
	}

	private final List<Entry> entries = new ArrayList<>();

	public Enumeration<Message> getMessages()
	{
		List<Message> l = new ArrayList<>();
		entries.forEach(e -> l.add(e.message));
		return Collections.enumeration(l);
	}

	public MessageDestination getMessageDestinationAt(int index)
	{
		return entries.get(index).destination;
	}

	boolean isEmpty()
	{
		return entries.isEmpty();
	}

	void add(MessageDestination md, String text, int kind, Object origin)
	{
		Entry e = new Entry();
		e.message = new Message(text);
		e.destination = md;
		e.kind = kind;
		e.origin = origin;
		entries.add(e);
		for (Data d : fieldsOf(md))
			d.setErrorStatus(Data.ERROR);
	}

	static List<Data> fieldsOf(MessageDestination md)
	{
		return md instanceof Rule.MessageList ? ((Rule.MessageList) md).fields() : List.of(md.getShadowSource());
	}

	private void remove(Predicate<Entry> which)
	{
		Set<Data> touched = new HashSet<>();
		entries.removeIf(e -> {
			if (!which.test(e))
				return false;
			touched.addAll(fieldsOf(e.destination));
			return true;
		});
		for (Data d : touched)
			if (textFor(d) == null)
				d.setErrorStatus(Data.UNKNOWN);
	}

	/** Drops the messages that the given data's event of that kind (any kind: -1) raised. */
	void clearFrom(Object origin, int kind)
	{
		remove(e -> e.origin == origin && (kind == -1 || e.kind == kind));
	}

	/** Drops the messages of that kind standing on the data. */
	void clearOn(Data data, int kind)
	{
		remove(e -> e.kind == kind && fieldsOf(e.destination).contains(data));
	}

	/** Drops every message standing on one of the destination's fields. */
	void clearOn(MessageDestination md)
	{
		List<Data> fields = fieldsOf(md);
		remove(e -> fieldsOf(e.destination).stream().anyMatch(fields::contains));
	}

	void clear()
	{
		remove(e -> true);
	}

	String textFor(Data data)
	{
		StringJoiner j = new StringJoiner("\n");
		for (Entry e : entries)
			if (fieldsOf(e.destination).contains(data))
				j.add(e.message.getText());
		return j.length() == 0 ? null : j.toString();
	}
}
