/*
 * Stand-in for the framework's data field: a named value in the document tree. Setting a new
 * content runs the field's DATA_CHANGED then DATA_VERIFY rules and those registered on the data
 * sets around it; the messages a rule raised for the previous value, or that stand on the field for the
 * same kind of event, are cleared first.
 */
package so.kernel.core;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class DataField extends Data implements MessageDestination
{
	private Object originalContent;
	private String humanName;
	private transient boolean running;

	public DataField(String name, DataSet content)
	{
		this.name = name;
		this.content = content;
	}

	DataField(String name)
	{
		this.name = name;
	}

	public Data getShadowSource()
	{
		return this;
	}

	@Override
	public void tryToSetContent(Object value)
	{
		if (Objects.equals(content, value))
			return;
		content = value;
		changed();
		if (running)
			return;
		running = true;
		try {
			KernelEvent e = fireFieldEvent(new KernelEvent(this, KernelEventConstants.DATA_CHANGED));
			if (!e.isConsumed())
				fireFieldEvent(new KernelEvent(this, KernelEventConstants.DATA_VERIFY));
		} finally {
			running = false;
		}
	}

	/**
	 * Runs the event on this field's rules, then on the rules of each enclosing data set; the
	 * messages of that kind that the field's event raised or that stand on the field go first.
	 */
	KernelEvent fireFieldEvent(KernelEvent e)
	{
		Document doc = getDocument();
		if (doc != null) {
			doc.getMessageContainer().clearFrom(this, e.getID());
			doc.getMessageContainer().clearOn(this, e.getID());
		}
		for (Data d = this; d != null && !e.isConsumed(); d = d.parent)
			d.runRules(e);
		return e;
	}

	/** Runs the event's kind on this field (its rules, then those of the enclosing data sets see this field). */
	public void applyEvent(KernelEvent e)
	{
		fireFieldEvent(new KernelEvent(this, e.getID()));
	}

	public void tryToSetContentNull()
	{
		tryToSetContent(null);
	}

	public String getContentString()
	{
		return content == null ? null : getString(null);
	}

	public String getString(String dflt)
	{
		if (content == null)
			return dflt;
		if (content instanceof BigDecimal)
			return ((BigDecimal) content).toPlainString();
		if (content instanceof Double || content instanceof Float)
			return BigDecimal.valueOf(((Number) content).doubleValue()).toPlainString();
		if (content instanceof Date)
			return new SimpleDateFormat("dd/MM/yyyy").format((Date) content);
		return content.toString();
	}

	public Number getContentNumber()
	{
		if (content instanceof Number)
			return (Number) content;
		try {
			return content == null || getString("").trim().isEmpty() ? null : new BigDecimal(getString("").trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public Double getContentDouble()
	{
		Number n = getContentNumber();
		return n == null ? null : n.doubleValue();
	}

	public double getDouble(double dflt)
	{
		Number n = getContentNumber();
		return n == null ? dflt : n.doubleValue();
	}

	public int getInt(int dflt)
	{
		Number n = getContentNumber();
		return n == null ? dflt : n.intValue();
	}

	public void setString(String value)
	{
		tryToSetContent(value);
	}

	public void setDouble(double value)
	{
		tryToSetContent(BigDecimal.valueOf(value));
	}

	public void setInteger(int value)
	{
		tryToSetContent(value);
	}

	public void copyFrom(DataField other)
	{
		tryToSetContent(other == null ? null : other.getContent());
	}

	public void changeOriginalContent()
	{
		originalContent = content;
	}

	public Object getOriginalContent()
	{
		return originalContent;
	}

	public String getHumanName()
	{
		return humanName;
	}

	/** Hook for the visual stand-in: the caption of the control bound to this field. */
	public void setHumanName(String humanName)
	{
		this.humanName = humanName;
	}

	public RuleInterface getAssignableRule(Class<?> type, int event)
	{
		for (Registration r : rules.getOrDefault(event, List.of()))
			if (type.isAssignableFrom(r.rule.getClass()))
				return r.rule;
		return null;
	}

	public List<RuleInterface> getRules()
	{
		List<RuleInterface> l = new ArrayList<>();
		rules.values().forEach(regs -> regs.forEach(r -> l.add(r.rule)));
		return l;
	}

	public void clearMessages(int event)
	{
		Document doc = getDocument();
		if (doc != null)
			doc.getMessageContainer().clearOn(this, event);
	}

	public void clearMessages(KernelEvent e)
	{
		clearMessages(e.getID());
	}

	/** Text of the messages that stand on this field, one a line, or null. */
	public String getErrorText()
	{
		Document doc = getDocument();
		return doc == null ? null : doc.getMessageContainer().textFor(this);
	}

	public KNumberedSubDocument getSubDocument()
	{
		Data d = parent;
		while (d != null && !(d instanceof KNumberedSubDocument))
			d = d.parent;
		return (KNumberedSubDocument) d;
	}

	public void setAttachedFinder(Object finder)
	{
	}
}
