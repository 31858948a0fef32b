/*
 * Stand-in for the framework's sub data set: a list of rows made by a row factory, counted from 0.
 * Every row that is a numbered sub document carries its rank (index + 1) in keys.RNK.
 */
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Supplier;

import so.kernel.core.interfaces.DocumentInterface;

public class SubDataSet extends DataSet
{
	List<DataSet> rows = new ArrayList<>();
	final Supplier<? extends DataSet> rowFactory;

	SubDataSet(Supplier<? extends DataSet> rowFactory)
	{
		this.rowFactory = rowFactory;
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public DataSet getRow(int index)
	{
		return rows.get(index);
	}

	public Object getAllAt(int index)
	{
		return rows.get(index);
	}

	public Enumeration<DataSet> getAllElements()
	{
		return Collections.enumeration(new ArrayList<>(rows));
	}

	public DataSet createDocument()
	{
		DataSet row = rowFactory.get();
		row.name = name;
		return row;
	}

	public void addDocument(Object row)
	{
		DataSet r = (DataSet) row;
		r.parent = this;
		rows.add(r);
		renumber();
	}

	public void deleteDocument(DocumentInterface row)
	{
		rows.remove(row);
		renumber();
	}

	void renumber()
	{
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i) instanceof KNumberedSubDocument)
				((KNumberedSubDocument) rows.get(i)).setRank(i + 1);
		changed();
	}

	@Override
	public void copyContentFrom(DataSet other)
	{
		rows.clear();
		for (DataSet o : ((SubDataSet) other).rows) {
			DataSet row = createDocument();
			row.copyContentFrom(o);
			row.parent = this;
			rows.add(row);
		}
		renumber();
	}

	@Override
	public Object clone()
	{
		SubDataSet c = (SubDataSet) super.clone();
		c.rows = new ArrayList<>();
		for (DataSet r : rows) {
			DataSet rc = (DataSet) r.clone();
			rc.parent = c;
			c.rows.add(rc);
		}
		return c;
	}
}
