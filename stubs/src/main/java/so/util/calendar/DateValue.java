/* Stand-in for the framework's date value: a calendar date as the server answers it. */
package so.util.calendar;

import java.util.Date;

public class DateValue extends Date
{
	public DateValue(long time)
	{
		super(time);
	}
}
