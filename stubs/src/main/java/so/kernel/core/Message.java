/* Stand-in for the framework's message: one error text raised by a rule. */
package so.kernel.core;

public class Message
{
	private final String text;

	Message(String text)
	{
		this.text = text;
	}

	public String getMessage()
	{
		return text;
	}

	public String getText()
	{
		return text;
	}

	@Override
	public String toString()
	{
		return text;
	}
}
