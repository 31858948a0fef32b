/*
 * Stand-in for the framework's numbered sub data set: rows addressed by rank from 1; asking for a
 * rank past the last row creates the rows up to it.
 */
package so.kernel.core;

import java.util.function.Supplier;

import so.kernel.core.interfaces.KNumberedDocumentInterface;

public class KNumberedSubDataSet extends SubDataSet
{
	KNumberedSubDataSet(Supplier<? extends KNumberedSubDocument> rowFactory)
	{
		super(rowFactory);
	}

	public KNumberedSubDocument at(int rank)
	{
		while (rows.size() < rank)
			addDocument(createDocument());
		return (KNumberedSubDocument) rows.get(rank - 1);
	}

	public int countDocuments()
	{
		return rows.size();
	}

	public void deleteDocument(int rank)
	{
		rows.remove(rank - 1);
		renumber();
	}

	public KNumberedDocumentInterface getDocumentRank(int rank)
	{
		return at(rank);
	}
}
