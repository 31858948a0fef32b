/*
 * Stand-in for the framework's data set: a named node holding fields and sub data sets by name.
 * de/ds answer null for an absent member; add/seg create one.
 */
package so.kernel.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class DataSet extends Data
{
	Map<String, Data> children = new LinkedHashMap<>();

	/** Visitor of a data tree: the walk goes on while check answers true. */
	public interface RunnableOnData
	{
		boolean check(Data data);

		void applyBeforeTree(Data data);

		void applyAfterTree(Data data);
	}

	public DataSet()
	{
	}

	public DataField de(String name)
	{
		Data d = children.get(name);
		return d instanceof DataField ? (DataField) d : null;
	}

	public DataSet ds(String name)
	{
		Data d = children.get(name);
		return d instanceof DataSet ? (DataSet) d : null;
	}

	public DataSet getDataSet(String name)
	{
		return ds(name);
	}

	public DataField add(String name)
	{
		DataField f = de(name);
		return f != null ? f : attach(new DataField(name));
	}

	public DataSet seg(String name)
	{
		DataSet s = ds(name);
		return s != null ? s : attach(new DataSet(), name);
	}

	public SubDataSet addSubDataSet(String name, Supplier<? extends DataSet> rowFactory)
	{
		return attach(new SubDataSet(rowFactory), name);
	}

	public KNumberedSubDataSet addNumbered(String name, Supplier<? extends KNumberedSubDocument> rowFactory)
	{
		return attach(new KNumberedSubDataSet(rowFactory), name);
	}

	<T extends DataSet> T attach(T set, String name)
	{
		set.name = name;
		return attach(set);
	}

	<T extends Data> T attach(T d)
	{
		d.parent = this;
		children.put(d.name, d);
		return d;
	}

	/** The node at a dotted path below this set ("TMP.SAD.DEC.YEA", "keys.RNK"), or null. */
	public Data resolve(String path)
	{
		DataSet s = this;
		String[] parts = path.split("\\.");
		for (int i = 0; i < parts.length - 1; i++)
			if ((s = s.ds(parts[i])) == null)
				return null;
		String last = parts[parts.length - 1];
		return s.de(last) != null ? s.de(last) : s.ds(last);
	}

	public List<Data> getChildren()
	{
		return new ArrayList<>(children.values());
	}

	public int getSize()
	{
		return children.size();
	}

	public void doDownwards(RunnableOnData visitor)
	{
		if (!visitor.check(this))
			return;
		visitor.applyBeforeTree(this);
		for (Data d : getChildren()) {
			if (!visitor.check(d))
				break;
			if (d instanceof DataSet)
				((DataSet) d).doDownwards(visitor);
			else {
				visitor.applyBeforeTree(d);
				visitor.applyAfterTree(d);
			}
		}
		visitor.applyAfterTree(this);
	}

	public void fire(KernelEvent e)
	{
		Document doc = getDocument();
		if (doc != null)
			doc.fire(e);
	}

	/** Copies contents by name, recursively, rows of sub data sets included; no rules run. */
	public void copyContentFrom(DataSet other)
	{
		content = other.content;
		for (Data o : other.children.values()) {
			if (o instanceof DataField)
				add(o.name).content = o.content;
			else if (ds(o.name) != null)
				ds(o.name).copyContentFrom((DataSet) o);
			else
				attach((DataSet) o.clone());
		}
		changed();
	}

	@Override
	public Object clone()
	{
		DataSet c = (DataSet) super.clone();
		c.children = new LinkedHashMap<>();
		for (Data d : children.values())
			c.attach((Data) d.clone());
		return c;
	}
}
