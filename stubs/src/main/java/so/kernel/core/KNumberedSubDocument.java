/*
 * Stand-in for the framework's numbered sub document: one row of a sub data set, with a keys
 * segment holding its rank RNK and a normal segment holding the row's own fields. de, ds, add and
 * seg work inside normal, so row.de(x) and row.ds("normal").de(x) are the same field.
 */
package so.kernel.core;

import so.kernel.core.interfaces.DocumentInterface;
import so.kernel.core.interfaces.KNumberedDocumentInterface;

public class KNumberedSubDocument extends DataSet implements KNumberedDocumentInterface, DocumentInterface
{
	public KNumberedSubDocument()
	{
		attach(new DataSet(), "keys").attach(new DataField("RNK"));
		attach(new DataSet(), "normal");
	}

	private DataSet normal()
	{
		return (DataSet) children.get("normal");
	}

	@Override
	public DataField de(String name)
	{
		DataField f = normal().de(name);
		return f != null ? f : super.de(name);
	}

	@Override
	public DataSet ds(String name)
	{
		DataSet s = normal().ds(name);
		return s != null ? s : super.ds(name);
	}

	@Override
	public DataField add(String name)
	{
		return normal().add(name);
	}

	@Override
	public DataSet seg(String name)
	{
		return normal().seg(name);
	}

	@Override
	public SubDataSet addSubDataSet(String name, java.util.function.Supplier<? extends DataSet> rowFactory)
	{
		return normal().addSubDataSet(name, rowFactory);
	}

	public int getRankOfDocument()
	{
		return ((DataSet) children.get("keys")).de("RNK").getInt(0);
	}

	void setRank(int rank)
	{
		((DataSet) children.get("keys")).de("RNK").content = rank;
	}
}
