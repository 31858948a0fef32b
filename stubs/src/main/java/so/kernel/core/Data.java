/*
 * Stand-in for the framework's data node: the root of the document data tree. A node has a name,
 * a parent, a content, an enabled flag, an error status, rules per event code and change
 * listeners that the visual stand-in uses to follow it.
 */
package so.kernel.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Data implements Serializable, Cloneable
{
	public static final int UNKNOWN = 0;
	public static final int ERROR = 2;

	String name;
	DataSet parent;
	Object content;
	boolean enabled = true;
	int errorStatus = UNKNOWN;
	transient Map<Integer, List<Registration>> rules = new LinkedHashMap<>();
	transient List<Runnable> listeners = new ArrayList<>();

	/** One rule registered for one event code, with its priority and registration order. */
	static class Registration
	{
		final RuleInterface rule;
		final int priority;
		final long order;
		static long counter;

		Registration(RuleInterface rule, int priority)
		{
			this.rule = rule;
			this.priority = priority;
			this.order = counter++;
		}
	}

	public Data()
	{
	}

	public String getName()
	{
		return name;
	}

	public DataSet getParent()
	{
		return parent;
	}

	public Document getDocument()
	{
		Data d = this;
		while (d != null && !(d instanceof Document))
			d = d.parent;
		return (Document) d;
	}

	public Object getContent()
	{
		return content;
	}

	public void tryToSetContent(Object value)
	{
		content = value;
		changed();
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		if (this.enabled != enabled) {
			this.enabled = enabled;
			changed();
		}
	}

	public int getErrorStatus()
	{
		return errorStatus;
	}

	public void setErrorStatus(int status)
	{
		if (errorStatus != status) {
			errorStatus = status;
			changed();
		}
	}

	public void addRule(RuleInterface rule, int event)
	{
		addRule(rule, event, Integer.MAX_VALUE);
	}

	public void addRule(RuleInterface rule, int event, int priority)
	{
		rules.computeIfAbsent(event, k -> new ArrayList<>()).add(new Registration(rule, priority));
	}

	public void removeRule(RuleInterface rule)
	{
		for (List<Registration> l : rules.values())
			l.removeIf(r -> r.rule == rule);
	}

	/** Runs the rules registered here for the event's code, by priority then order, until one consumes it. */
	void runRules(KernelEvent e)
	{
		List<Registration> l = rules.get(e.getID());
		if (l == null)
			return;
		List<Registration> sorted = new ArrayList<>(l);
		sorted.sort(Comparator.<Registration>comparingInt(r -> r.priority).thenComparingLong(r -> r.order));
		for (Registration r : sorted) {
			if (e.isConsumed())
				return;
			r.rule.execute(e);
		}
	}

	public void addChangeListener(Runnable listener)
	{
		listeners.add(listener);
	}

	public void removeChangeListener(Runnable listener)
	{
		listeners.remove(listener);
	}

	/** Tells this node's listeners and those of every enclosing data set that something changed. */
	void changed()
	{
		for (Data d = this; d != null; d = d.parent)
			for (Runnable r : new ArrayList<>(d.listeners))
				r.run();
	}

	@Override
	protected Object clone()
	{
		try {
			Data c = (Data) super.clone();
			c.parent = null;
			c.rules = new LinkedHashMap<>();
			c.listeners = new ArrayList<>();
			return c;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
