/*
 * Stand-in for the framework's operation: an operation of a document (New, Update, ...) with its
 * final actions, or a final action with its id. equals also matches a String equal to the name,
 * as the pages compare the started operation with "New" and "Update".
 */
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

public class AbstractOperation
{
	private final int id;
	private final String name;
	private final String humanName;
	private boolean finder;
	private final List<AbstractOperation> finalActions = new ArrayList<>();

	public AbstractOperation(String name)
	{
		this(0, name, name);
	}

	public AbstractOperation(int id, String name, String humanName)
	{
		this.id = id;
		this.name = name;
		this.humanName = humanName;
	}

	public int getID()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getHumanName()
	{
		return humanName;
	}

	public boolean isFinder()
	{
		return finder;
	}

	void setFinder(boolean finder)
	{
		this.finder = finder;
	}

	public List<AbstractOperation> getFinalActions()
	{
		return finalActions;
	}

	@Override
	public boolean equals(Object o)
	{
		return o == this || o instanceof String && o.equals(name);
	}

	@Override
	public int hashCode()
	{
		return name.hashCode();
	}

	@Override
	public String toString()
	{
		return name;
	}
}
