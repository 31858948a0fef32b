/*
 * A date that takes the server's clock rather than the workstation's: rates and validity are
 * looked up as of the server date. initServerDate sets it from the server.
 */
package un.accounts.sharedUtils;

import java.util.Date;

import so.kernel.core.ConnectionToServer;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

public class ServerDate extends Date
{
	public void initServerDate(Document doc, KernelEvent e)
	{
		setTime(ConnectionToServer.getConnection().serverTime().getTime());
	}
}
