/* Stand-in for the reference time utility: the server's time, from the server stand-in. */
package un.asyref.sharedUtils;

import java.util.Date;

import so.kernel.core.ConnectionToServer;

public class AWTimeUtil
{
	public static Date getServerTime()
	{
		return ConnectionToServer.getConnection().serverTime();
	}
}
